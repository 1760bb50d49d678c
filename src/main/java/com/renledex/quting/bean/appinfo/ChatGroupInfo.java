/*
 * Holds one chat group's data in private fields behind plain getters and setters, with no checks
 * or conversion. Numeric fields are boxed Integer and start as null, so a caller that unboxes one,
 * for example to compare type or status with an int code, must guard against null first. Times and
 * the member list are kept as Strings exactly as they were set.
 */
package com.renledex.quting.bean.appinfo;

public class ChatGroupInfo {

    //聊天组ID
    private Integer chatGroupId;
    //聊天组名称
    private String chatGroupName;
    //聊天组描述
    private String chatGroupDesc;
    //聊天组所有者用户名
    private String chatGroupOwnerUsername;
    //聊天组所有者登陆ID
    private Integer chatGroupOwnerLoginId;

    //聊天组成员用户名列表 逗号分隔
    private String chatGroupMembersUsername;
    //聊天组最大人数
    private Integer chatGroupMaxmembercount;
    //聊天组创建时间
    private String chatGroupCtime;
    //聊天组修改时间
    private String chatGroupMtime;
    //聊天组头像地址
    private String chatGroupAvatar;
    //聊天组公私类型
    private Integer chatGroupType;
    //聊天组状态
    private Integer chatGroupStatus;
    //聊天组客户类型
    private Integer chatGroupClientType;
    //聊天组GID信息
    private Integer chatGroupGid;
    //聊天组标志位
    private Integer chatGroupFlag;
    //聊天组地址
    private String chatGroupAddress;
    //聊天组地区
    private String chatGroupRegion;
    //聊天组签名
    private String chatGroupSignature;
    //聊天组其他数据1
    private String chatGroupOther1;
    //聊天组其他数据2
    private String chatGroupOther2;

    /**
     * Returns null until setChatGroupId is called, because a boxed Integer has no 0 default.
     */
    public Integer getChatGroupId() {
        return chatGroupId;
    }

    public void setChatGroupId(Integer chatGroupId) {
        this.chatGroupId = chatGroupId;
    }

    /**
     * Returns the raw stored Integer. Nothing here limits it to the known type codes, so any value
     * or null can come back.
     */
    public Integer getChatGroupType() {
        return chatGroupType;
    }

    public void setChatGroupType(Integer chatGroupType) {
        this.chatGroupType = chatGroupType;
    }

    public Integer getChatGroupStatus() {
        return chatGroupStatus;
    }

    /**
     * Accepts any Integer, including null. No status code is checked here.
     */
    public void setChatGroupStatus(Integer chatGroupStatus) {
        this.chatGroupStatus = chatGroupStatus;
    }

    public Integer getChatGroupClientType() {
        return chatGroupClientType;
    }

    public void setChatGroupClientType(Integer chatGroupClientType) {
        this.chatGroupClientType = chatGroupClientType;
    }

    public String getChatGroupName() {
        return chatGroupName;
    }

    public void setChatGroupName(String chatGroupName) {
        this.chatGroupName = chatGroupName;
    }

    public String getChatGroupDesc() {
        return chatGroupDesc;
    }

    public void setChatGroupDesc(String chatGroupDesc) {
        this.chatGroupDesc = chatGroupDesc;
    }

    public String getChatGroupOwnerUsername() {
        return chatGroupOwnerUsername;
    }

    public void setChatGroupOwnerUsername(String chatGroupOwnerUsername) {
        this.chatGroupOwnerUsername = chatGroupOwnerUsername;
    }

    /**
     * The owner is stored twice, by username and by this login id. Each setter updates only its
     * own field, so the two can disagree.
     */
    public Integer getChatGroupOwnerLoginId() {
        return chatGroupOwnerLoginId;
    }

    public void setChatGroupOwnerLoginId(Integer chatGroupOwnerLoginId) {
        this.chatGroupOwnerLoginId = chatGroupOwnerLoginId;
    }

    /**
     * Returns the comma-separated member string without splitting it. An unset field gives
     * whatever was stored, possibly null.
     */
    public String getChatGroupMembersUsername() {
        return chatGroupMembersUsername;
    }

    /**
     * Stores the string as given. Adding one member means rebuilding the whole string, since
     * nothing here appends names or removes duplicates.
     */
    public void setChatGroupMembersUsername(String chatGroupMembersUsername) {
        this.chatGroupMembersUsername = chatGroupMembersUsername;
    }

    /**
     * The capacity is kept apart from the member string, and nothing here compares the two.
     */
    public Integer getChatGroupMaxmembercount() {
        return chatGroupMaxmembercount;
    }

    public void setChatGroupMaxmembercount(Integer chatGroupMaxmembercount) {
        this.chatGroupMaxmembercount = chatGroupMaxmembercount;
    }

    /**
     * The creation time is a String, so no date parsing or format check happens on get or set.
     */
    public String getChatGroupCtime() {
        return chatGroupCtime;
    }

    public void setChatGroupCtime(String chatGroupCtime) {
        this.chatGroupCtime = chatGroupCtime;
    }

    public String getChatGroupMtime() {
        return chatGroupMtime;
    }

    public void setChatGroupMtime(String chatGroupMtime) {
        this.chatGroupMtime = chatGroupMtime;
    }

    public String getChatGroupAvatar() {
        return chatGroupAvatar;
    }

    public void setChatGroupAvatar(String chatGroupAvatar) {
        this.chatGroupAvatar = chatGroupAvatar;
    }

    public Integer getChatGroupFlag() {
        return chatGroupFlag;
    }

    public void setChatGroupFlag(Integer chatGroupFlag) {
        this.chatGroupFlag = chatGroupFlag;
    }

    public Integer getChatGroupGid() {
        return chatGroupGid;
    }

    public void setChatGroupGid(Integer chatGroupGid) {
        this.chatGroupGid = chatGroupGid;
    }

    public String getChatGroupAddress() {
        return chatGroupAddress;
    }

    public void setChatGroupAddress(String chatGroupAddress) {
        this.chatGroupAddress = chatGroupAddress;
    }

    public String getChatGroupRegion() {
        return chatGroupRegion;
    }

    public void setChatGroupRegion(String chatGroupRegion) {
        this.chatGroupRegion = chatGroupRegion;
    }

    public String getChatGroupSignature() {
        return chatGroupSignature;
    }

    public void setChatGroupSignature(String chatGroupSignature) {
        this.chatGroupSignature = chatGroupSignature;
    }

    /**
     * Other1 and Other2 are free String slots, with no rules applied on get or set.
     */
    public String getChatGroupOther1() {
        return chatGroupOther1;
    }

    public void setChatGroupOther1(String chatGroupOther1) {
        this.chatGroupOther1 = chatGroupOther1;
    }

    public String getChatGroupOther2() {
        return chatGroupOther2;
    }

    public void setChatGroupOther2(String chatGroupOther2) {
        this.chatGroupOther2 = chatGroupOther2;
    }
}
