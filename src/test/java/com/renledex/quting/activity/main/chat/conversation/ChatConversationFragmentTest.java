/*
 * Hosts ChatConversationFragment in a bare FragmentActivity and checks pinning and deleting
 * conversations from the long-press popup menu. a sends one text to b and then one to c. The list
 * starts with c, the conversation with the newer message. Pinning b moves it to the top. In the
 * pinned menu, the second item removes b and leaves c first.
 */
package com.renledex.quting.activity.main.chat.conversation;

import static com.renledex.quting.activity.main.chat.ChatAccounts.server;
import static com.renledex.quting.activity.main.chat.ChatAccounts.signIn;
import static com.renledex.quting.net.TestSupport.popupMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Conversation;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renledex.quting.R;
import com.renledex.quting.util.dialogs.editpop.HomePopData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import appserver.AppServer;

/** 消息 tab：长按会话置顶（排到最前），再长按取消置顶或删除该聊天 */
@RunWith(RobolectricTestRunner.class)
public class ChatConversationFragmentTest {
    /**
     * Returns the target ids in adapter order. The cast is unchecked because the adapter is only
     * known as a BaseQuickAdapter of Conversation.
     */
    @SuppressWarnings("unchecked")
    private static List<String> targets(RecyclerView rv) {
        List<String> names = new ArrayList<>();
        for (Conversation c : ((BaseQuickAdapter<Conversation, ?>) rv.getAdapter()).getData()) names.add(c.getTargetId());
        return names;
    }

    /**
     * Lays the list out 6000 px tall so the target's row has a view holder, then long-presses it.
     * If target is missing, indexOf gives -1, no holder is found and the call throws. popupMenu
     * hands back the ListView of the menu that opened.
     */
    private static ListView longPress(RecyclerView rv, String target) {
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 6000);
        rv.findViewHolderForAdapterPosition(targets(rv).indexOf(target)).itemView.performLongClick();
        return popupMenu();
    }

    @Test
    public void conversationsArePinnedAndDeleted() throws Exception {
        AppServer server = server();
        String b = signIn("conv_b", "乙");
        String c = signIn("conv_c", "丙");
        signIn("conv_a", "甲");
        JMessageClient.sendMessage(Conversation.createSingleConversation(b).createSendMessage(new TextContent("你好乙")));
        JMessageClient.sendMessage(Conversation.createSingleConversation(c).createSendMessage(new TextContent("你好丙")));
        FragmentActivity act = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the transaction at once, so the fragment's RecyclerView exists for the
        // findViewById that follows.
        act.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ChatConversationFragment()).commitNow();
        RecyclerView rv = act.findViewById(R.id.recycler_view);
        assertEquals(List.of(c, b), targets(rv).subList(0, 2));

        ListView menu = longPress(rv, b);
        assertEquals("置顶聊天", ((HomePopData.PopEditInfo) menu.getItemAtPosition(0)).showName);
        // Item 0 reads 置顶聊天 for an unpinned conversation and pins it.
        menu.performItemClick(null, 0, 0);
        assertEquals(List.of(b, c), targets(rv).subList(0, 2));
        menu = longPress(rv, b);
        assertEquals("取消置顶", ((HomePopData.PopEditInfo) menu.getItemAtPosition(0)).showName);
        // Once b is pinned, item 0 reads 取消置顶. Item 1 deletes the conversation, after which c
        // heads the list.
        menu.performItemClick(null, 1, 0);
        assertFalse(targets(rv).contains(b));
        assertEquals(c, targets(rv).get(0));
        server.stop();
    }
}
