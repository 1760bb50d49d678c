/*
 * Walks the contacts flow through real screens against a local AppServer. The contact list is
 * opened through ProxyActivityManager, and later screens are reached by clicking a view and taking
 * the activity next yields from what was started. account registers a user and keeps its numeric
 * login id. befriend makes the first account mutual friends with the rest and ends signed in as
 * it. group creates a chat group as whoever is signed in. Tests then assert list order, toasts,
 * started intents and stored server rows.
 */
package com.renledex.quting.activity.main.chat.timeline;

import static com.renledex.quting.activity.main.chat.ChatAccounts.myGroups;
import static com.renledex.quting.activity.main.chat.ChatAccounts.server;
import static com.renledex.quting.activity.main.chat.ChatAccounts.signIn;
import static com.renledex.quting.net.TestSupport.body;
import static com.renledex.quting.net.TestSupport.call;
import static com.renledex.quting.net.TestSupport.next;
import static com.renledex.quting.net.TestSupport.popupMenu;
import static com.renledex.quting.net.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.im.android.api.ContactManager;
import cn.jpush.im.api.BasicCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renledex.quting.R;
import com.renledex.quting.activity.main.chat.activity.FriendInfoActivity;
import com.renledex.quting.activity.main.chat.chat.ChatActivity;
import com.renledex.quting.activity.newtext.input.InputTextToReadActivity;
import com.renledex.quting.activity.userhome.UserHomeActivity;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.app.proxy.NormalActivity;
import com.renledex.quting.app.proxy.ProxyActivityManager;
import com.renledex.quting.net.OKHttpManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;

