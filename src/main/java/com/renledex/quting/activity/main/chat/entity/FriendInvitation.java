/*
 * Friend request states, each carrying the lowercase string stored in FriendRecommendEntry.state
 * and returned by getValue.
 */
package com.renledex.quting.activity.main.chat.entity;

/**
 * 好友请求的状态：发出中、收到待处理、已接受、已拒绝、被拒绝
 */
public enum FriendInvitation {
    INVITING("inviting"), INVITED("invited"), ACCEPTED("accepted"), REFUSED("refused"), BE_REFUSED("be_refused");

    private final String value;

    FriendInvitation(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
