/*
 * Gives string keys for chat users, including the sender and receiver names of a message, and int
 * codes for user type and status.
 */
package com.renledex.quting.bean.constant;

/**
 * Friends travel as one comma-separated string under CHAT_USER_FRIENDS. Status codes are 2 valid,
 * 3 deleted, and 0 for no status under the name AUTH_STATUS_NO. Type is 1 for normal or 2 for
 * admin.
 */
public class ChatUserConstants {
    //聊天用户信息
    public static final String CHAT_USER_INFO = "chatUserInfo";
    //聊天用户列表
    public static final String CHAT_USER_LIST = "chatUserList";
    //聊天用户登陆ID
    public static final String CHAT_USER_LOGIN_ID = "chatUserLoginId";
    //聊天用户 用户名
    public static final String CHAT_USER_USER_NAME = "chatUserUserName";
    //聊天用户 密码
    public static final String CHAT_USER_PASSWORD = "chatUserPassword";
    //聊天用户 密保问题
    public static final String CHAT_USER_QUESTION = "chatUserQuestion";
    //聊天用户 密保答案
    public static final String CHAT_USER_ANSWER = "chatUserAnswer";
    //聊天用户 好友列表 逗号分隔
    public static final String CHAT_USER_FRIENDS = "chatUserFriends";
    //聊天用户ID
    public static final String CHAT_USER_ID = "chatUserId";
    //聊天发送方用户名
    public static final String CHAT_USER_USER_NAME_FROM = "chatUserUserNameFrom";
    //聊天接收方用户名
    public static final String CHAT_USER_USER_NAME_TO = "chatUserUserNameTo";
    //类型
    public static class ChatUserType{
        //普通
        public static final int CHAT_USER_TYPE_NORMAL  = 0x0001;
        //管理员
        public static final int CHAT_USER_TYPE_ADMIN  = 0x0002;
    }
    // 状态类型
    public static class ChatUserStatus{

        //有效
        public static final int CHAT_USER_STATUS_NORMAL  = 0x0002;
        //删除
        public static final int CHAT_USER_STATUS_DELETE  = 0x0003;
        //无状态
        public static final int AUTH_STATUS_NO  = 0x0000;
    }


}
