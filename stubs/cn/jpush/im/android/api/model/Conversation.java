// Stand-in for the unserved JMessage IM SDK: one user's conversation with a user (single), a group or a
// chat room (a group by its id), holding that user's copies of the messages, the unread count and the
// extra the app keeps on it.
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.api.BasicCallback;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
    final String owner, target;
    final ConversationType type;
    final List<Message> msgs = new ArrayList<>();
    int unread;
    String extra = "";

    Conversation(String owner, ConversationType type, String target) {
        this.owner = owner;
        this.type = type;
        this.target = target;
    }

    public static Conversation createSingleConversation(String userName) {
        return IMStore.conv(ConversationType.single, userName, true);
    }

    public static Conversation createSingleConversation(String userName, String appKey) {
        return createSingleConversation(userName);
    }

    public static Conversation createGroupConversation(long groupId) {
        return IMStore.conv(ConversationType.group, String.valueOf(groupId), true);
    }

    public static Conversation createChatRoomConversation(long roomId) {
        return IMStore.conv(ConversationType.chatroom, String.valueOf(roomId), true);
    }

    public ConversationType getType() {
        return type;
    }

    public String getTargetId() {
        return target;
    }

    public String getTargetAppKey() {
        // Always the fixed key local here, whatever the target; JMessage reports the target's own
        // app key.
        return IMStore.APP_KEY;
    }

    public Object getTargetInfo() {
        // For a chat room this looks up a group of the same id, giving null when there is none;
        // JMessage returns a ChatRoomInfo there.
        return type == ConversationType.single ? IMStore.user(target) : IMStore.group(Long.parseLong(target));
    }

    public String getTitle() {
        Object info = getTargetInfo();
        String title = info instanceof UserInfo ? ((UserInfo) info).getDisplayName()
                : info instanceof GroupInfo ? ((GroupInfo) info).getGroupName() : null;
        return title == null || title.isEmpty() ? target : title;
    }

    public Message createSendMessage(MessageContent content) {
        synchronized (IMStore.class) {
            Message m = new Message(++IMStore.msgIds, this, content, IMStore.user(owner), MessageDirect.send);
            msgs.add(m);
            return m;
        }
    }

    public boolean updateMessageExtra(Message message, String key, boolean value) {
        message.content.setBooleanExtra(key, value);
        return true;
    }

    public String getExtra() {
        return extra;
    }

    public boolean updateConversationExtra(String extra) {
        this.extra = extra;
        return true;
    }

    public boolean deleteMessage(int messageId) {
        synchronized (IMStore.class) {
            return msgs.removeIf(m -> m.id == messageId);
        }
    }

    /** Retracts a message this user sent: it and each receiver's copy become a prompt saying so. */
    public void retractMessage(Message message, BasicCallback callback) {
        IMStore.done(callback, IMStore.retract(message));
    }

    public List<Message> getAllMessage() {
        synchronized (IMStore.class) {
            return new ArrayList<>(msgs);
        }
    }

    public Message getLatestMessage() {
        synchronized (IMStore.class) {
            return msgs.isEmpty() ? null : msgs.get(msgs.size() - 1);
        }
    }

    public int getUnReadMsgCnt() {
        synchronized (IMStore.class) {
            return unread;
        }
    }

    public boolean resetUnreadCount() {
        synchronized (IMStore.class) {
            unread = 0;
        }
        return true;
    }
}
