/*
 * Represents one comment row together with the commenting user's profile, for a multi-type list
 * and for passing between Android components. The list adapter reads getItemType to pick the row
 * kind. writeToParcel and CREATOR together carry only a subset of fields across a Parcel, and they
 * must keep the same order. setCommentTargetInfoJson stores a Base64-decoded copy of its input.
 * The praise state lives in isChecked and is mirrored to PersistTool under a key built from
 * commentId and userName. initCheckedStatusToInfo loads that stored state and
 * setCheckedStatusToInfo writes it back.
 */
package com.renledex.quting.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.PersistTool;
import com.renledex.quting.util.encrypt.Base64;

/**
 * Implements MultiItemEntity so a multi-layout list adapter can choose a layout per item, and
 * Parcelable so instances can be put into Intents or Bundles.
 */
public class UserCommentInfo implements MultiItemEntity, Parcelable {

    private static final String TAG = "UserCommentInfo";
    public int itemType = 0;//这个字段新闻评论时一般为0，所以默认时可以不对这个字段赋值的
    private String userWxId;
    private String userToken;

    private String userHeadImage;
    private String userAge;
    private String userSign;
    private int commentTargetId;
    private String commentTargetInfoJson;
    /**
     * Held only in memory: neither writeToParcel nor CREATOR touches it, so it is null after a
     * Parcel round trip.
     */
    private Object commentTargetObj;
    private String commentContentHtml;
    private String commentFatherContentHtml;
    private String userHeadImageBg;//主页背景
    private int userAuthStatus;//用户的认证状态
    private int commentId;
    private String commentContent;
    private String commentFatherContent;
    private boolean isChecked;//专门用于评论的点赞的时候，存储默认的点赞状态，和是否已经点赞



    /**
     * Rebuilds an instance by reading fields in exactly the order writeToParcel writes them.
     * Reordering, adding or removing a read on one side without the other shifts every later value
     * into the wrong field. Fields not written, such as userToken, userWxId, userSex or
     * commentContentHtml, come back at their Java defaults.
     */
    public  static final Creator<UserCommentInfo> CREATOR = new Creator<UserCommentInfo>()    {
            @Override
            public UserCommentInfo createFromParcel(Parcel in) {
                // Assigns private fields directly rather than through setters, so
                // setCommentTargetInfoJson's Base64 decoding is not applied again to the
                // already-decoded text.
                UserCommentInfo info=new UserCommentInfo();
                info.userId=in.readInt();
                info.commentTargetId=in.readInt();
                info.commentId=in.readInt();
                info.userName=in.readString();
                info.userPhone=in.readString();
                info.userHeadImage=in.readString();
                info.userIntegral=in.readString();
                info.commentFatherId=in.readInt();
                info.commentPraiseTimes=in.readInt();
                // The boolean travels as an int: 1 restores true, and any other value, including
                // 0, restores false.
                info.isChecked=in.readInt()==1;
                info.commentContent=in.readString();
                info.commentTargetInfoJson=in.readString();
                // readLong always yields a value, so a date written as 0 because it was null comes
                // back as a non-null Long of 0.
                info.commentDate=in.readLong();
                info.commentType=in.readInt();
                return info;
            }

            @Override
            public UserCommentInfo[] newArray(int size) {
                return new UserCommentInfo[size];
            }
    };

    /**
     * Decides which layout a multi-type adapter uses for this row; a news comment can leave the
     * default 0.
     */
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the wire format that CREATOR.createFromParcel reads back;
        // keep both lists in step.
        dest.writeInt(userId);
        dest.writeInt(commentTargetId);
        dest.writeInt(commentId);
        dest.writeString(userName);
        dest.writeString(userPhone);
        dest.writeString(userHeadImage);
        dest.writeString(userIntegral);
        dest.writeInt(commentFatherId);
        dest.writeInt(commentPraiseTimes);

        // Encodes the praise flag as 1 or 0, which the reader turns back into a boolean.
        dest.writeInt(isChecked?1:0);
        dest.writeString(commentContent);

