// Stand-in for the unserved JMessage IM SDK: a message in one user's conversation. A sent message counts
// the receivers that have not read their copy yet; a received copy knows the sent one it came from.
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.callback.ProgressUpdateCallback;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.api.BasicCallback;

import java.util.HashSet;
import java.util.Set;

public class Message {
    final int id;
    final Conversation conv;
    MessageContent content;
    final UserInfo from;
    final MessageDirect direct;
    final long time = System.currentTimeMillis();
    final Set<String> unreceipt = new HashSet<>();
    MessageStatus status;
    boolean read;
    Message src;
    BasicCallback sendCallback;
    ProgressUpdateCallback upCallback, downCallback;

    Message(int id, Conversation conv, MessageContent content, UserInfo from, MessageDirect direct) {
        this.id = id;
        this.conv = conv;
        this.content = content;
        this.from = from;
        this.direct = direct;
        status = direct == MessageDirect.send ? MessageStatus.created : MessageStatus.receive_success;
    }

    public int getId() {
        return id;
    }

    public MessageContent getContent() {
        return content;
    }

    public ContentType getContentType() {
        return content.getContentType();
    }

    public MessageDirect getDirect() {
        return direct;
    }

    public MessageStatus getStatus() {
        return status;
    }

    public UserInfo getFromUser() {
        return from;
    }

    public long getCreateTime() {
        return time;
    }

    public ConversationType getTargetType() {
        return conv.type;
    }

    public Object getTargetInfo() {
        return conv.getTargetInfo();
    }

    // This service has no @-mentions.
    public boolean isAtMe() {
        return false;
    }

    public boolean isAtAll() {
        return false;
    }

    public boolean haveRead() {
        return direct == MessageDirect.send || read;
    }

    public void setHaveRead(BasicCallback callback) {
        synchronized (IMStore.class) {
            read = true;
            if (src != null) src.unreceipt.remove(conv.owner);
        }
        IMStore.done(callback, 0);
    }

    public int getUnreceiptCnt() {
        synchronized (IMStore.class) {
            return unreceipt.size();
        }
    }

    public boolean isSendCompleteCallbackExists() {
        return sendCallback != null;
    }

    public void setOnSendCompleteCallback(BasicCallback callback) {
        sendCallback = callback;
    }

    public boolean isContentUploadProgressCallbackExists() {
        return upCallback != null;
    }

    public void setOnContentUploadProgressCallback(ProgressUpdateCallback callback) {
        upCallback = callback;
    }

    public boolean isContentDownloadProgressCallbackExists() {
        return downCallback != null;
    }

    public void setOnContentDownloadProgressCallback(ProgressUpdateCallback callback) {
        downCallback = callback;
    }
}
