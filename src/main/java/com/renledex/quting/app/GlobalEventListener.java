/*
 * Registers itself with JMessageClient when it is built, so the SDK delivers events to whichever
 * onEvent overload matches the event type. A click on a message notification becomes a new-task
 * Intent to MainActivity with the chat action. Its extras name the sender, the app key, the
 * message type and id, and whether it is a group chat, with the group id for groups.
 * Received-message events are accepted and ignored.
 */
package com.renledex.quting.app;

import android.content.Context;
import android.content.Intent;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import com.renledex.quting.activity.main.main.MainActivity;

public class GlobalEventListener {
    private Context appContext;
    /**
     * The context is kept for starting MainActivity later; registration happens at once, so events
     * can arrive as soon as the constructor returns.
     */
    public GlobalEventListener(Context context){
        this.appContext = context;
        JMessageClient.registerEventReceiver(this);
    }

    /**
     * 接收notification 点击事件
     */
    public void onEvent(NotificationClickEvent event) {
        jumpToActivity(event.getMessage());
    }

    /**
     * 触发 notification 后跳转 Activity
     */
    private void jumpToActivity(Message msg) {
        UserInfo fromUser = msg.getFromUser();
        Intent notificationIntent = new Intent(appContext, MainActivity.class);

        notificationIntent.setAction(GlobalConstants.AppMainActions.ACTION_NAME_GO_CHAT);

        // Needed because appContext may not be an Activity, and starting an activity from a
        // non-Activity context requires a new task.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (msg.getTargetType() == ConversationType.group) {//群聊
            // For group messages the target info is cast to GroupInfo to get the group id.
            GroupInfo targetInfo = (GroupInfo) msg.getTargetInfo();
            notificationIntent.putExtra("EXTRA_IS_GROUP", true);
            notificationIntent.putExtra("EXTRA_GROUPID", targetInfo.getGroupID());
        } else {//单聊
            notificationIntent.putExtra("EXTRA_IS_GROUP", false);
        }

        // The receiving screen reads these extras by the same key strings.
        notificationIntent.putExtra("EXTRA_FROM_USERNAME", fromUser.getUserName());
        notificationIntent.putExtra("EXTRA_FROM_APPKEY", fromUser.getAppKey());
        notificationIntent.putExtra("EXTRA_MSG_TYPE", msg.getContentType().toString());
        notificationIntent.putExtra("EXTRA_MSGID", msg.getId());
        appContext.startActivity(notificationIntent);
    }
    /**
     * 收到消息 MessageEvent
     */
    public void onEvent(MessageEvent event) {

    }
}
