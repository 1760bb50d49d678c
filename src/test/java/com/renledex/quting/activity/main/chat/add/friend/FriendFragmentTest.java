package com.renledex.quting.activity.main.chat.add.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.im.android.api.ContactManager;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.renledex.quting.net.LocalServer;
import com.renledex.quting.R;
import com.renledex.quting.activity.main.chat.add.VerificationActivity;
import com.renledex.quting.activity.main.chat.app.JGApplication;
import com.renledex.quting.activity.main.chat.conversation.ChatConversationFragment;
import com.renledex.quting.activity.main.chat.entity.FriendInvitation;
import com.renledex.quting.app.proxy.NormalActivity;
import com.renledex.quting.app.proxy.ProxyActivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import appserver.AppServer;

/** 加好友：A 在验证页发出申请，B 在好友请求列表里接受，双方互为好友；再次接受失败 */
@RunWith(RobolectricTestRunner.class)
public class FriendFragmentTest {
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
    public void acceptedInvitationMakesBothFriends() throws Exception {
        AppServer server = LocalServer.start(null);
        String a = "fa" + System.nanoTime(), b = "fb" + System.nanoTime();
        JMessageClient.login(b, "pw", null);
        JMessageClient.login(a, "pw", null);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ProxyActivityManager.startActivity(host, VerificationActivity.class, b);
        Activity verify = Robolectric.buildActivity(NormalActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        verify.findViewById(R.id.tv_button_ok).performClick();
        assertTrue(verify.isFinishing());

        // B 登录后，会话页的接收方法收到申请
        ChatConversationFragment conversations = new ChatConversationFragment();
        JMessageClient.registerEventReceiver(conversations);
        JMessageClient.login(b, "pw", null);
        JMessageClient.unRegisterEventReceiver(conversations);
        FragmentActivity act = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        act.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FriendFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = act.findViewById(R.id.recycler_view);
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 800);
        TextView add = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_add_btn);
        add.performClick();
        assertEquals("已添加", add.getText().toString());
        assertEquals(FriendInvitation.ACCEPTED.getValue(), JGApplication.getUserEntry().getRecommends().get(0).state);
        assertTrue(friends().contains(a));
        int[] again = new int[1];
        ContactManager.acceptInvitation(a, null, new BasicCallback() {
            @Override
            public void gotResult(int code, String msg) {
                again[0] = code;
            }
        });
        assertNotEquals(0, again[0]);
        JMessageClient.login(a, "pw", null);
        assertTrue(friends().contains(b));
        server.stop();
    }
}