/** 通讯录：好友按拼音排、群组；搜人加好友、搜群入群、从好友里建群；好友信息页设备注、去主页 */
@RunWith(RobolectricTestRunner.class)
public class ContactActivityTest {
    /**
     * Each test assigns this first thing. tearDown stops it after the test, whether the test
     * passed or failed.
     */
    private AppServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Starts ContactActivity from a plain host activity and returns the screen next gives for it.
     */
    private static Activity contacts() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ProxyActivityManager.startActivity(host, ContactActivity.class);
        return next(host);
    }

    /**
     * Clicks the view that opens the popup menu, then picks the entry at position item.
     */
    private static void menu(Activity a, int viewId, int item) {
        a.findViewById(viewId).performClick();
        ListView menu = popupMenu();
        menu.performItemClick(null, item, 0);
    }

    private static void edit(Activity a, int viewId, Intent result) {
        a.findViewById(viewId).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
    }

    /**
     * Wraps text under PARAM_EDIT_CONTENT, the key the text editor's result is read from.
     */
    private static Intent content(String text) {
        return new Intent().putExtra(InputTextToReadActivity.PARAM_EDIT_CONTENT, text);
    }

    /**
     * Lays the list out 4000 px tall so rows near the top have view holders to tap.
     */
    private static RecyclerView list(Activity a) {
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 4000);
        return rv;
    }

    /**
     * Counts the adapter's data, not bound views, so rows off screen count too.
     */
    private static int rows(Activity a) {
        return ((BaseQuickAdapter<?, ?>) list(a).getAdapter()).getData().size();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Runs pending main-looper work first, so a toast posted from a callback is shown before the
     * latest one is read.
     */
    private static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Types the word and then clicks search. Per the assertion message in searchedGroupIsJoined,
     * typing and the click each start a search.
     */
    private static void search(Activity a, String word) {
        ((EditText) a.findViewById(R.id.et_searchUser)).setText(word);
        a.findViewById(R.id.btn_search).performClick();
    }

    /** me 与各 others 互为好友（之后以 me 登录） */
    private static void befriend(String[] me, String[]... others) throws Exception {
        // The usernames invited are "qt_" plus each account's login id. All invitations go out
        // while signed in as me. Each other account then signs in and accepts mine, and the last
        // signIn leaves me as the current user.
        String mine = signIn(me[0], me[1]);
        for (String[] o : others) ContactManager.sendInvitationRequest("qt_" + o[2], null, "", null);
        for (String[] o : others) {
            signIn(o[0], o[1]);
            ContactManager.acceptInvitation(mine, null, null);
        }
        signIn(me[0], me[1]);
    }

    /**
     * Returns {wxId, name, login id}. Index 2 is the id that "qt_" usernames are built from.
     */
    private static String[] account(String wxId, String name) throws Exception {
        signIn(wxId, name);
        return new String[]{wxId, name, String.valueOf(AppAcountCache.getLoginUserId())};
    }

    /**
     * The name doubles as the description. members are usernames and may be empty. The creator is
     * the user currently signed in.
     */
    private static long group(String name, String... members) throws Exception {
        return call(OKHttpManager.getInstance().getAppBusiness().addOneChatGroup(body("chatGroupName", name, "chatGroupType", 2,
                "chatGroupDesc", name, "chatGroupMembersUsername", new JSONArray(members)))).getJSONObject("chatGroupInfo").getLong("chatGroupGid");
    }

    /** 好友乙、丙按拼音排（丙在前），点好友看资料；“群组”列出我的群，点它进群聊 */
    @Test
    public void friendsAreSortedByPinyinAndGroupsListed() throws Exception {
        server = server();
        String[] yi = account("cl_b", "乙"), bing = account("cl_c", "丙");
        befriend(account("cl_a", "甲"), yi, bing);
        // The group holds yi and is created by the signed-in user, so it is the one group listed
        // later.
        long gid = group("读书会", "qt_" + yi[2]);

        Activity book = contacts();
        ListView lv = book.findViewById(R.id.lv_contacts);
        // Friends load asynchronously, so this waits until both rows are there.
        waitFor(() -> lv.getAdapter().getCount() == 2);
        // Sorted by pinyin initial: 丙 is bing and 乙 is yi, and b comes before y. So 丙 is row 0 and
        // 乙 is row 1.
        assertEquals("丙", text(lv.getAdapter().getView(0, null, lv), R.id.tv_name));
        assertEquals("乙", text(lv.getAdapter().getView(1, null, lv), R.id.tv_name));
        // Clicking row 1, 乙, starts FriendInfoActivity with targetId set to yi's "qt_" username.
        lv.performItemClick(null, 1, 1);
        Intent friend = shadowOf(book).getNextStartedActivity();
        assertEquals(FriendInfoActivity.class.getName(), friend.getComponent().getClassName());
        assertEquals("qt_" + yi[2], friend.getStringExtra("targetId"));
        book.findViewById(R.id.ll_group).performClick();
        Activity groups = next(book);
        waitFor(() -> rows(groups) == 1);
        assertEquals("读书会", text(list(groups).findViewHolderForAdapterPosition(0).itemView, R.id.tv_name));
        list(groups).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping the group row passes its gid as the groupId extra.
        assertEquals(gid, shadowOf(groups).getNextStartedActivity().getLongExtra("groupId", 0));
    }

    /** 添加好友：搜不到时提示，搜到后发出申请，对方就能接受 */
    @Test
    public void searchedUserGetsTheInvitation() throws Exception {
        server = server();
        String b = signIn("cs_b", "乙");
        String a = signIn("cs_a", "甲");
        Activity book = contacts();
        // Popup item 0 opens the add-friend search.
        menu(book, R.id.tv_right, 0);
        Activity find = next(book);
        search(find, "没有这人");
        // An unknown name ends in the 该用户不存在 toast. Reading it again asserts the value once it has
        // arrived.
        waitFor(() -> "该用户不存在".equals(toast()));
        assertEquals("该用户不存在", toast());
        search(find, "乙");
        waitFor(() -> rows(find) == 1);
        View row = list(find).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("乙", text(row, R.id.tv_user_nane));
        // tv_add opens the verification screen, hosted in NormalActivity. Its OK button sends the
        // request and finishes the screen.
        row.findViewById(R.id.tv_add).performClick();
        Activity verify = next(find);
        assertEquals(NormalActivity.class, verify.getClass());
        verify.findViewById(R.id.tv_button_ok).performClick();
        assertTrue(verify.isFinishing());

        signIn("cs_b", "乙");
        int[] accepted = {-1};
        // Signed in as b, accepting a's invitation reports code 0. The assert follows the call
        // directly, so the callback has run by the time acceptInvitation returns.
        ContactManager.acceptInvitation(a, null, new BasicCallback() {
            @Override
            public void gotResult(int code, String msg) {
                accepted[0] = code;
            }
        });
        assertEquals(0, accepted[0]);
    }

    /** 加入群：先列出所有群，按关键字搜到一个群（只列一次），申请后就在群里 */
    @Test
    public void searchedGroupIsJoined() throws Exception {
        server = server();
        signIn("cg_b", "乙");
        // b creates two groups with no extra members, so the group search starts with two rows.
        group("读书会");
        long poets = group("诗社");
        signIn("cg_a", "甲");
        Activity book = contacts();
        // Popup item 1 opens the group search, which first lists every group.
        menu(book, R.id.tv_right, 1);
        Activity find = next(book);
        waitFor(() -> rows(find) == 2);
        // The keyword 诗 matches only 诗社.
        search(find, "诗");
        waitFor(() -> rows(find) == 1);
        // Runs the main looper for roughly 300 ms. A second result set, from the other of the two
        // searches, would have time to land before the row count is checked.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("打字和点搜索各搜一次，群只列一次", 1, rows(find));
        View row = list(find).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("诗社", text(row, R.id.tv_user_nane));
        // Applying and confirming shows the 申请已发出,等待审核 toast. The next assert shows a is already
        // in the group afterwards.
        row.findViewById(R.id.tv_add).performClick();
        Activity apply = next(find);
        apply.findViewById(R.id.tv_button_ok).performClick();
        assertEquals("申请已发出,等待审核", toast());
        assertTrue(myGroups().contains(poets));
    }

    /** 建群：群组页“创建”，选两个好友；没设头像时提示，设好头像、名称、简介后建成，进群聊，好友也在群里 */
    @Test
    public void groupIsCreatedWithChosenFriends() throws Exception {
        server = server();
        String[] yi = account("cc_b", "乙"), bing = account("cc_c", "丙");
        befriend(account("cc_a", "甲"), yi, bing);
        Activity book = contacts();
        book.findViewById(R.id.ll_group).performClick();
        Activity groups = next(book);
        // tv_right on the groups page opens the friend picker, which lists a's two friends.
        groups.findViewById(R.id.tv_right).performClick();
        Activity choose = next(groups);
        waitFor(() -> rows(choose) == 2);
        list(choose).findViewHolderForAdapterPosition(0).itemView.performClick();
        list(choose).findViewHolderForAdapterPosition(1).itemView.performClick();
        // The confirm button shows how many friends are picked: two taps give 确定(2).
        assertEquals("确定(2)", ((TextView) choose.findViewById(R.id.tv_right)).getText().toString());
        choose.findViewById(R.id.tv_right).performClick();
        Activity form = next(choose);
        // Creating before an avatar is set shows 请设置群头像 instead of starting anything.
        form.findViewById(R.id.btn_createGroup).performClick();
        assertEquals("请设置群头像", toast());

        String avatar = "http://127.0.0.1:" + server.port() + "/oss/group.png";
        edit(form, R.id.iv_groupAvatar, new Intent().putExtra("PARAM_FILE_URL", avatar));
        edit(form, R.id.rl_group_name, content("诗社"));
        edit(form, R.id.rl_group_describe, content("读诗"));
        // Clears the intents the three editors started, so the wait below sees only what the
        // create click starts.
        shadowOf(form).clearNextStartedActivities();
        form.findViewById(R.id.btn_createGroup).performClick();
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent chat = shadowOf(form).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The new group's gid reaches ChatActivity as the groupId extra and is used to find its
        // server row.
        long gid = chat.getLongExtra("groupId", 0);
        JSONObject row = server.db.first("chatGroup", x -> x.optLong("chatGroupGid") == gid);
        assertEquals("诗社", row.getString("chatGroupName"));
        assertEquals("读诗", row.getString("chatGroupDesc"));
        assertEquals(avatar, row.getString("chatGroupAvatar"));
        // 3 is the two picked friends plus a, the creator.
        assertEquals(3, new JSONArray(row.getString("chatGroupMembersUsername")).length());
        signIn(bing[0], bing[1]);
        assertTrue(myGroups().contains(gid));
    }

    /** 好友信息：设备注后显示备注名和昵称；“发消息”以备注名开聊天，“个人主页”打开该好友的主页 */
    @Test
    public void friendGetsARemarkNameThenChatAndHomeOpen() throws Exception {
        server = server();
        String[] yi = account("cf_b", "乙");
        befriend(account("cf_a", "甲"), yi);
        // Built directly with the targetId extra that the contact list passes.
        FriendInfoActivity info = Robolectric.buildActivity(FriendInfoActivity.class, new Intent().putExtra("targetId", "qt_" + yi[2])).setup().get();
        assertEquals("乙", info.mtextView_user_name.getText().toString());
        // Popup item 0 edits the remark. The editor result 老乙 is fed back to it.
        menu(info, R.id.tv_right, 0);
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK, content("老乙"));
        assertEquals("更新成功", toast());
        // After the update, the remark takes the name slot and the original nickname moves under a
        // 昵称 label.
        assertEquals("老乙", info.mtextView_user_name.getText().toString());
        assertEquals("昵称：乙", info.textView_user_nike_name.getText().toString());

        shadowOf(info).clearNextStartedActivities();
        info.findViewById(R.id.rl_user_chat).performClick();
        Intent chat = shadowOf(info).getNextStartedActivity();
        // The chat is opened with the remark as its conv_title.
        assertEquals(ChatActivity.class.getName() + " 老乙", chat.getComponent().getClassName() + " " + chat.getStringExtra("conv_title"));
        info.findViewById(R.id.rl_user_home).performClick();
        // The home page starts after an asynchronous step, so this polls until an intent has been
        // recorded.
        waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);
        Intent home = shadowOf(info).getNextStartedActivity();
        assertEquals(UserHomeActivity.class.getName(), home.getComponent().getClassName());
        // The home page gets yi's numeric id, parsed from index 2 of the account array.
        assertEquals(Integer.parseInt(yi[2]), home.getIntExtra(UserHomeActivity.PARAM_USER_ID, 0));
    }
}
