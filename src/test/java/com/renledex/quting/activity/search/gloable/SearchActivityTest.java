/*
 * Robolectric tests of global search against an in-process server rule, seeded in setUp with a
 * user, a topic and a news item that share "lily". The search helper types a keyword, clicks
 * search, then polls until the first tab's list, laid out at a fixed height, shows the expected
 * text. row picks a laid-out row by its text so that clicks and view checks go to that row. The
 * tests cover saved keywords, what each result opens, per-tab filtering and paging across repeated
 * searches, the no-data state, and picker mode.
 */
package com.renledex.quting.activity.search.gloable;

import static com.renledex.quting.net.TestSupport.layout;
import static com.renledex.quting.net.TestSupport.texts;
import static com.renledex.quting.net.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.renledex.quting.R;
import com.renledex.quting.activity.main.product.album.detail.MyFragmentPagerAdapter;
import com.renledex.quting.activity.readtext.ReadTextActivity;
import com.renledex.quting.activity.topic.TopicDetailActivity;
import com.renledex.quting.activity.userhome.UserHomeActivity;
import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.net.LocalServer;
import com.renledex.quting.util.PersistTool;
import com.renledex.quting.view.flowlayout.TagFlowLayout;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** 全站搜索：按“搜索”记下关键词，点结果打开它的页面；再搜一个词，综合与作品页都换成它的结果，叫卖广告页列出叫卖广告（作品页不列），作品页翻页到底（12 件，两整页）后停下；叫卖广告行不显示审核中与“···”；未发布的作品不列；选取模式交回结果；搜不到时显示暂无数据（有过结果后也是） */
@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApplication.class)
public class SearchActivityTest {
    /**
     * The rule runs the server around each test and exposes its database for seeding.
     */
    @Rule
    public final LocalServer server = new LocalServer();
    private int topicId;

    @Before
    public void setUp() throws Exception {
        server.db.insert("user", "userId", new JSONObject().put("userName", "lily"));
        // The generated id is kept to compare with the extras of the topic Intent and the saved
        // picker result.
        topicId = server.db.insert("topic", "topicId", new JSONObject().put("topicName", "lily花").put("topicStatus", 2)).getInt("topicId");
        server.db.insert("news", "newsId", new JSONObject().put("newsType", 1).put("newsStatus", 0).put("newsTitle", "lily日记")
                .put("newsContents", "{\"newsContentMain\":\"今天晴\"}"));
    }

    /** 输入关键词点“搜索”，等“综合”页出现 expect；返回列表 */
    private static RecyclerView search(SearchActivity a, String key, String expect) throws Exception {
        // Advances the main looper clock by 600 ms, so work posted earlier runs before the new
        // keyword is typed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ((EditText) a.findViewById(R.id.edit_key_store)).setText(key);
        a.findViewById(R.id.tv_right).performClick();
        ViewPager pager = a.findViewById(R.id.uc_viewpager);
        return until(() -> {
            // Gives null until the fragment has created its list, which makes until try again.
            RecyclerView rv = ((SearchFragment) ((MyFragmentPagerAdapter) pager.getAdapter()).getItem(0)).mRecyclerView;
            if (rv == null) return null;
            // Laying out at 4000 px tall creates the row views that texts reads; rows below that
            // height would not be seen.
            layout(rv, 4000);
            return texts(rv).contains(expect) ? rv : null;
        });
    }

    private static View row(RecyclerView rv, String text) {
        // Looks only at attached children, so the row must lie within the laid-out height.
        for (int i = 0; i < rv.getChildCount(); i++) if (texts(rv.getChildAt(i)).contains(text)) return rv.getChildAt(i);
        throw new AssertionError("no row " + text);
    }

