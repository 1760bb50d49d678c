/*
 * Runs friend invitation and deletion between two chat accounts on a fresh local server for each
 * test. In the first test, A sends a request from the verification page. B then signs in with the
 * conversation fragment registered for events, opens contacts and then new friends, and accepts
 * the first request. The test checks the button text, the stored recommend state, both friend
 * lists, and that a second accept fails. In the second test, the two become friends through
 * ContactManager. A's server-side friend list is seeded, and A deletes B from the friend info
 * menu. The test waits for that stored list to become "[]".
 */
package com.renledex.quting.activity.main.chat.add.friend;

import static com.renledex.quting.activity.main.chat.ChatAccounts.server;
import static com.renledex.quting.activity.main.chat.ChatAccounts.signIn;
import static com.renledex.quting.net.TestSupport.popupMenu;
import static com.renledex.quting.net.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.im.android.api.ContactManager;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.renledex.quting.R;
import com.renledex.quting.activity.main.chat.activity.FriendInfoActivity;
import com.renledex.quting.activity.main.chat.add.VerificationActivity;
import com.renledex.quting.activity.main.chat.app.JGApplication;
import com.renledex.quting.activity.main.chat.conversation.ChatConversationFragment;
import com.renledex.quting.activity.main.chat.entity.FriendInvitation;
import com.renledex.quting.activity.main.chat.timeline.ContactActivity;
import com.renledex.quting.app.proxy.NormalActivity;
import com.renledex.quting.app.proxy.ProxyActivityManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import appserver.AppServer;

/** 加好友：A 发出申请，B 在通讯录的“新的朋友”里接受；删好友后服务端记下删的人自己的好友列表 */
@RunWith(RobolectricTestRunner.class)
public class FriendFragmentTest {
    /**
     * The callback fills the names. The list is returned right after the call, so it holds names
     * only if gotResult has run by then.
     */
    private static List<String> friends() {
        List<String> names = new ArrayList<>();
        ContactManager.getFriendList(new GetUserInfoListCallback() {
            @Override
            public void gotResult(int code, String msg, List<UserInfo> list) {
                for (UserInfo u : list) names.add(u.getUserName());
            }
        });
        return names;
    }

    @Test
    public void invitationIsAcceptedFromNewFriends() throws Exception {
        AppServer server = server();
        // B is signed in first only so that account exists. A is signed in last and is the current
        // account that sends the request.
        String b = signIn("fa_b", "乙");
        String a = signIn("fa_a", "甲");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ProxyActivityManager.startActivity(host, VerificationActivity.class, b);
        // Pages started through ProxyActivityManager are hosted by NormalActivity, so the page is
        // built from the host's next started intent.
        Activity verify = Robolectric.buildActivity(NormalActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        verify.findViewById(R.id.tv_button_ok).performClick();
        assertTrue(verify.isFinishing());

        // B 登录后，会话页的接收方法收到申请；B 从通讯录的“新的朋友”进入好友请求列表
        ChatConversationFragment conversations = new ChatConversationFragment();
        JMessageClient.registerEventReceiver(conversations);
        signIn("fa_b", "乙");
        JMessageClient.unRegisterEventReceiver(conversations);
        ProxyActivityManager.startActivity(host, ContactActivity.class);
        Activity contacts = Robolectric.buildActivity(NormalActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        contacts.findViewById(R.id.ll_new_friend).performClick();
        Activity requests = Robolectric.buildActivity(NormalActivity.class, shadowOf(contacts).getNextStartedActivity()).setup().get();
        // The main looper is idled so the request list is filled before it is laid out.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = requests.findViewById(R.id.recycler_view);
        // A fixed 480 by 800 layout gives row 0 a view holder, which the next lines read.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 800);
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("甲", ((TextView) row.findViewById(R.id.tv_user_nane)).getText().toString());
        TextView add = row.findViewById(R.id.item_add_btn);
        add.performClick();
        assertEquals("已添加", add.getText().toString());
        // Accepting must also mark the first stored recommend entry as ACCEPTED, not just change
        // the button text.
        assertEquals(FriendInvitation.ACCEPTED.getValue(), JGApplication.getUserEntry().getRecommends().get(0).state);
        assertTrue(friends().contains(a));
        // A one-element array carries the callback's code out of the anonymous class. A non-zero
        // code means the repeated accept was refused.
        int[] again = new int[1];
        ContactManager.acceptInvitation(a, null, new BasicCallback() {
            @Override
            public void gotResult(int code, String msg) {
                again[0] = code;
            }
        });
        assertNotEquals(0, again[0]);
        // Switching back to A shows the friendship exists on both sides.
        signIn("fa_a", "甲");
        assertTrue(friends().contains(b));
        server.stop();
    }

    @Test
    public void deletingAFriendUpdatesTheCallersServerList() throws Exception {
        AppServer server = server();
        String b = signIn("fd_b", "乙");
        String a = signIn("fd_a", "甲");
        // The invitation is sent with a null app key, an empty reason and no callback. B accepts
        // in the same way right after signing in.
        ContactManager.sendInvitationRequest(b, null, "", null);
        signIn("fd_b", "乙");
        ContactManager.acceptInvitation(a, null, null);
        signIn("fd_a", "甲");
        // Finds A's chatUser row in the server's in-memory data. The assertion reads this same
        // object.
        JSONObject mine = server.db.first("chatUser", x -> x.optString("chatUserUserName").equals(a));
        // A's stored friend list is set to [B] by hand, so the deletion can be seen shrinking it
        // to "[]".
        mine.put("chatUserFriends", new JSONArray().put(b).toString());
        FriendInfoActivity info = Robolectric.buildActivity(FriendInfoActivity.class, new Intent().putExtra("targetId", b)).setup().get();
        info.findViewById(R.id.tv_right).performClick();
        ListView menu = popupMenu();
        // Item 1 of the popup opened from the title bar's right button is the entry that deletes
        // the friend.
        menu.performItemClick(null, 1, 0);
        waitFor(() -> "[]".equals(mine.optString("chatUserFriends")));
        assertEquals("[]", mine.optString("chatUserFriends"));
        server.stop();
    }
}
