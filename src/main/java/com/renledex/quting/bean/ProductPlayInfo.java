/*
 * Carries one row for a mixed list: user profile fields, comment fields, a paragraph type and
 * text, and an optional TTFeedAd. getItemType lets a multi-type adapter choose the layout and
 * returns 1 unless setItemType changes it. The checked flag can be kept across launches:
 * setCheckedStatusToInfo writes it to PersistTool under a key built from id and userName, and
 * initCheckedStatusToInfo reads it back, so both must run after id and userName are set.
 * Parcelling covers only some fields, written by writeToParcel and read back in the same order by
 * CREATOR. itemType and the ad are among the fields left out.
 */
package com.renledex.quting.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.renledex.quting.util.PersistTool;

public class ProductPlayInfo  implements   Parcelable, MultiItemEntity {

    private int id;

    private String userName;

    private String userRealName;

    private String userPhone;

    private String userToken;

    private String userHeadImage;

    private String userWxId;

    private String userIntegral;

    private int userSex;

    private int userLevel;

    private int userType;

    private String userAge;//出生日期

    private String userSign;//个性签名

    /**
     * Not written to the parcel, so an instance rebuilt by CREATOR has a null ad.
     */
    private TTFeedAd ttFeedAd; // 穿山甲广告

    public int paragraphType; //段落类型
    public String paragraphContent; //段落内容

    private int commentUserId;

    private int commentNewsId;

    private int commentFatherId;

    private int commentPraiseTimes;

    private int commentReplayTimes;

    private int commentType;

    private String commentContent;

    private long commentData;

    private String commentFatherContent;

    private boolean isChecked;

    /**
     * Set to 1 here and again in the constructor. Neither parcel method carries it, so a copy
     * rebuilt by CREATOR reports 1 even if setItemType was called on the source.
     */
    public int itemType = 1;

    public ProductPlayInfo() {
        this.itemType = 1;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes one int, four strings, three ints, a string, a long, an int and a string, and CREATOR
     * reads them in the same order. Fields left out come back null or 0: userRealName, userToken,
     * userWxId, userSex, userLevel, userType, userAge, userSign, commentUserId, commentNewsId,
     * commentReplayTimes, commentType and commentFatherContent.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);

        dest.writeString(userName);
        dest.writeString(userPhone);
        dest.writeString(userHeadImage);
        dest.writeString(userIntegral);

        dest.writeInt(commentFatherId);
        dest.writeInt(commentPraiseTimes);
        // The boolean is stored as an int, 1 for true and 0 for false, because the reader compares
        // it with 1.
        dest.writeInt(isChecked ? 1 : 0);

        dest.writeString(commentContent);
        dest.writeLong(commentData);

        dest.writeInt(paragraphType);
        dest.writeString(paragraphContent);
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * int plus String concatenates, so id 12 and userName "abc" give the key "12abc", and an unset
     * userName gives "12null". The call passes false as the default and replaces whatever value
     * was held in memory.
     */
    public void initCheckedStatusToInfo() {
        this.isChecked = PersistTool.getBoolean(this.id + this.userName, false);
    }

    /**
     * Persists the flag first, then updates the field, so the stored and in-memory values match
     * after the call. setChecked changes only the in-memory flag.
     */
    public void setCheckedStatusToInfo(boolean status) {
        PersistTool.saveBoolean(this.id + this.userName, status);
        this.isChecked = status;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getCommentFatherContent() {
        return commentFatherContent;
    }

    public void setCommentFatherContent(String commentFatherContent) {
        this.commentFatherContent = commentFatherContent;
    }

    public int getCommentUserId() {
        return commentUserId;
    }

    public void setCommentUserId(int commentUserId) {
        this.commentUserId = commentUserId;
    }

    public int getCommentFatherId() {
        return commentFatherId;
    }

    public void setCommentFatherId(int commentFatherId) {
        this.commentFatherId = commentFatherId;
    }

    public int getCommentNewsId() {
        return commentNewsId;
    }

    public void setCommentNewsId(int commentNewsId) {
        this.commentNewsId = commentNewsId;
    }

    public int getCommentPraiseTimes() {
        return commentPraiseTimes;
    }

    public void setCommentPraiseTimes(int commentPraiseTimes) {
        this.commentPraiseTimes = commentPraiseTimes;
    }

    public int getCommentReplayTimes() {
        return commentReplayTimes;
    }

    public void setCommentReplayTimes(int commentReplayTimes) {
        this.commentReplayTimes = commentReplayTimes;
    }

    public int getCommentType() {
        return commentType;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    public long getCommentData() {
        return commentData;
    }

    public void setCommentData(long commentData) {
        this.commentData = commentData;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserRealName() {
        return userRealName;
    }

    public void setUserRealName(String userRealName) {
        this.userRealName = userRealName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getUserHeadImage() {
        return userHeadImage;
    }

    public void setUserHeadImage(String userHeadImage) {
        this.userHeadImage = userHeadImage;
    }

    public String getUserWxId() {
        return userWxId;
    }

    public void setUserWxId(String userWxId) {
        this.userWxId = userWxId;
    }

    public String getUserIntegral() {
        return userIntegral;
    }

    public void setUserIntegral(String userIntegral) {
        this.userIntegral = userIntegral;
    }

    public int getUserSex() {
        return userSex;
    }

    public void setUserSex(int userSex) {
        this.userSex = userSex;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getUserAge() {
        return userAge;
    }

    public void setUserAge(String userAge) {
        this.userAge = userAge;
    }

    public String getUserSign() {
        return userSign;
    }

    public void setUserSign(String userSign) {
        this.userSign = userSign;
    }

    public void setTtFeedAd(TTFeedAd ttFeedAd) {
        this.ttFeedAd = ttFeedAd;
    }

    public TTFeedAd getTtFeedAd() {
        return ttFeedAd;
    }

    public static final Creator<ProductPlayInfo> CREATOR = new Creator<ProductPlayInfo>() {
        @Override
        public ProductPlayInfo createFromParcel(Parcel source) {
            // Built with the no-arg constructor, so itemType is 1 and every field not read below
            // keeps its default.
            ProductPlayInfo productInfo = new ProductPlayInfo();

            productInfo.id = source.readInt();

            productInfo.userName = source.readString();
            productInfo.userPhone =source.readString();
            productInfo.userHeadImage =source.readString();
            productInfo.userIntegral = source.readString();

            productInfo.commentFatherId =source.readInt();
            productInfo.commentPraiseTimes =source.readInt();
            // Only the value 1 decodes as true, and any other int gives false.
            productInfo.isChecked = source.readInt() == 1;

            productInfo.commentContent = source.readString();
            productInfo.commentData = source.readLong();

            productInfo.paragraphType = source.readInt();
            productInfo.paragraphContent = source.readString();

            return productInfo;
        }

        @Override
        public ProductPlayInfo[] newArray(int size) {
            return new ProductPlayInfo[size];
        }
    };
}