    @Test
    public void keywordIsKeptAndResultsOpen() throws Exception {
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView rv = search(a, "lily", "lily花");
        // The keyword is saved under keys_for_search2 and shown as the first tag.
        assertTrue(PersistTool.getStrings("keys_for_search2").contains("lily"));
        assertEquals("lily", ((TextView) ((TagFlowLayout) a.findViewById(R.id.id_flowlayout)).getChildAt(0)).getText().toString());

        row(rv, "lily花").performClick();
        Intent topic = shadowOf(a).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), topic.getComponent().getClassName());
        // The topic row opens the topic page with the id returned by the insert.
        assertEquals(topicId, topic.getIntExtra("topicId", 0));
        row(rv, "lily日记").performClick();
        assertEquals(ReadTextActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        row(rv, "lily").performClick();
        assertEquals(UserHomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void secondKeywordShowsItsWorksInEveryTab() throws Exception {
        // Works are type 120 with status 2; the type 302 entry belongs to the ad tab; the status 1
        // entry must not be listed; the twelve "春" items drive paging.
        server.db.insert("product", "productId", new JSONObject().put("productType", 120).put("productStatus", 2).put("productArticleTitle", "星河夜"));
        server.db.insert("product", "productId", new JSONObject().put("productType", 120).put("productStatus", 2).put("productArticleTitle", "赵家歌"));
        server.db.insert("product", "productId", new JSONObject().put("productType", 302).put("productStatus", 2).put("productArticleTitle", "星河叫卖"));
        server.db.insert("product", "productId", new JSONObject().put("productType", 120).put("productStatus", 1).put("productArticleTitle", "星河审"));
        for (int i = 1; i <= 12; i++) server.db.insert("product", "productId", new JSONObject().put("productType", 120).put("productStatus", 2).put("productArticleTitle", "春" + i));
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search(a, "星河", "星河夜");
        ViewPager pager = a.findViewById(R.id.uc_viewpager);
        // The works list is taken once and reused, since later searches refill the same list.
        RecyclerView works = ((SearchFragment) ((MyFragmentPagerAdapter) pager.getAdapter()).getItem(1)).mRecyclerView;
        pager.setCurrentItem(1);
        until(() -> { layout(works, 4000); return texts(works).contains("星河夜"); });
        assertFalse(texts(works).contains("星河叫卖"));
        assertFalse(texts(works).contains("星河审"));
        pager.setCurrentItem(3);
        // Tab 3's list may not exist until the pager creates it, so its reference is polled.
        RecyclerView ads = until(() -> ((SearchFragment) ((MyFragmentPagerAdapter) pager.getAdapter()).getItem(3)).mRecyclerView);
        until(() -> { layout(ads, 4000); return texts(ads).contains("星河叫卖"); });
        assertFalse(row(ads, "星河叫卖").findViewById(R.id.tv_status).isShown() || row(ads, "星河叫卖").findViewById(R.id.tv_more).isShown());
        pager.setCurrentItem(0);
        // Back on tab 0, because search waits on the first tab's list.
        search(a, "赵", "赵家歌");
        until(() -> { layout(works, 4000); return texts(works).contains("赵家歌"); });
        search(a, "春", "春7");
        // A taller layout (8000 px) with a wait for both 春1 and the end-of-data text shows the
        // second page loaded and paging stopped after twelve items.
        until(() -> { layout(works, 8000); return texts(works).contains("春1") && texts(works).contains("没有更多数据了"); });
    }

    @Test
    public void pickerReturnsTheTappedResultAndNoMatchShowsNoData() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SearchActivity.startActivityForResult(caller, 1);
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        // The no-match text must appear both before and after a search that had results.
        search(a, "没有这个", "暂无数据");
        search(a, "lily", "lily花");
        search(a, "没有这个", "暂无数据");
        row(search(a, "lily", "lily花"), "lily花").performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The picked result is also saved under searchInfoJson, with the topic id inside
        // searchTargetObj.
        assertEquals(topicId, new JSONObject(PersistTool.getString("searchInfoJson", "{}")).getJSONObject("searchTargetObj").getInt("topicId"));
    }
}
