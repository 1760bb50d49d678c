/*
 * Immutable message passed between chat screens, built through the nested Builder. A caller sets
 * the type and, as the event needs, a conversation or friend id, then calls build. Fields never
 * set stay null or zero.
 */
package com.renledex.quting.activity.main.chat.entity;

import cn.jpush.im.android.api.model.Conversation;

/**
 * 聊天页面之间通过 EventBus 传递的事件：会话新建/删除、加好友等
 */
public class Event {
    private final EventType type;
    private final Conversation conversation;
    private final long friendId;

    /**
     * Copies the builder's fields once, so changing the builder afterwards does not affect this
     * event.
     */
    private Event(Builder builder) {
        type = builder.type;
        conversation = builder.conversation;
        friendId = builder.friendId;
    }

    public EventType getType() {
        return type;
    }

    public Conversation getConversation() {
        return conversation;
    }

    public long getFriendId() {
        return friendId;
    }

    public static class Builder {
        private EventType type;
        private Conversation conversation;
        private long friendId;

        public Builder setType(EventType type) {
            this.type = type;
            return this;
        }

        public Builder setConversation(Conversation conversation) {
            this.conversation = conversation;
            return this;
        }

        /**
         * Left at 0 when never set, so getFriendId returns 0 on events without a friend.
         */
        public Builder setFriendId(long friendId) {
            this.friendId = friendId;
            return this;
        }

        public Event build() {
            return new Event(this);
        }
    }
}
