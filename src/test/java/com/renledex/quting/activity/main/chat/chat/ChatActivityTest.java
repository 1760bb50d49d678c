package com.renledex.quting.activity.main.chat.chat;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Conversation;

import com.renledex.quting.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    @Test
    public void typedTextReachesTheFriendAndTheReplyShowsInTheChat() {
        JMessageClient.login("rt_bob", "pw", null);
        JMessageClient.login("rt_alice", "pw", null);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("targetId", "rt_bob").putExtra("conv_title", "bob")).setup().get();
        chat.ekBar.getEtChat().setText("你好");
        chat.ekBar.getBtnSend().performClick();
        assertEquals(MessageStatus.send_success, JMessageClient.getSingleConversation("rt_bob").getLatestMessage().getStatus());

        JMessageClient.login("rt_bob", "pw", null);
        Conversation bobs = JMessageClient.getSingleConversation("rt_alice");
        assertEquals("你好", ((TextContent) bobs.getLatestMessage().getContent()).getText());
        assertEquals(1, bobs.getUnReadMsgCnt());
        JMessageClient.sendMessage(bobs.createSendMessage(new TextContent("收到")));
        JMessageClient.login("rt_alice", "pw", null);
        ShadowLooper.idleMainLooper();
        assertEquals(2, ((RecyclerView) chat.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }
}
