/*
 * Carries a chat Conversation together with a flag saying whether it is to be pinned to the top;
 * neither value can change once the event is constructed.
 */
package com.renledex.quting.activity.main.chat.entity;

import cn.jpush.im.android.api.model.Conversation;

public class MessageTopEvent {
    //设置当前消息是否置顶
    private Conversation conversation;
    private boolean isSetTop;

    public MessageTopEvent(Conversation conversation, boolean isSetTop) {
        this.conversation = conversation;
        this.isSetTop = isSetTop;
    }

    public Conversation getConversation() {
        return conversation;
    }

    public boolean isSetTop() {
        return isSetTop;
    }
}
