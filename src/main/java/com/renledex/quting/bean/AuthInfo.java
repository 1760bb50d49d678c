/*
 * Verification record for a user or a group, holding identity, group and licence data, that
 * Android can send between components as a Parcel. writeToParcel and CREATOR share an order of
 * their own, different from the field order, and move seventeen fields. authId, authUserId,
 * authOther1 and authOther2 are left out, so a rebuilt copy holds 0 or null in those fields. Any
 * change to the parcel layout must be made to both methods together.
 */
package com.renledex.quting.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AuthInfo implements Parcelable{
    /**
     * Not parcelled, so an unparcelled copy has authId 0.
     */
    private int authId;
    /**
     * Not parcelled either: an AuthInfo with authUserId 42 comes back from CREATOR with authUserId
     * 0.
     */
    private int authUserId;//认证用户Id
    private int authStatus;//认证状态
    private int authType;//认证类型
    private int authGroupType;//认证团体类型

    private String authUserName;//认证名称
    private int authUserLevel;//用户级别
    private String authUserIdentityNo;//认证用户身份证号
    private String authUserIdentityImage1;//认证用户身份证图片地址1
    private String authUserIdentityImage2;//认证用户身份证图片地址2
    private String authUserIdentityImage3;//认证用户身份证图片地址3
    private String authGroupName;//认证团体名称
    private String authGroupImages;//认证团体图片
    private String authPersonalJob;//个人职业描述

    /**
     * These two are primitive longs, so unlike AlbumInfo's Long dates they can't be null and are
     * parcelled as they are; this class does not fix their time unit.
     */
    private long authGroupLicenseValidity;//认证(团体)营业执照有效期
    private long authDate;//认证时间

    private String authInfos;//认证说明
    private String authAddInfo;//认证追加信息
    /**
     * Parcelled fourth, right after authGroupType, even though it is declared near the end of the
     * fields.
     */
    private int authGroupPeopelNumberType;
    /**
     * authOther1 and authOther2 are not parcelled, so both arrive null after a round trip.
     */
    private String authOther1;//其他信息1
    private String authOther2;//其他信息2

    /**
     * The order is five ints, then ten strings, then two longs, and createFromParcel reads exactly
     * this sequence; a mismatch would, for example, hand the authGroupImages text to authAddInfo.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(authStatus);
        dest.writeInt(authType);
        dest.writeInt(authGroupType);
        dest.writeInt(authGroupPeopelNumberType);
        dest.writeInt(authUserLevel);
        dest.writeString(authUserName);
        dest.writeString(authUserIdentityNo);
        dest.writeString(authUserIdentityImage1);
        dest.writeString(authUserIdentityImage2);
        dest.writeString(authUserIdentityImage3);

        dest.writeString(authGroupName);
        dest.writeString(authPersonalJob);

        dest.writeString(authInfos);
        dest.writeString(authAddInfo);
        // Written after authAddInfo rather than next to authGroupName; the reader expects it at
        // this same position.
        dest.writeString(authGroupImages);

        // The two longs go last and are read back last.
        dest.writeLong(authGroupLicenseValidity);
        dest.writeLong(authDate);
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AuthInfo> CREATOR = new Creator<AuthInfo>() {
        @Override
        public AuthInfo createFromParcel(Parcel in) {
            AuthInfo authInfo = new AuthInfo();
            authInfo.setAuthStatus(in.readInt());
            authInfo.setAuthType(in.readInt());
            authInfo.setAuthGroupType(in.readInt());
            authInfo.setAuthGroupPeopelNumberType(in.readInt());
            authInfo.setAuthUserLevel(in.readInt());
            authInfo.setAuthUserName(in.readString());
            authInfo.setAuthUserIdentityNo(in.readString());
            authInfo.setAuthUserIdentityImage1(in.readString());
            authInfo.setAuthUserIdentityImage2(in.readString());
            authInfo.setAuthUserIdentityImage3(in.readString());
            authInfo.setAuthGroupName(in.readString());
            authInfo.setAuthPersonalJob(in.readString());
            authInfo.setAuthInfos(in.readString());
            authInfo.setAuthAddInfo(in.readString());
            authInfo.setAuthGroupImages(in.readString());
            authInfo.setAuthGroupLicenseValidity(in.readLong());
            // Fields that are never read here keep Java defaults: authId and authUserId are 0, and
            // authOther1 and authOther2 are null.
            authInfo.setAuthDate(in.readLong());
            return authInfo;
        }

        // Lets the platform allocate typed arrays when unparcelling collections; every entry
        // starts null.
        @Override
        public AuthInfo[] newArray(int size) {
            return new AuthInfo[size];
        }
    };

    public int getAuthId() {
        return authId;
    }

    public void setAuthId(int authId) {
        this.authId = authId;
    }

    public int getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(int authStatus) {
        this.authStatus = authStatus;
    }

    public int getAuthType() {
        return authType;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public int getAuthUserId() {
        return authUserId;
    }

    public void setAuthUserId(int authUserId) {
        this.authUserId = authUserId;
    }

    public String getAuthUserName() {
        return authUserName;
    }

    public void setAuthUserName(String authUserName) {
        this.authUserName = authUserName;
    }

    public String getAuthUserIdentityNo() {
        return authUserIdentityNo;
    }

    public void setAuthUserIdentityNo(String authUserIdentityNo) {
        this.authUserIdentityNo = authUserIdentityNo;
    }

    public String getAuthUserIdentityImage1() {
        return authUserIdentityImage1;
    }

    public void setAuthUserIdentityImage1(String authUserIdentityImage1) {
        this.authUserIdentityImage1 = authUserIdentityImage1;
    }

    public String getAuthUserIdentityImage2() {
        return authUserIdentityImage2;
    }

    public void setAuthUserIdentityImage2(String authUserIdentityImage2) {
        this.authUserIdentityImage2 = authUserIdentityImage2;
    }

    public String getAuthUserIdentityImage3() {
        return authUserIdentityImage3;
    }

    public void setAuthUserIdentityImage3(String authUserIdentityImage3) {
        this.authUserIdentityImage3 = authUserIdentityImage3;
    }

    public int getAuthGroupType() {
        return authGroupType;
    }

    public void setAuthGroupType(int authGroupType) {
        this.authGroupType = authGroupType;
    }

    public String getAuthGroupName() {
        return authGroupName;
    }

    public void setAuthGroupName(String authGroupName) {
        this.authGroupName = authGroupName;
    }

    public String getAuthPersonalJob() {
        return authPersonalJob;
    }

    public void setAuthPersonalJob(String authPersonalJob) {
        this.authPersonalJob = authPersonalJob;
    }

    public String getAuthInfos() {
        return authInfos;
    }

    public void setAuthInfos(String authInfos) {
        this.authInfos = authInfos;
    }

    public String getAuthAddInfo() {
        return authAddInfo;
    }

    public void setAuthAddInfo(String authAddInfo) {
        this.authAddInfo = authAddInfo;
    }

    public int getAuthGroupPeopelNumberType() {
        return authGroupPeopelNumberType;
    }

    public void setAuthGroupPeopelNumberType(int authGroupPeopelNumberType) {
        this.authGroupPeopelNumberType = authGroupPeopelNumberType;
    }

    public String getAuthOther1() {
        return authOther1;
    }

    public void setAuthOther1(String authOther1) {
        this.authOther1 = authOther1;
    }

    public String getAuthOther2() {
        return authOther2;
    }

    public void setAuthOther2(String authOther2) {
        this.authOther2 = authOther2;
    }

    public int getAuthUserLevel() {
        return authUserLevel;
    }

    public void setAuthUserLevel(int authUserLevel) {
        this.authUserLevel = authUserLevel;
    }

    public long getAuthGroupLicenseValidity() {
        return authGroupLicenseValidity;
    }

    public void setAuthGroupLicenseValidity(long authGroupLicenseValidity) {
        this.authGroupLicenseValidity = authGroupLicenseValidity;
    }

    public long getAuthDate() {
        return authDate;
    }

    public void setAuthDate(long authDate) {
        this.authDate = authDate;
    }

    public String getAuthGroupImages() {
        return authGroupImages;
    }

    public void setAuthGroupImages(String authGroupImages) {
        this.authGroupImages = authGroupImages;
    }
}
