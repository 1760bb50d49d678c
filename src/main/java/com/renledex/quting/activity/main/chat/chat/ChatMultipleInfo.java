/*
 * Wraps one IM Message as a list item for the multi-layout chat adapter and derives the item's
 * view type from that message. The type depends on the message's content type and direction and
 * maps onto ChatMultipleQuickAdapter's constants, so the layouts registered in that adapter depend
 * on this mapping. Static factories wrap a single message or a whole list.
 */
package com.renledex.quting.activity.main.chat.chat;

import android.text.TextUtils;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.model.Message;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 多item 布局类型
 */

public class ChatMultipleInfo implements MultiItemEntity {
    /**
     * May be null; a null message yields TYPE_OTHERS.
     */
    public Message message;

    public void setMessage(Message message){
        this.message = message;
    }

    public Message getMessage(){
        return this.message;
    }

    @Override
    public int getItemType() {
        return getItemViewType();
    }

    /**
     * Most content types split into a send type and a receive type by direction, e.g. an outgoing
     * image gives TYPE_SEND_IMAGE (2) and an incoming one gives TYPE_RECEIVER_IMAGE (3).
     */
    public int getItemViewType(){
        if(null == message){
            return ChatMultipleQuickAdapter.TYPE_OTHERS;
        }else {
            ContentType type = message.getContentType();
            switch (type){
                case text:
                    return message.getDirect() == MessageDirect.send ? ChatMultipleQuickAdapter.TYPE_SEND_TXT : ChatMultipleQuickAdapter.TYPE_RECEIVE_TXT;
                case image:
                    return message.getDirect() == MessageDirect.send ? ChatMultipleQuickAdapter.TYPE_SEND_IMAGE : ChatMultipleQuickAdapter.TYPE_RECEIVER_IMAGE;
                case file:
                    //format视频
                    MessageContent content = message.getContent();
                    // A file message with a non-empty "video" extra is treated as a video; a null
                    // or empty extra keeps it a plain file.
                    String fileType = content.getStringExtra("video");
                    if (!TextUtils.isEmpty(fileType)) {
                        return message.getDirect() == MessageDirect.send ? ChatMultipleQuickAdapter.TYPE_SEND_VIDEO : ChatMultipleQuickAdapter.TYPE_RECEIVE_VIDEO;
                    }
                    return message.getDirect() == MessageDirect.send ? ChatMultipleQuickAdapter.TYPE_SEND_FILE : ChatMultipleQuickAdapter.TYPE_RECEIVE_FILE;
                case voice:
                    return message.getDirect() == MessageDirect.send ? ChatMultipleQuickAdapter.TYPE_SEND_VOICE : ChatMultipleQuickAdapter.TYPE_RECEIVER_VOICE;
                case custom:
                    return message.getDirect() == MessageDirect.send ? ChatMultipleQuickAdapter.TYPE_CUSTOM_SEND : ChatMultipleQuickAdapter.TYPE_CUSTOM_RECEIVE;
                case location:
                    return message.getDirect() == MessageDirect.send ? ChatMultipleQuickAdapter.TYPE_SEND_LOCATION : ChatMultipleQuickAdapter.TYPE_RECEIVER_LOCATION;
                case eventNotification:
                    return ChatMultipleQuickAdapter.TYPE_EVENT_NOTIFICATION;
                // Prompts share the event notification type (15) instead of using TYPE_PROMPT, so
                // the adapter tells them apart by content type.
                case prompt:
                    return ChatMultipleQuickAdapter.TYPE_EVENT_NOTIFICATION;
                default:
                    return ChatMultipleQuickAdapter.TYPE_OTHERS;
            }
        }
    }

    public static ChatMultipleInfo getInstance(Message message){
        ChatMultipleInfo instance = new ChatMultipleInfo();
        instance.setMessage(message);
        return instance;
    }

    /**
     * A null or empty input gives a new empty list, never null; a non-empty input keeps its order
     * and size.
     */
    public static List<ChatMultipleInfo> getInstances(List<Message> list){
        List<ChatMultipleInfo> infos = new ArrayList<>();
        if(null != list && list.size()>0){
            for(Message message : list){
                infos.add(ChatMultipleInfo.getInstance(message));
            }
        }
        return infos;
    }
}
