/*
 * Basic IM result callback that holds a chat activity; its gotResult ignores both the response
 * code and the message.
 */
package com.renledex.quting.activity.main.chat.chat;

import cn.jpush.im.api.BasicCallback;

class ChatActivityCallback extends BasicCallback{
    final ChatActivity activity;

    ChatActivityCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void gotResult(int i, String s) {

    }
}
