/*
 * Gives keys and int codes for chat groups. Each key string equals a property name of
 * ChatGroupInfo, so renaming either side should keep the two in step.
 */
package com.renledex.quting.bean.constant;

/**
 * Type codes are 1 private, 2 public and 11 (0x000B) room. Status codes are 2 valid, 3 down, 4
 * deleted, and 0 for no status under the name CHAT_USER__STATUS_NO. Status 1 is not used.
 */
public class ChatGroupConstants {
    //聊天组信息
    public static final String CHAT_GROUP_INFO = "chatGroupInfo";
    //聊天组列表
    public static final String CHAT_GROUP_LIST = "chatGroupList";
    //聊天组ID
    public static final String CHAT_GROUP_ID = "chatGroupId";
    //聊天组名称
    public static final String CHAT_GROUP_NAME = "chatGroupName";
    //聊天组描述
    public static final String CHAT_GROUP_DESC = "chatGroupDesc";
    //聊天组所有者用户名
    public static final String CHAT_GROUP_OWNER_USER_NAME = "chatGroupOwnerUsername";
    //聊天组成员用户名列表 逗号分隔
    public static final String CHAT_GROUP_MEMBERS_USER_NAME = "chatGroupMembersUsername";
    //聊天组头像地址
    public static final String CHAT_GROUP_AVATAR = "chatGroupAvatar";
    //聊天组公私类型
    public static final String CHAT_GROUP_TYPE = "chatGroupType";
    //聊天组状态
    public static final String CHAT_GROUP_STATUS = "chatGroupStatus";
    //聊天组GID信息
    public static final String CHAT_GROUP_GID = "chatGroupGid";

    //类型
    public static class ChatGroupType{
        //私有
        public static final int CHAT_GROUP_TYPE_GROUP_PRIVATE = 0x0001;
        //公共
        public static final int CHAT_GROUP_TYPE_GROUP_PUBLIC = 0x0002;
        //聊天室
        public static final int CHAT_GROUP_TYPE_GROUP_ROOM = 0x000B;

    }
    // 状态类型
    public static class ChatGroupStatus{

        //有效
        public static final int CHAT_GROUP_STATUS_NORMAL  = 0x0002;
        //下架
        public static final int CHAT_GROUP_STATUS_DOWN  = 0x0003;
        //删除
        public static final int CHAT_GROUP_STATUS_DELETE  = 0x0004;
        //无状态
        public static final int CHAT_USER__STATUS_NO  = 0x0000;
    }

}
