/*
 * Robolectric tests for the "my records" screen and for its picker mode, which chat uses to send a
 * card. Each test starts an AppServer and signs in as an author to create works through the
 * business API. It then signs in as a reader to collect, play or like them, and waits until the
 * server tables hold the expected rows. Next it opens HistoryActivity, switches ViewPager tabs and
 * reads the BaseQuickAdapter data. Lists load asynchronously, so helpers force a layout and the
 * tests poll. tearDown stops the server only when a test started one.
 */
package com.renledex.quting.activity.history;

import static com.renledex.quting.activity.main.chat.ChatAccounts.server;
import static com.renledex.quting.activity.main.chat.ChatAccounts.signIn;
import static com.renledex.quting.net.TestSupport.body;
import static com.renledex.quting.net.TestSupport.call;
import static com.renledex.quting.net.TestSupport.layout;
import static com.renledex.quting.net.TestSupport.popupMenu;
import static com.renledex.quting.net.TestSupport.pull;
import static com.renledex.quting.net.TestSupport.texts;
import static com.renledex.quting.net.TestSupport.tickUntil;
import static com.renledex.quting.net.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.CustomContent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renledex.quting.R;
import com.renledex.quting.activity.main.chat.chat.ChatActivity;
import com.renledex.quting.activity.main.chat.util.ChatHelper;
import com.renledex.quting.activity.play.ProductPlayActivity;
import com.renledex.quting.activity.readtext.ReadTextActivity;
import com.renledex.quting.bean.HistoryInfo;
import com.renledex.quting.bean.PraiseInfo;
import com.renledex.quting.bean.ProductUserInfo;
import com.renledex.quting.database.DBAllManager;
import com.renledex.quting.manager.net.HistoryCollectionNetController;
import com.renledex.quting.manager.net.PraiseNetController;
import com.renledex.quting.net.OKHttpManager;
import com.renledex.quting.util.dialogs.editpop.HomePopData;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import appserver.AppServer;

