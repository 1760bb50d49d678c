/*
 * User profile whose field names match the server's JSON keys. It carries identity and token,
 * profile details, permission bits, follow state, and many counters for works, albums and
 * articles. It crosses Parcel boundaries as one Gson JSON string rather than field by field.
 * Renaming a field therefore changes both the JSON mapping and what is carried through the Parcel.
 */
package com.renledex.quting.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * 用户信息（服务端 JSON 的字段名）。按 JSON 打包进 Parcel。
 */
public class UserInfo implements Parcelable {
    /**
     * Numeric fields missing from the JSON stay at their Java default of 0, the same value several
     * fields use for "not set".
     */
    public int userId;
    public String userName;
    public String userPassword;
    public String userGroup;
    public String userToken;
    public String userPhone;
    public String userHeadImage;
    public String userHeadImageBg;
    public String userHeadImageTitle;
    public String userWxIdQt;//绑定的微信 id
    public String userIntegral;
    public int userSex;//1男|2女，0未设置
    public int userType;//1普通用户|2vip会员|3-7商家
    public String userAge;
    public long userMyBirthday;//生日，毫秒
    public String userSign;
    public String userLocation;
    public int userPermissions;//权限位，见 UserConstants
    public String userIntroduce;
    public String userAuthResult;
    public int userAuthStatus;
    public int userIsFollow;//0未关注|1已关注
    public int userFansNum;
    public int userFollowNum;
    public int userPraiseNum;
    public int userLikeNum;
    public int userProductNum;
    public int userProductNumAlbum;
    public int userProductNumTimeline;
    public int userProductNumTotal;
    public int userAlbumNum;
    public int userAlbumNumTotal;
    public int userArticleNum;
    public int userArticleNumTotal;

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public String getUserGroup() {
        return userGroup;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getUserHeadImage() {
        return userHeadImage;
    }

    public void setUserHeadImage(String userHeadImage) {
        this.userHeadImage = userHeadImage;
    }

    public String getUserHeadImageBg() {
        return userHeadImageBg;
    }

    public String getUserHeadImageTitle() {
        return userHeadImageTitle;
    }

    public void setUserHeadImageTitle(String userHeadImageTitle) {
        this.userHeadImageTitle = userHeadImageTitle;
    }

    public String getUserWxIdQt() {
        return userWxIdQt;
    }

    public String getUserIntegral() {
        return userIntegral;
    }

    public int getUserSex() {
        return userSex;
    }

    public void setUserSex(int userSex) {
        this.userSex = userSex;
    }

    public int getUserType() {
        return userType;
    }

    public String getUserAge() {
        return userAge;
    }

    public long getUserMyBirthday() {
        return userMyBirthday;
    }

    public void setUserMyBirthday(long userMyBirthday) {
        this.userMyBirthday = userMyBirthday;
    }

    public String getUserSign() {
        return userSign;
    }

    public void setUserSign(String userSign) {
        this.userSign = userSign;
    }

    public String getUserLocation() {
        return userLocation;
    }

    public int getUserPermissions() {
        return userPermissions;
    }

    public String getUserIntroduce() {
        return userIntroduce;
    }

    public String getUserAuthResult() {
        return userAuthResult;
    }

    public int getUserAuthStatus() {
        return userAuthStatus;
    }

    public int getUserIsFollow() {
        return userIsFollow;
    }

    public int getUserFansNum() {
        return userFansNum;
    }

    public int getUserFollowNum() {
        return userFollowNum;
    }

    public int getUserPraiseNum() {
        return userPraiseNum;
    }

    public int getUserLikeNum() {
        return userLikeNum;
    }

    public int getUserProductNum() {
        return userProductNum;
    }

    public int getUserProductNumAlbum() {
        return userProductNumAlbum;
    }

    public int getUserProductNumTimeline() {
        return userProductNumTimeline;
    }

    public int getUserProductNumTotal() {
        return userProductNumTotal;
    }

    public int getUserAlbumNum() {
        return userAlbumNum;
    }

    public int getUserAlbumNumTotal() {
        return userAlbumNumTotal;
    }

    public int getUserArticleNum() {
        return userArticleNum;
    }

    public int getUserArticleNumTotal() {
        return userArticleNumTotal;
    }

    /**
     * Explicit no-argument constructor, so Gson and the parcel creator can build an instance with
     * field defaults.
     */
    public UserInfo() {
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0 is returned.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object is written as a single JSON string built by a new Gson; flags are
        // ignored. Any new non-transient field is carried automatically.
        dest.writeString(new Gson().toJson(this));
    }

    /**
     * Parcel creator; it must mirror writeToParcel exactly by reading one string.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            // Reads back the single JSON string and lets Gson fill a fresh UserInfo from it.
            return new Gson().fromJson(source.readString(), UserInfo.class);
        }

        @Override
        public UserInfo[] newArray(int size) {
            // Only allocates the array; its slots start as null.
            return new UserInfo[size];
        }
    };
}
