/*
 * Exercises the user home screen end to end under Robolectric against an AppServer. Each test
 * starts the server with server(), signs accounts in, and seeds data through the app's own network
 * calls or straight into server.db. It then opens UserHomeActivity for a user id and clicks
 * through its views. The helpers build started activities from their intents, force a fixed layout
 * so RecyclerView rows get view holders, and read adapter data or rows of the fans table. Each UI
 * action is followed by waitFor until the asynchronous request has landed, and tearDown stops the
 * shared server field after every test.
 */
package com.renledex.quting.activity.userhome;

import static com.renledex.quting.activity.main.chat.ChatAccounts.server;
import static com.renledex.quting.activity.main.chat.ChatAccounts.signIn;
import static com.renledex.quting.net.TestSupport.body;
import static com.renledex.quting.net.TestSupport.call;
import static com.renledex.quting.net.TestSupport.popupMenu;
import static com.renledex.quting.net.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renledex.quting.R;
import com.renledex.quting.activity.acount.login.MyselfInfoActivity;
import com.renledex.quting.activity.main.chat.activity.FriendInfoActivity;
import com.renledex.quting.activity.main.my.HeadImageActivity;
import com.renledex.quting.activity.main.my.followfans.FollowFansActivity;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.app.proxy.ProxyActivityManager;
import com.renledex.quting.bean.FansUserInfo;
import com.renledex.quting.bean.NewsUserInfo;
import com.renledex.quting.bean.ProductUserInfo;
import com.renledex.quting.net.OKHttpManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import appserver.AppServer;

/** 用户主页：关注与取消、关注和粉丝列表、文章页、私信、看头像；删除自己的作品和说说；管理员的号码菜单；断网时关注 */
@RunWith(RobolectricTestRunner.class)
public class UserHomeActivityTest {
    /**
     * Assigned in the first line of every test; tearDown stops whatever server this holds.
     */
    private AppServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The last account() call decides who the current user is. Calling it again with a wxId
     * already used switches back to that user, as the first test does before viewing its own fans
     * list.
     */
    private static int account(String wxId, String name) throws Exception {
        signIn(wxId, name);
        return AppAcountCache.getLoginUserId();
    }

