// Stand-in for the unserved JMessage IM SDK: the kind of a conversation.
package cn.jpush.im.android.api.enums;

public enum ConversationType {
    single, group, chatroom
}