        dest.writeString(commentTargetInfoJson);
        // commentDate is a boxed Long; a value that was never set is written as 0.
        dest.writeLong(commentDate == null ? 0L : commentDate);
        dest.writeInt(commentType);
    }

    private int userType;//用户类型
    private String userName;//用户昵称
    private String userRealName;//用户真实昵称
    private String userPhone;//用户电话
    private int userSex;//用户性别
    private int userLevel;//用户等级

    private int userId;
    private String userIntegral;//用户文章热值
    /**
     * Boxed, so it can be null when the server omits a date; getCommentDate can then return null,
     * while a parcelled copy reports 0.
     */
    private Long commentDate;
    private int commentUserId;
    private int commentFatherId;
    private int commentNewsId;
    private int commentPraiseTimes;
    private int commentReplayTimes;
    private int commentType;//一级评论还是二级评论
    public void setUserAuthStatus(int userAuthStatus) {
        this.userAuthStatus = userAuthStatus;
    }

    public void setUserHeadImageBg(String userHeadImageBg) {
        this.userHeadImageBg = userHeadImageBg;
    }

    public int getUserAuthStatus() {
        return userAuthStatus;
    }

    public String getUserHeadImageBg() {
        return userHeadImageBg;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public int getCommentId() {
        return commentId;
    }

    public Object getCommentTargetObj() {
        return commentTargetObj;
    }

    public void setCommentTargetObj(Object commentTargetObj) {
        this.commentTargetObj = commentTargetObj;

    }


    public void setCommentTargetId(int commentTargetId) {
        this.commentTargetId = commentTargetId;
    }

    public String getCommentTargetInfoJson() {
        return commentTargetInfoJson;
    }

    public void setCommentTargetInfoJson(String commentTargetInfoJson) {
        // Null or empty input is ignored, so the previous value stays in place instead of being
        // cleared.
        if(!TextUtils.isEmpty(commentTargetInfoJson)){
            // Stores the decoded text, not the Base64 string, so getCommentTargetInfoJson returns
            // decoded content and passing its result back in would decode it a second time.
            this.commentTargetInfoJson = new String(Base64.decode(commentTargetInfoJson));
        }
    }

    /**
     * Boxes the primitive field, so it never returns null; an unset target id reads as 0.
     */
    public Integer getCommentTargetId() {
        return commentTargetId;
    }

    public void setChecked(boolean checked) {
        // The log line runs before the assignment, so it prints the previous state, not the new
        // one.
        LogUtils.e(TAG,"setChecked() isChecked="+isChecked);
        isChecked = checked;
    }
    public boolean isChecked() {
        return isChecked;
    }
    /**
     * Builds the same key as setCheckedStatusToInfo. For example, commentId 42 and userName "amy"
     * give "42comment_is_praisedamy", and a null userName gives "42comment_is_praisednull". The
     * comment id and user name must therefore be set before this is called, or a different key is
     * read. False is passed as the fallback.
     */
    public void initCheckedStatusToInfo(){
         isChecked = PersistTool.getBoolean(commentId+"comment_is_praised"+userName, false);
    }
    /**
     * Hands the key to PersistTool.saveBoolean and then updates the field, so the list shows the
     * new praise state right away and initCheckedStatusToInfo restores it later. Any change to the
     * key format must be made here and in initCheckedStatusToInfo together.
     */
    public void setCheckedStatusToInfo(boolean checked){
        PersistTool.saveBoolean(commentId+"comment_is_praised"+userName, checked);
        isChecked = checked;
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

    public void setCommentDate(Long commentDate) {
        this.commentDate = commentDate;
    }

    public Long getCommentDate() {
        return commentDate;
    }


    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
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

    public void setCommentContentHtml(String commentContentHtml) {
        this.commentContentHtml = commentContentHtml;
    }

    public String getCommentContentHtml() {
        return commentContentHtml;
    }

    public void setCommentFatherContentHtml(String commentFatherContentHtml) {
        this.commentFatherContentHtml = commentFatherContentHtml;
    }

    public String getCommentFatherContentHtml() {
        return commentFatherContentHtml;
    }

}
