/*
 * Describes one topic (ids, hierarchy links, creator, text and image fields, counters, follow
 * flag, activity level and creation date) and acts both as a multi-type list item and as a
 * Parcelable. getItemType returns searchType, which only setSearchType changes. writeToParcel
 * writes 7 ints, 10 strings, 11 ints, a double, a long and 5 more ints, and createFromParcel reads
 * them back in that order through the setters. searchType, topicOther1 and topicOther2 are not
 * written, so a copy read back reports item type 0 and null extras.
 */
package com.renledex.quting.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class TopicInfo implements Parcelable, MultiItemEntity {

    /**
     * 列表项类型
     */
    private int searchType;
    /**
     * 是否关注
     */
    private int topicFollowStatus;

    private int topicId;
    private String topicName;
    private int topicStatus;
    private int topicType;
    private int topicShowType;
    /**
     * 专题辈分关联
     */
    private int topicLinkType;
    /**
     * topicRalationType is parceled as the int right after topicLinkType; neither has a range
     * check.
     */
    private int topicRalationType;

    private int topicCreateUserId;

    private String topicCreateUserName;
    private String topicCreateUserHeadImage;
    private String topicKeyWord;
    private String topicIntroduce;
    private String topicUrl;
    private String topicContent;
    private String topicPassword;
    private String topicTopBgImage;
    private String topicTopHeadImage;

    private int topicReadTimes;
    private int topicPermissions;
    private int topicProductNum;
    private int topicArticleNum;
    private int topicMusicNum;
    private int topicLikeNum;
    private int topicCommentNum;
    private int topicSonNum;
    private int topicStudentNum;
    /**
     * 活跃等级
     */
    private Double topicActiveLevel;
    private int topicFatherId;
    /**
     * Boxed Long, so unset means null here; a Parcel round trip turns that null into 0.
     */
    private Long topicCreateDate;
    /**
     * topicOther1 and topicOther2 never go into the Parcel.
     */
    private String topicOther1;
    private String topicOther2;

    @Override
    public int getItemType() {
        // searchType is not parceled, so a copy made by createFromParcel returns 0 here until
        // setSearchType is called.
        return searchType;
    }

    @Override
    public int describeContents() {
        // 0 means the written fields carry no file descriptors.
        return 0;
    }

    public int getTopicRalationType() {
        return topicRalationType;
    }

    public int getTopicLinkType() {
        return topicLinkType;
    }

    public void setTopicRalationType(int topicRalationType) {
        this.topicRalationType = topicRalationType;
    }

    public void setTopicLinkType(int topicLinkType) {
        this.topicLinkType = topicLinkType;
    }

    /**
     * The follow flag is the last int of the middle block in the Parcel, written just before the
     * activity level.
     */
    public void setTopicFollowStatus(int topicFollowStatus) {
        this.topicFollowStatus = topicFollowStatus;
    }

    public int getTopicFollowStatus() {
        return topicFollowStatus;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order must match createFromParcel one for one: a moved write makes every later
        // read take the wrong value, for example a string read in an int slot.
        dest.writeInt(topicId);
        dest.writeInt(topicStatus);
        dest.writeInt(topicType);
        dest.writeInt(topicLinkType);//专题辈分关联
        dest.writeInt(topicRalationType);
        dest.writeInt(topicCreateUserId);
        dest.writeInt(topicShowType);
        dest.writeString(topicName);
        dest.writeString(topicCreateUserName);
        dest.writeString(topicCreateUserHeadImage);
        dest.writeString(topicKeyWord);
        dest.writeString(topicIntroduce);
        dest.writeString(topicUrl);
        dest.writeString(topicContent);
        dest.writeString(topicPassword);
        dest.writeString(topicTopBgImage);
        dest.writeString(topicTopHeadImage);
        dest.writeInt(topicReadTimes);
        dest.writeInt(topicPermissions);
        dest.writeInt(topicProductNum);
        dest.writeInt(topicArticleNum);
        dest.writeInt(topicMusicNum);
        dest.writeInt(topicLikeNum);
        dest.writeInt(topicCommentNum);
        dest.writeInt(topicSonNum);
        dest.writeInt(topicStudentNum);
        dest.writeInt(topicFatherId);
        dest.writeInt(topicFollowStatus);//用户是否订阅标志
        // topicActiveLevel is a Double and is unboxed here; a level that was never set is written
        // as 0.
        dest.writeDouble(topicActiveLevel != null ? topicActiveLevel : 0);//活跃等级
        // topicCreateDate is a Long and is also unboxed; a date that was never set is written as 0.
        dest.writeLong(topicCreateDate != null ? topicCreateDate : 0L);
        // The five counters declared at the end of the class are appended last, after the date,
        // and are read back last.
        dest.writeInt(topicPoetryNum);
        dest.writeInt(topicSaleAdNum);
        dest.writeInt(topicTimeLineNum);
        dest.writeInt(topicRecordPenNum);
        dest.writeInt(topicAlbumNum);
    }

    public static final Parcelable.Creator<TopicInfo> CREATOR = new Creator<TopicInfo>() {

        @Override
        public TopicInfo createFromParcel(Parcel source) {
            // Fields are filled through the setters, in the same order they were written.
            TopicInfo member = new TopicInfo();
            member.setTopicId(source.readInt());
            member.setTopicStatus(source.readInt());
            member.setTopicType(source.readInt());
            member.setTopicLinkType(source.readInt());
            member.setTopicRalationType(source.readInt());
            member.setTopicCreateUserId(source.readInt());
            member.setTopicShowType(source.readInt());
            member.setTopicName(source.readString());
            member.setTopicCreateUserName(source.readString());
            member.setTopicCreateUserHeadImage(source.readString());
            member.setTopicKeyWord(source.readString());
            member.setTopicIntroduce(source.readString());
            member.setTopicUrl(source.readString());
            member.setTopicContent(source.readString());
            member.setTopicPassword(source.readString());
            member.setTopicTopBgImage(source.readString());
            member.setTopicTopHeadImage(source.readString());
            member.setTopicReadTimes(source.readInt());
            member.setTopicPermissions(source.readInt());
            member.setTopicProductNum(source.readInt());
            member.setTopicArticleNum(source.readInt());
            member.setTopicMusicNum(source.readInt());
            member.setTopicLikeNum(source.readInt());
            member.setTopicCommentNum(source.readInt());
            member.setTopicSonNum(source.readInt());
            member.setTopicStudentNum(source.readInt());
            member.setTopicFatherId(source.readInt());
            member.setTopicFollowStatus(source.readInt());//用户是否订阅标志
            // readDouble yields a primitive that autoboxes into the Double setter, so the level is
            // never null after a round trip; a level that was null on the writer side arrives as
            // 0.0.
            member.setTopicActiveLevel(source.readDouble());//活跃等级
            // Same for the date: a null date on the writer side arrives as 0L, not null.
            member.setTopicCreateDate(source.readLong());
            member.setTopicPoetryNum(source.readInt());
            member.setTopicSaleAdNum(source.readInt());
            member.setTopicTimeLineNum(source.readInt());
            member.setTopicRecordPenNum(source.readInt());
            // readInt returns a primitive int, so Java picks the int overload of setTopicAlbumNum
            // over the Integer one, without boxing.
            member.setTopicAlbumNum(source.readInt());
            return member;
        }

        @Override
        public TopicInfo[] newArray(int size) {
            // Parcel uses this to size arrays of topics; slots start null.
            return new TopicInfo[size];
        }
    };

    public String getTopicTopHeadImage() {
        return topicTopHeadImage;
    }

    public void setTopicTopHeadImage(String topicTopHeadImage) {
        this.topicTopHeadImage = topicTopHeadImage;
    }

    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public int getTopicStatus() {
        return topicStatus;
    }

    public void setTopicStatus(int topicStatus) {
        this.topicStatus = topicStatus;
    }

    public int getTopicType() {
        return topicType;
    }

    public void setTopicType(int topicType) {
        this.topicType = topicType;
    }

    public int getTopicShowType() {
        return topicShowType;
    }

    public void setTopicShowType(int topicShowType) {
        this.topicShowType = topicShowType;
    }

    public int getTopicCreateUserId() {
        return topicCreateUserId;
    }

    public void setTopicCreateUserId(int topicCreateUserId) {
        this.topicCreateUserId = topicCreateUserId;
    }

    public String getTopicCreateUserName() {
        return topicCreateUserName;
    }

    public void setTopicCreateUserName(String topicCreateUserName) {
        this.topicCreateUserName = topicCreateUserName;
    }

    public String getTopicCreateUserHeadImage() {
        return topicCreateUserHeadImage;
    }

    public void setTopicCreateUserHeadImage(String topicCreateUserHeadImage) {
        this.topicCreateUserHeadImage = topicCreateUserHeadImage;
    }

    public String getTopicKeyWord() {
        return topicKeyWord;
    }

    public void setTopicKeyWord(String topicKeyWord) {
        this.topicKeyWord = topicKeyWord;
    }

    public String getTopicIntroduce() {
        return topicIntroduce;
    }

    public void setTopicIntroduce(String topicIntroduce) {
        this.topicIntroduce = topicIntroduce;
    }

    public String getTopicUrl() {
        return topicUrl;
    }

    public void setTopicUrl(String topicUrl) {
        this.topicUrl = topicUrl;
    }

    public String getTopicContent() {
        return topicContent;
    }

    public void setTopicContent(String topicContent) {
        this.topicContent = topicContent;
    }

    public String getTopicPassword() {
        return topicPassword;
    }

    public void setTopicPassword(String topicPassword) {
        this.topicPassword = topicPassword;
    }

    public int getTopicReadTimes() {
        return topicReadTimes;
    }

    public void setTopicReadTimes(int topicReadTimes) {
        this.topicReadTimes = topicReadTimes;
    }

    public int getTopicPermissions() {
        return topicPermissions;
    }

    public void setTopicPermissions(int topicPermissions) {
        this.topicPermissions = topicPermissions;
    }

    public int getTopicProductNum() {
        return topicProductNum;
    }

    public void setTopicProductNum(int topicProductNum) {
        this.topicProductNum = topicProductNum;
    }

    public int getTopicArticleNum() {
        return topicArticleNum;
    }

    public void setTopicArticleNum(int topicArticleNum) {
        this.topicArticleNum = topicArticleNum;
    }

    public int getTopicMusicNum() {
        return topicMusicNum;
    }

    public void setTopicMusicNum(int topicMusicNum) {
        this.topicMusicNum = topicMusicNum;
    }

    public int getTopicLikeNum() {
        return topicLikeNum;
    }

    public void setTopicLikeNum(int topicLikeNum) {
        this.topicLikeNum = topicLikeNum;
    }

    public int getTopicCommentNum() {
        return topicCommentNum;
    }

    public void setTopicCommentNum(int topicCommentNum) {
        this.topicCommentNum = topicCommentNum;
    }

    public int getTopicSonNum() {
        return topicSonNum;
    }

    public void setTopicSonNum(int topicSonNum) {
        this.topicSonNum = topicSonNum;
    }

    public int getTopicStudentNum() {
        return topicStudentNum;
    }

    public void setTopicStudentNum(int topicStudentNum) {
        this.topicStudentNum = topicStudentNum;
    }

    /**
     * Returns null on a fresh object until a level is set; after createFromParcel it is always
     * non-null.
     */
    public Double getTopicActiveLevel() {
        return topicActiveLevel;
    }

    /**
     * Accepts null; writeToParcel then writes 0 in its place.
     */
    public void setTopicActiveLevel(Double topicActiveLevel) {
        this.topicActiveLevel = topicActiveLevel;
    }

    public int getTopicFatherId() {
        return topicFatherId;
    }

    public void setTopicFatherId(int topicFatherId) {
        this.topicFatherId = topicFatherId;
    }

    public String getTopicTopBgImage() {
        return topicTopBgImage;
    }

    public void setTopicTopBgImage(String topicTopBgImage) {
        this.topicTopBgImage = topicTopBgImage;
    }

    /**
     * May return null on a fresh object; after createFromParcel it holds the parceled long, 0 if
     * the source had none.
     */
    public Long getTopicCreateDate() {
        return topicCreateDate;
    }

    public void setTopicCreateDate(Long topicCreateDate) {
        this.topicCreateDate = topicCreateDate;
    }

    public String getTopicOther1() {
        return topicOther1;
    }

    public void setTopicOther1(String topicOther1) {
        this.topicOther1 = topicOther1;
    }

    public String getTopicOther2() {
        return topicOther2;
    }

    public void setTopicOther2(String topicOther2) {
        this.topicOther2 = topicOther2;
    }

    /**
     * These five counters are the trailing ints of the Parcel layout.
     */
    private int topicPoetryNum;
    private int topicSaleAdNum;
    private int topicTimeLineNum;
    private int topicRecordPenNum;
    private int topicAlbumNum;

    /**
     * Unboxes albumNum, so a null Integer throws NullPointerException; a non-null value has the
     * same effect as the int overload.
     */
    public void setTopicAlbumNum(Integer albumNum) {
        this.topicAlbumNum = albumNum;
    }

    public int getTopicPoetryNum() {
        return topicPoetryNum;
    }

    public int getTopicSaleAdNum() {
        return topicSaleAdNum;
    }

    public int getTopicTimeLineNum() {
        return topicTimeLineNum;
    }

    public int getTopicRecordPenNum() {
        return topicRecordPenNum;
    }

    public int getTopicAlbumNum() {
        return topicAlbumNum;
    }

    public void setTopicPoetryNum(int topicPoetryNum) {
        this.topicPoetryNum = topicPoetryNum;
    }

    public void setTopicSaleAdNum(int topicSaleAdNum) {
        this.topicSaleAdNum = topicSaleAdNum;
    }

    public void setTopicTimeLineNum(int topicTimeLineNum) {
        this.topicTimeLineNum = topicTimeLineNum;
    }

    public void setTopicRecordPenNum(int topicRecordPenNum) {
        this.topicRecordPenNum = topicRecordPenNum;
    }

    /**
     * Chosen over the Integer overload whenever the argument is a primitive int, as in
     * createFromParcel.
     */
    public void setTopicAlbumNum(int topicAlbumNum) {
        this.topicAlbumNum = topicAlbumNum;
    }

}