    /**
     * setup() runs the activity through create, start and resume, with the user id as its only
     * extra.
     */
    private static UserHomeActivity home(int userId) {
        return Robolectric.buildActivity(UserHomeActivity.class, new Intent().putExtra(UserHomeActivity.PARAM_USER_ID, userId)).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Robolectric only records started activities, so this takes the intent the source activity
     * started last, removing it from the shadow's queue, and builds that activity for real.
     */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static RecyclerView list(Fragment f) throws InterruptedException {
        // A fragment's view exists only after the fragment has been created, so this waits for it
        // first.
        waitFor(() -> f.getView() != null);
        RecyclerView rv = f.getView().findViewById(R.id.recycler_view);
        // With no layout pass, nothing is bound and findViewHolderForAdapterPosition returns null.
        // Forcing a 480 by 4000 layout binds the rows on screen.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 4000);
        return rv;
    }

    private static Fragment tab(FragmentActivity a, Class<? extends Fragment> cls) {
        Fragment shown = null;
        // The loop keeps overwriting shown, so the last matching fragment wins, or null is
        // returned when none is attached.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) shown = f;
        return shown;
    }

    private static List<?> rows(RecyclerView rv) {
        // Lays out again before reading, so rows that arrived since the last pass also get view
        // holders. getData returns only the data rows, not a header or the load-more row.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 4000);
        return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
    }

    private static RecyclerView followPage(FragmentActivity a, int index) throws InterruptedException {
        ViewPager pager = a.findViewById(R.id.uc_viewpager);
        // The tests use page 0 as the follow list and page 1 as the fans list. This returns only
        // once the chosen page has at least one row.
        pager.setCurrentItem(index);
        RecyclerView rv = list(((FragmentStatePagerAdapter) pager.getAdapter()).getItem(index));
        waitFor(() -> !rows(rv).isEmpty());
        return rv;
    }

    private static List<String> names(RecyclerView rv) {
        List<String> names = new ArrayList<>();
        // Each row is cast to FansUserInfo, so this only works on follow and fans lists.
        for (Object o : rows(rv)) names.add(((FansUserInfo) o).getUserName());
        return names;
    }

    /** 列表末尾“加载更多”那一行的字 */
    private static String footer(RecyclerView rv) {
        // The load-more row sits one position past the last data row, so with ten fans it is
        // position 10. An empty string is returned while that row is not laid out, so waitFor
        // keeps polling.
        RecyclerView.ViewHolder row = rv.findViewHolderForAdapterPosition(rows(rv).size());
        return row == null ? "" : ((TextView) row.itemView).getText().toString();
    }

    private JSONObject fans(int from, int to) {
        try {
            // Returns the stored from→to row, or null when no such row exists. Any exception from
            // the lookup becomes an AssertionError, so the test fails on it.
            return server.db.first("fans", x -> x.optInt("fansFromUserId") == from && x.optInt("fansToUserId") == to);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * 在乙、丙的主页点关注；我的主页：关注数 2、“编辑资料”；关注列表里取消乙；丙的主页：文章页、粉丝列表有我、私信、头像；
     * 丙在自己的粉丝列表里回关我，满一页的列表翻到底后停住
     */
    @Test
    public void followFromTheirHomesThenUnfollowFromMyFollowList() throws Exception {
        // b and c are created first. c is the signed-in user while the two articles are posted, so
        // they belong to c.
        server = server();
        int b = account("uf_b", "乙"), c = account("uf_c", "丙");
        for (String title : new String[]{"春游", "秋思"}) {
            call(OKHttpManager.getInstance().getAppBusiness().addWebArticle(body("articleHtmlLabel", "<p>" + title + "</p>",
                    "articleHtmlJson", new JSONObject().put("title", title).toString())));
        }
        // Signing in as a last makes every follow click below act as a.
        int a = account("uf_a", "甲");
        for (int other : new int[]{b, c}) {
            UserHomeActivity page = home(other);
            // The follow button is only clicked once the profile name has loaded.
            waitFor(() -> !text(page, R.id.tv_my_user_name).isEmpty());
            page.findViewById(R.id.tv_button1).performClick();
            // The label changes right after the click, but the stored row arrives later, hence the
            // waitFor on fans(a, other).
            assertEquals("已关注", text(page, R.id.tv_button1));
            waitFor(() -> fans(a, other) != null);
        }
        UserHomeActivity mine = home(a);
        waitFor(() -> text(mine, R.id.tv_follow_num).equals("2"));
        assertEquals("2", text(mine, R.id.tv_follow_num));
        mine.findViewById(R.id.rl_my_follow).performClick();
        RecyclerView follows = followPage(next(mine, FollowFansActivity.class), 0);
        assertTrue(names(follows).containsAll(List.of("乙", "丙")));
        // The data index is used directly as the adapter position, so the follow list is expected
        // to have no header row.
        TextView button = follows.findViewHolderForAdapterPosition(names(follows).indexOf("乙")).itemView.findViewById(R.id.tv_follow_me);
        assertEquals("已关注", button.getText().toString());
        button.performClick();
        waitFor(() -> "关注".contentEquals(button.getText()));
        assertEquals("关注", button.getText().toString());
        // After the unfollow, the test expects fansStatus 3 on the a→b row, while a→c stays at 1,
        // the value an active follow has here.
        assertEquals(3, fans(a, b).optInt("fansStatus"));
        assertEquals(1, fans(a, c).optInt("fansStatus"));
        // On one's own home, button1 opens the profile editor through ProxyActivityManager. That
        // puts the target class name in the CLASS_PATH extra, so the test reads that extra rather
        // than the intent's component.
        mine.findViewById(R.id.tv_button1).performClick();
        assertEquals(MyselfInfoActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getStringExtra(ProxyActivityManager.CLASS_PATH));

        UserHomeActivity theirs = home(c);
        // Only a follows c, so c's fans count settles at 1.
        waitFor(() -> text(theirs, R.id.tv_fans_num).equals("1"));
        RecyclerView articles = list(tab(theirs, UserHomeArticleFragment.class));
        waitFor(() -> rows(articles).size() == 2);
        List<String> titles = new ArrayList<>();
        for (Object o : rows(articles)) titles.add(((NewsUserInfo) o).getNewsTitle());
        assertTrue(titles.toString(), titles.containsAll(List.of("春游", "秋思")));
        theirs.findViewById(R.id.rl_my_fans).performClick();
        assertEquals(List.of("甲"), names(followPage(next(theirs, FollowFansActivity.class), 1)));
        // The chat screen is started asynchronously, hence the peek in waitFor before the intent
        // is taken. The target id is "qt_" followed by c's user id.
        theirs.findViewById(R.id.tv_button2).performClick();
        waitFor(() -> shadowOf(theirs).peekNextStartedActivity() != null);
        Intent chat = shadowOf(theirs).getNextStartedActivity();
        assertEquals(FriendInfoActivity.class.getName() + " qt_" + c, chat.getComponent().getClassName() + " " + chat.getStringExtra("targetId"));
        theirs.findViewById(R.id.iv_img_avatar).performClick();
        Intent head = shadowOf(theirs).getNextStartedActivity();
        assertEquals(HeadImageActivity.class.getName(), head.getStringExtra(ProxyActivityManager.CLASS_PATH));

        // 丙另有 9 个粉丝（共 10 个，满一页）；丙看自己的粉丝列表：甲这一行是“关注”，点了后丙关注了甲；空的下一页后不再加载
        for (int i = 0; i < 9; i++) {
            // Fans are written straight into the server's tables. Together with a, c then has 10
            // fans, which fills a page.
            int fan = server.db.insert("user", "userId", new JSONObject().put("userName", "粉" + i)).getInt("userId");
            server.db.insert("fans", "fansId", new JSONObject().put("fansFromUserId", fan).put("fansToUserId", c).put("fansStatus", 1));
        }
        // Signs in as c again, so the fans list below is viewed as its owner.
        account("uf_c", "丙");
        UserHomeActivity own = home(c);
        own.findViewById(R.id.rl_my_fans).performClick();
        RecyclerView myFans = followPage(next(own, FollowFansActivity.class), 1);
        TextView followBack = myFans.findViewHolderForAdapterPosition(names(myFans).indexOf("甲")).itemView.findViewById(R.id.tv_follow_me);
        // c does not follow a yet, so a's row offers "关注". The click must create a c→a row with
        // fansStatus 1.
        assertEquals("关注", followBack.getText().toString());
        followBack.performClick();
        waitFor(() -> "已关注".contentEquals(followBack.getText()));
        assertEquals("已关注", followBack.getText().toString());
        assertEquals(1, fans(c, a).optInt("fansStatus"));
        // The footer only reads "没有更多数据了" after the list has asked for the next page and got
        // nothing back.
        waitFor(() -> "没有更多数据了".equals(footer(myFans)));
        assertEquals("没有更多数据了", footer(myFans));
    }

    /** 自己主页的作品页和说说页：“更多”里删除一件，这一行和后台的作品都没了，另一件还在 */
    @Test
    public void deletingMyWorkAndPostRemovesThemFromMyHome() throws Exception {
        // Four items are created, two of each type, all with productStatus 2. The product tab and
        // the timeline tab are each expected to show two of them.
        server = server();
        int me = account("ud_a", "甲");
        List<Integer> mine = new ArrayList<>();
        for (int type : new int[]{120, 120, 401, 401}) {
            mine.add(call(OKHttpManager.getInstance().getAppBusiness().addOneProduct(body("productType", type,
                    "productArticleTitle", "作品", "productRecommendText", "说说", "productStatus", 2))).getJSONObject("productInfo").getInt("productId"));
        }
        UserHomeActivity page = home(me);
        // The same delete steps run first on the product tab, then on the timeline tab.
        for (Class<? extends Fragment> shown : List.of(UserHomeProductFragment.class, UserHomeTimeLineFragment.class)) {
            RecyclerView rv = list(tab(page, shown));
            waitFor(() -> rows(rv).size() == 2);
            // Remembers the id of the row about to be deleted, so both the screen and the stored
            // record can be checked.
            int gone = ((ProductUserInfo) rows(rv).get(0)).getProductId();
            rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_more).performClick();
            ListView menu = popupMenu();
            // Item 0 of the "更多" popup is the delete entry. The confirmation dialog that follows
            // must be accepted for the delete to be sent.
            menu.performItemClick(null, 0, 0);
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_button).performClick();
            waitFor(() -> rows(rv).size() == 1);
            // Integer.valueOf makes List.remove drop the id by value. remove(int) would instead
            // drop the element at that position.
            mine.remove(Integer.valueOf(gone));
            assertTrue(mine.contains(((ProductUserInfo) rows(rv).get(0)).getProductId()));
            // Deletion keeps the record and sets its productStatus to 5, so server.db.get still
            // finds it.
            assertEquals(5, server.db.get("product", "productId", gone).optInt("productStatus"));
            assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        }
    }

    /** 管理员（权限 0x1000）在用户主页的菜单里呼叫、复制该用户的号码 */
    @Test
    public void adminMenuCallsAndCopiesTheUsersPhone() throws Exception {
        server = server();
        int b = account("ua_b", "乙");
        // Writes the phone number straight into b's stored user record.
        server.db.get("user", "userId", b).put("userPhone", "13800000001");
        int a = account("ua_a", "甲");
        // Gives a the 0x1000 permission in storage. The sign-in on the next line then reloads a's
        // account, because the first sign-in happened before the permission was set.
        server.db.get("user", "userId", a).put("userPermissions", 4096);
        account("ua_a", "甲");
        UserHomeActivity page = home(b);
        waitFor(() -> !text(page, R.id.tv_my_user_name).isEmpty());
        // The menu closes after each choice, so it is reopened for item 0 (dial) and then item 1
        // (copy).
        for (int item : new int[]{0, 1}) {
            page.findViewById(R.id.menu).performClick();
            popupMenu().performItemClick(null, item, 0);
        }
        // The dial intent is started through the application context, so it is read from the
        // application's shadow, not the activity's.
        Intent dial = shadowOf(page.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:13800000001", dial.getAction() + " " + dial.getData());
        ClipboardManager clip = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("13800000001", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** 断网时点“关注”：提示网络不可用，后台没有这条关注 */
    @Test
    public void followingOfflineSaysTheNetworkIsDown() throws Exception {
        server = server();
        int b = account("uo_b", "乙"), a = account("uo_a", "甲");
        UserHomeActivity page = home(b);
        // With a null active network, ConnectivityManager reports no connection before the click.
        shadowOf((ConnectivityManager) page.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        page.findViewById(R.id.tv_button1).performClick();
        // Runs pending main-looper work so the toast has been posted before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("网络不可用，请检查网络", ShadowToast.getTextOfLatestToast());
        assertEquals("关注", text(page, R.id.tv_button1));
        // No fans row may exist, proving no follow request reached the server.
        assertNull(fans(a, b));
    }
}
