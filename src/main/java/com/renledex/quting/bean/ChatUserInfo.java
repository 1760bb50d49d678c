/*
 * Chat account profile holding login ids, credentials, profile text, timestamps kept as strings,
 * int codes for gender, client, type and status, and a flag for sending to other apps. Every
 * member is a private field with a plain getter and setter. There is no validation, parsing or
 * serialization logic, so whatever a caller sets comes back unchanged.
 */
package com.renledex.quting.bean;

public class ChatUserInfo {
    /**
     * chatUserId and chatUserLoginId are separate ints; nothing here links them or checks one
     * against the other.
     */
    private int chatUserId;//聊天账号Id
    private int chatUserLoginId;//聊天账号登录Id
    private String chatUserUserName;//聊天账号用户名
    /**
     * getChatUserPassword returns this exactly as it was stored.
     */
    private String chatUserPassword;//用户密码
    private String chatUserAvatar;//用户头像地址
    private String chatUserNickName;//用户昵称
    /**
     * The birthday is a String, so no date format is enforced.
     */
    private String chatUserBirthday;//用户生日
    /**
     * Int code that takes any value; it is 0 when never set.
     */
    private int chatUserGender;//用户性别
    private String chatUserSignature;//用户签名
    private String chatUserRegion;//用户地区
    private String chatUserAddress;//用户地址

    /**
     * Both times are Strings, so sorting or comparing them depends on the format the caller
     * supplies.
     */
    private String chatUserCtime;//注册时间
    private String chatUserMtime;//最后登录时间
    private String chatUserExtras;//附加信息
    /**
     * This and the two int codes below default to 0 and are stored without range checks.
     */
    private int chatUserClientType;//最后登录客户端
    private int chatUserType;//用户类型
    private int chatUserStatus;//用户状态
    private String chatUserOther1;//其他信息1
    private String chatUserOther2;//其他信息2


    /**
     * The field keeps the is prefix, while its accessors expose the bean property
     * needSendOtherApp; tools that map by field name see isNeedSendOtherApp, and tools that map by
     * accessor see needSendOtherApp.
     */
    private boolean isNeedSendOtherApp;//是否需要发送给其他应用

    public int getChatUserId() {
        return chatUserId;
    }

    public void setChatUserId(int chatUserId) {
        this.chatUserId = chatUserId;
    }

    public int getChatUserLoginId() {
        return chatUserLoginId;
    }

    public void setChatUserLoginId(int chatUserLoginId) {
        this.chatUserLoginId = chatUserLoginId;
    }

    public String getChatUserUserName() {
        return chatUserUserName;
    }

    public void setChatUserUserName(String chatUserUserName) {
        this.chatUserUserName = chatUserUserName;
    }

    public String getChatUserPassword() {
        return chatUserPassword;
    }

    public void setChatUserPassword(String chatUserPassword) {
        this.chatUserPassword = chatUserPassword;
    }

    public String getChatUserAvatar() {
        return chatUserAvatar;
    }

    public void setChatUserAvatar(String chatUserAvatar) {
        this.chatUserAvatar = chatUserAvatar;
    }

    public String getChatUserNickName() {
        return chatUserNickName;
    }

    public void setChatUserNickName(String chatUserNickName) {
        this.chatUserNickName = chatUserNickName;
    }

    public String getChatUserBirthday() {
        return chatUserBirthday;
    }

    public void setChatUserBirthday(String chatUserBirthday) {
        this.chatUserBirthday = chatUserBirthday;
    }

    public int getChatUserGender() {
        return chatUserGender;
    }

    public void setChatUserGender(int chatUserGender) {
        this.chatUserGender = chatUserGender;
    }

    public String getChatUserSignature() {
        return chatUserSignature;
    }

    public void setChatUserSignature(String chatUserSignature) {
        this.chatUserSignature = chatUserSignature;
    }

    public String getChatUserRegion() {
        return chatUserRegion;
    }

    public void setChatUserRegion(String chatUserRegion) {
        this.chatUserRegion = chatUserRegion;
    }

    public String getChatUserAddress() {
        return chatUserAddress;
    }

    public void setChatUserAddress(String chatUserAddress) {
        this.chatUserAddress = chatUserAddress;
    }

    public String getChatUserCtime() {
        return chatUserCtime;
    }

    public void setChatUserCtime(String chatUserCtime) {
        this.chatUserCtime = chatUserCtime;
    }

    public String getChatUserMtime() {
        return chatUserMtime;
    }

    public void setChatUserMtime(String chatUserMtime) {
        this.chatUserMtime = chatUserMtime;
    }

    public String getChatUserExtras() {
        return chatUserExtras;
    }

    public void setChatUserExtras(String chatUserExtras) {
        this.chatUserExtras = chatUserExtras;
    }

    public int getChatUserClientType() {
        return chatUserClientType;
    }

    public void setChatUserClientType(int chatUserClientType) {
        this.chatUserClientType = chatUserClientType;
    }

    public int getChatUserType() {
        return chatUserType;
    }

    public void setChatUserType(int chatUserType) {
        this.chatUserType = chatUserType;
    }

    public int getChatUserStatus() {
        return chatUserStatus;
    }

    public void setChatUserStatus(int chatUserStatus) {
        this.chatUserStatus = chatUserStatus;
    }

    public String getChatUserOther1() {
        return chatUserOther1;
    }

    public void setChatUserOther1(String chatUserOther1) {
        this.chatUserOther1 = chatUserOther1;
    }

    public String getChatUserOther2() {
        return chatUserOther2;
    }

    public void setChatUserOther2(String chatUserOther2) {
        this.chatUserOther2 = chatUserOther2;
    }


    /**
     * Named without the is prefix, following the JavaBeans pattern for a boolean property that is
     * read through isNeedSendOtherApp.
     */
    public void setNeedSendOtherApp(boolean needSendOtherApp) {
        isNeedSendOtherApp = needSendOtherApp;
    }

    public boolean isNeedSendOtherApp() {
        return isNeedSendOtherApp;
    }
}
