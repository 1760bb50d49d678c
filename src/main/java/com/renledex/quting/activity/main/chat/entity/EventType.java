/*
 * Names the kinds of chat event that an Event is built with, such as createConversation.
 */
package com.renledex.quting.activity.main.chat.entity;

public enum EventType {
    createConversation,
    deleteConversation,
    draft,
    addFriend,
    //定义各种事件类型
}