/** 我的记录：收藏与历史、删除点赞、选一件作品发到聊天里；断网时的提示 */
@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {
    private AppServer server;

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    /**
     * Creates a work for the signed-in user with addOneProduct, using productType 120 and
     * productStatus 2, and returns the productId from the response's productInfo.
     */
    private static int work(String title) throws Exception {
        return call(OKHttpManager.getInstance().getAppBusiness().addOneProduct(body("productType", 120,
                "productArticleTitle", title, "productStatus", 2))).getJSONObject("productInfo").getInt("productId");
    }

    /** 后台替身里该表的行 */
    private List<JSONObject> stored(String table) {
        try {
            // Returns every row of the table. Any failure is rethrown as AssertionError, so
            // callers, including the polling conditions, need not handle checked exceptions.
            return server.db.find(table, x -> true);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static HistoryActivity open(Intent intent) {
        return Robolectric.buildActivity(HistoryActivity.class, intent).setup().get();
    }

    /** 翻到该页签，取它的列表 */
    private static RecyclerView page(FragmentActivity a, int index, int listId) throws InterruptedException {
        // Selects the tab, then takes that position's fragment from the adapter. The wait ensures
        // the fragment's view exists before the list is looked up in it.
        ViewPager pager = a.findViewById(R.id.uc_viewpager);
        pager.setCurrentItem(index);
        Fragment f = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(index);
        waitFor(() -> f.getView() != null);
        return f.getView().findViewById(listId);
    }

    private static List<?> rows(RecyclerView rv) {
        // RecyclerView binds children only after measure and layout. A 480×4000 layout brings rows
        // on screen so that getChildAt and findViewHolderForAdapterPosition return them. The list
        // returned is the adapter's data, not the visible rows.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 4000);
        return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
    }

    /** 收藏了两件、听过一件：收藏页列出两件，再收藏一件后刷新，最上面一行显示新收藏的那件；历史页列出听过的那件，点它打开作品 */
    @Test
    public void collectionsAndHistoryListWhatIKeptAndPlayed() throws Exception {
        server = server();
        signIn("h_author", "作者");
        int a = work("春晓"), b = work("静夜思"), c = work("登高");
        signIn("h_reader", "读者");
        // Two collections and one play. The wait for three rows in "history" shows that both kinds
        // of record are stored in that one table.
        HistoryCollectionNetController.getInstance().excuteAddCollection(a, 120, true, null);
        HistoryCollectionNetController.getInstance().excuteAddCollection(b, 120, true, null);
        HistoryCollectionNetController.getInstance().excuteAdd1PlayProduct(c, 120);
        waitFor(() -> stored("history").size() == 3);

        HistoryActivity history = open(new Intent());
        RecyclerView kept = page(history, 0, R.id.recycler_view);
        // The first tab lists collections only, so the played work c is not among its rows.
        waitFor(() -> rows(kept).size() == 2);
        List<Integer> ids = new ArrayList<>();
        for (Object o : rows(kept)) ids.add(((HistoryInfo) o).getHistoryTargetId());
        assertTrue(ids.toString(), ids.contains(a) && ids.contains(b));
        HistoryCollectionNetController.getInstance().excuteAddCollection(c, 120, true, null);
        waitFor(() -> stored("history").size() == 4);
        // Pull-to-refresh on the list's parent reloads the tab. The new collection then shows as
        // the top row.
        pull((View) kept.getParent());
        waitFor(() -> rows(kept).size() == 3);
        assertTrue(texts(kept.getChildAt(0)).contains("登高"));
        // Tab 3 lists play history, where only work c appears.
        RecyclerView played = page(history, 3, R.id.recycler_view);
        waitFor(() -> rows(played).size() == 1);
        assertEquals(Integer.valueOf(c), ((HistoryInfo) rows(played).get(0)).getHistoryTargetId());
        played.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Clicking a history row starts the playback activity; the assertion checks the started
        // intent's target class.
        Intent opened = shadowOf(history).getNextStartedActivity();
        assertEquals(ProductPlayActivity.class.getName(), opened.getComponent().getClassName());
    }

    /** 点赞页：长按一条“删除点赞”，这一行没了，后台的这条赞成了已删除（2），另一条还在；再赞回它、刷新，各行显示自己的作品，点作品打开播放页 */
    @Test
    public void deletingALikeRemovesItsRowAndItsRecord() throws Exception {
        server = server();
        signIn("hp_author", "作者");
        int a = work("春晓"), b = work("静夜思");
        signIn("hp_reader", "读者");
        // Two likes by the reader, one per work, which puts two rows in the praise table.
        PraiseNetController.getInstance().excuteProductPraise(a, true, 0);
        PraiseNetController.getInstance().excuteProductPraise(b, true, 0);
        waitFor(() -> stored("praise").size() == 2);

        RecyclerView liked = page(open(new Intent()), 2, R.id.rv_comment);
        waitFor(() -> rows(liked).size() == 2);
        PraiseInfo gone = (PraiseInfo) rows(liked).get(0);
        // A long press opens a popup menu, and item 1 is the "delete like" action.
        liked.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        ListView menu = popupMenu();
        assertEquals("删除点赞", ((HomePopData.PopEditInfo) menu.getItemAtPosition(1)).showName);
        menu.performItemClick(null, 1, 0);
        waitFor(() -> rows(liked).size() == 1);
        assertEquals(1, rows(liked).size());
        // Only the like removed through the menu has status 2. The other row keeps status 1, so
        // deletion is per row on the server.
        for (JSONObject p : stored("praise")) assertEquals(p.optInt("praiseId") == gone.getPraiseId() ? 2 : 1, p.optInt("praiseStatus"));
        // Likes the same target again, then waits until the first stored like reads active.
        PraiseNetController.getInstance().excuteProductPraise(gone.getPraiseTargetId(), true, 0);
        waitFor(() -> stored("praise").get(0).optInt("praiseStatus") == 1);
        pull((View) liked.getParent());
        tickUntil(() -> rows(liked).size() == 2);
        // Checks each row after the refresh against its own data: the text of row i must contain
        // the title of the work that row i's like points at.
        for (int i = 0; i < 2; i++) assertTrue(texts(liked.getChildAt(i)).contains(((ProductUserInfo) ((PraiseInfo) rows(liked).get(i)).getPraiseTargetObj()).getProductArticleTitle()));
        ((RecyclerView) liked.getChildAt(0).findViewById(R.id.rv_sub_comment)).getChildAt(0).performClick();
        Intent opened = shadowOf((Activity) liked.getContext()).getNextStartedActivity();
        assertEquals((int) gone.getPraiseTargetId(), ((ProductUserInfo) opened.getParcelableArrayListExtra("productList").get(0)).getProductId());
    }

    /** 正好赞了 10 件：点赞页翻到底，下一页是空的，底部显示“没有更多数据了”，不再一直转 */
    @Test
    public void likesEndingOnAFullPageEndLoadMore() throws Exception {
        server = server();
        signIn("hm_author", "作者");
        List<Integer> works = new ArrayList<>();
        // Exactly ten likes fill the first page, so the list can only learn that it has ended when
        // the next page comes back empty.
        for (int i = 0; i < 10; i++) works.add(work("诗" + i));
        signIn("hm_reader", "读者");
        for (int id : works) PraiseNetController.getInstance().excuteProductPraise(id, true, 0);
        waitFor(() -> stored("praise").size() == 10);

        RecyclerView liked = page(open(new Intent()), 2, R.id.rv_comment);
        // The load-more footer binds only when laid out, so each poll lays the list out 20000 tall
        // before reading its texts.
        waitFor(() -> { layout(liked, 20000); return texts(liked).contains("没有更多数据了"); });
        assertEquals(10, rows(liked).size());
        layout(liked, 20000);
        // The last child is the footer. Its text must be the end message, which shows loading
        // stopped instead of spinning on.
        assertEquals("没有更多数据了", ((TextView) liked.getChildAt(liked.getChildCount() - 1)).getText().toString());
    }

    /** 赞过的文章（praiseType 1）在点赞页显示它的标题，点它打开这篇文章；从聊天里选它，它作为文章卡片返回 */
    @Test
    public void likedArticleShowsAndOpens() throws Exception {
        server = server();
        // Articles are rows in the "news" table, inserted directly here to get a newsId the reader
        // can like.
        int newsId = server.db.insert("news", "newsId", new JSONObject().put("newsTitle", "春游记").put("newsType", 1).put("newsStatus", 0)).getInt("newsId");
        signIn("hn_reader", "读者");
        // praiseType 1 marks the like as an article like. This is set through updateOnePraise
        // rather than the product-praise controller.
        call(OKHttpManager.getInstance().getAppBusiness().updateOnePraise(body("praiseTargetId", newsId, "praiseTargetCommenId", 0, "praiseStatus", 1, "praiseType", 1)));
        RecyclerView liked = page(open(new Intent()), 2, R.id.rv_comment);
        waitFor(() -> rows(liked).size() == 1);
        assertTrue(texts(liked.getChildAt(0)).contains("春游记"));
        liked.getChildAt(0).performClick();
        assertEquals(ReadTextActivity.class.getName(), shadowOf((Activity) liked.getContext()).getNextStartedActivity().getComponent().getClassName());
        // Opening the article also writes it into the local read-text history.
        assertEquals("春游记", DBAllManager.getInstance().getReadTextModel().lastHundredVisitedHistoryItem().getReadTextTitle());

        // Picked from the chat's records, the liked article goes back as a short article card.
        HistoryActivity picker = open(new Intent().putExtra("PARAM_IS_FOR_GET_INFO", true));
        // In picker mode the liked article is listed on tab 6.
        RecyclerView pickable = page(picker, 6, R.id.rv_comment);
        waitFor(() -> rows(pickable).size() == 1);
        pickable.getChildAt(0).performClick();
        assertTrue(picker.isFinishing());
        assertEquals("春游记", new JSONObject(shadowOf(picker).getResultIntent().getStringExtra("ITEM_INFO_JSON")).getString("newsTitle"));
    }

    /** 聊天“+”里的“作品”打开我的作品，点一件，它作为作品卡片发给对方 */
    @Test
    public void pickedWorkIsSentIntoTheChat() throws Exception {
        server = server();
        // signIn returns the account's chat id. The friend is created first so the chat has a
        // target, and the later signIn leaves "me" as the session user.
        String friend = signIn("hk_friend", "乙");
        String me = signIn("hk_me", "甲");
        work("春晓");
        int b = work("静夜思");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("targetId", friend)).setup().get();
        ViewGroup apps = chat.findViewById(R.id.ll_apps);
        // Finds the app entry by its "作品" label rather than its position, then clicks it.
        for (int i = 0; i < apps.getChildCount(); i++) {
            if ("作品".contentEquals(((TextView) apps.getChildAt(i)).getText())) apps.getChildAt(i).performClick();
        }
        // The chat asked for a result, and the same intent opens HistoryActivity in picker mode.
        Intent asked = shadowOf(chat).getNextStartedActivityForResult().intent;
        HistoryActivity picker = open(asked);
        RecyclerView mine = page(picker, 0, R.id.recycler_view);
        waitFor(() -> rows(mine).size() == 2);
        // Row order is not fixed, so the row holding work b is located by its productId.
        int row = ((ProductUserInfo) rows(mine).get(0)).getProductId() == b ? 0 : 1;
        mine.findViewHolderForAdapterPosition(row).itemView.performClick();
        assertTrue(picker.isFinishing());
        // Hands the picker's result back to the chat as if the system delivered it. The chat then
        // sends the card.
        shadowOf(chat).receiveResult(asked, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        // Signing in as the friend makes the messaging client read the receiver's side, where the
        // conversation with "me" must end with the card.
        signIn("hk_friend", "乙");
        CustomContent card = (CustomContent) JMessageClient.getSingleConversation(me).getLatestMessage().getContent();
        assertEquals(b, new JSONObject(card.getStringExtra(ChatHelper.CustomMessageParam.CUSTOM_MESSAGE_CONTENT)).getInt("productId"));
    }

    /** 没有网络时打开我的记录：提示网络不可用 */
    @Test
    public void offlineRecordsSayTheNetworkIsDown() throws Exception {
        // With no active network the device counts as offline, so opening the screen shows the
        // network toast.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        open(new Intent());
        assertEquals("网络不可用，请检查网络", ShadowToast.getTextOfLatestToast());
    }
}
