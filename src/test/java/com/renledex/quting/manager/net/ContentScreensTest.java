/*
 * Drives several screens and controllers against a local server: global search, topic comments,
 * article editing, product deletion and the review desk. Data is made either straight in the
 * server's tables or through call. call finds a method of ActionFactory.AppBusiness by name,
 * invokes it with a request body built from key-value pairs, and returns the response as JSON.
 * login reuses a stored user by name or creates one with the given permissions. texts walks a view
 * tree and collects the text of each TextView with a given id. Each test then checks what the
 * screen shows or what the server's tables hold.
 */
package com.renledex.quting.manager.net;

import static com.renledex.quting.net.TestSupport.body;
import static com.renledex.quting.net.TestSupport.layout;
import static com.renledex.quting.net.TestSupport.loginAs;
import static com.renledex.quting.net.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mentions.edit.listener.InsertData;
import com.renledex.quting.R;
import com.renledex.quting.activity.article.edit.EditArticleActivity;
import com.renledex.quting.activity.article.edit.ToutiaoRichEditor;
import com.renledex.quting.activity.main.my.review.auth.ReviewOthersActivity;
import com.renledex.quting.activity.main.product.album.detail.MyFragmentPagerAdapter;
import com.renledex.quting.activity.search.gloable.SearchActivity;
import com.renledex.quting.activity.search.gloable.SearchFragment;
import com.renledex.quting.activity.search.gloable.SearchInfo;
import com.renledex.quting.activity.topic.TopicCommentFragment;
import com.renledex.quting.activity.topic.TopicDetailActivity;
import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.app.proxy.NormalActivity;
import com.renledex.quting.app.proxy.ProxyActivityManager;
import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.manager.richtext.tag.TopicTag;
import com.renledex.quting.net.ActionFactory;
import com.renledex.quting.net.LocalServer;
import com.renledex.quting.net.OKHttpManager;
import com.renledex.quting.net.TestSupport;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.RequestBody;
import retrofit2.Call;

/** 全站搜索、话题评论、写文章、删除自己的作品、审核台的其它：从应用的界面或控制器对接本机后台替身 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApplication.class)
public class ContentScreensTest {
    @Rule
    public final LocalServer server = new LocalServer();
    /**
     * This is the shared OKHttpManager whose AppBusiness service call() invokes.
     */
    private final OKHttpManager http = OKHttpManager.getInstance();

    /**
     * Users are found by userName, so switching back to an earlier user keeps the same stored user
     * and with it ownership of what they made. A new user gets an empty head image and the given
     * permissions.
     */
    private void login(String name, int permissions) throws Exception {
        JSONObject me = server.db.first("user", x -> x.optString("userName").equals(name));
        if (me == null) TestSupport.login(server, name, "userHeadImage", "", "userPermissions", permissions);
        else loginAs(me);
    }

    /** 经 ActionFactory.AppBusiness 里名为 api 的接口发一个请求 */
    @SuppressWarnings("unchecked")
    private JSONObject call(String api, Object... kv) throws Exception {
        // The named method must take exactly one RequestBody; an unknown name makes getMethod
        // throw NoSuchMethodException. body(kv) builds the request body from alternating keys and
        // values.
        return TestSupport.call((Call<AppBean<AppData>>) ActionFactory.AppBusiness.class.getMethod(api, RequestBody.class).invoke(http.getAppBusiness(), body(kv)));
    }

    /**
     * The walk is depth first, with a parent before its children, so texts come out in view order.
     * out is returned so calls can be chained.
     */
    private static List<String> texts(View v, int id, List<String> out) {
        if (v.getId() == id && v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), id, out);
        return out;
    }

    /** 1. 首页搜索：综合页按用户名搜出用户行；专辑页搜出匹配的专辑 */
    @Test
    public void searchShowsUsersAndAlbums() throws Exception {
        login("lily", 0);
        // This makes one published product, one album with status 2 and one with status 1. Only
        // the status 2 album is expected in the album tab.
        call("addOneProduct", "productType", 176, "productStatus", 2, "productArticleTitle", "lily之歌");
        call("addOneAlbum", "albumTitle", "lily的专辑", "albumType", 1, "albumStatus", 2);
        call("addOneAlbum", "albumTitle", "lily草稿", "albumType", 1, "albumStatus", 1);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_key_store)).setText("lily");
        // The main looper is advanced 600 ms after typing, so tasks due within that time run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ViewPager pager = activity.findViewById(R.id.uc_viewpager);
        // Page 0 is the combined results; the test reads the fragment's mRecyclerView field
        // directly.
        RecyclerView all = ((SearchFragment) ((MyFragmentPagerAdapter) pager.getAdapter()).getItem(0)).mRecyclerView;
        until(() -> all.getAdapter().getItemCount() >= 2);
        layout(all, 4000);
        // The first tv_title in the combined list must be the user row "lily".
        assertEquals("lily", texts(all, R.id.tv_title, new ArrayList<>()).get(0));

        pager.setCurrentItem(4);
        RecyclerView albums = ((SearchFragment) ((MyFragmentPagerAdapter) pager.getAdapter()).getItem(4)).mRecyclerView;
        // until keeps polling while the album data is empty, then returns the rows.
        List<?> rows = until(() -> ((BaseQuickAdapter<?, ?>) albums.getAdapter()).getData().isEmpty() ? null
                : ((BaseQuickAdapter<?, ?>) albums.getAdapter()).getData());
        assertEquals(1, rows.size());
        // The single album row carries search type 32768.
        assertEquals(32768, ((SearchInfo) rows.get(0)).getSearchType());
        layout(albums, 4000);
        assertEquals("lily的专辑", texts(albums, R.id.tv_title, new ArrayList<>()).get(0));
    }

    /** 2. 话题页评论：作品评论与资讯评论都按评论行显示（卡片带作品、资讯现在的评论数），评论开头的 #话题# 可点开话题页 */
    @Test
    public void topicCommentsShowAndTheirTagsOpenTheTopic() throws Exception {
        login("阿梅", 0);
        // The topic is inserted directly, while the news item and products go through the API so
        // they belong to 阿梅.
        int topicId = server.db.insert("topic", "topicId", new JSONObject().put("topicName", "春雨").put("topicStatus", 2)).getInt("topicId");
        int newsId = call("addOneNews", "newsType", 2, "newsUrl", "http://news.example/rain", "newsTitle", "春雨贵如油", "newsOrigin", "新闻网").getInt("newsId");
        // An extra product is added before 静夜思; only the second product's id is used as a comment
        // target.
        call("addOneProduct", "productType", 120, "productStatus", 2, "productArticleTitle", "占位");
        int productId = call("addOneProduct", "productType", 120, "productStatus", 2, "productArticleTitle", "静夜思").getJSONObject("productInfo").getInt("productId");
        Map<ForegroundColorSpan, InsertData> tags = new HashMap<>();
        // The tag's formatted text is put before each comment's content, and the same tag map is
        // later stored as topic relations for each comment.
        TopicTag tag = new TopicTag("春雨", topicId, 0);
        tags.put(new ForegroundColorSpan(0), tag);
        String html = tag.formatData().formatCharSequence().toString();
        // Each pair is a comment type and its text: "21" comments on the product, and "0" comments
        // on the news item.
        String[][] comments = {{"21", "好诗"}, {"21", "再读"}, {"0", "好雨"}};
        for (int i = 0; i < comments.length; i++) {
            String[] c = comments[i];
            // Type "0" targets newsId; any other type targets productId.
            int target = c[0].equals("0") ? newsId : productId;
            int commentId = call("addOneComment", "commentTargetId", target, "commentType", Integer.parseInt(c[0]), "commentFatherId", 0,
                    "commentContent", c[1], "commentContentHtml", html + c[1]).getJSONObject("commentInfo").getInt("commentId");
            // 作品评论按（作品，评论）、资讯评论按（评论，资讯）记下话题关系，如 CommentListDialog 与 ReadTextPresenterCompl
            if (c[0].equals("0")) InsertDataController.getInstance().excuteInsertDataMap(tags, 16, commentId, newsId);
            else InsertDataController.getInstance().excuteInsertDataMap(tags, 16, productId, commentId);
            // 关系按评论的先后记下（请求是异步的，等这条记好再发下一条）
            int made = i + 1;
            until(() -> server.db.find("topicRelation", x -> true).size() == made);
        }

        TopicDetailActivity activity = Robolectric.buildActivity(TopicDetailActivity.class, new Intent().putExtra("topicId", topicId)).setup().get();
        ((ViewPager) activity.findViewById(R.id.uc_viewpager)).setCurrentItem(3);
        TopicCommentFragment fragment = until(() -> (TopicCommentFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TopicCommentFragment).findFirst().orElse(null));
        RecyclerView list = fragment.mRecyclerView;
        until(() -> list.getAdapter().getItemCount() >= 3);
        layout(list, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            // Non-breaking spaces are turned into plain spaces and then trimmed, so the text
            // compares as "#春雨# ...".
            rows.add(((TextView) row.findViewById(R.id.tv_user_name)).getText() + ":" + ((TextView) row.findViewById(R.id.tv_comment2)).getText().toString().replace('\u00a0', ' ').trim());
        }
        // Rows come out in reverse order of creation: 好雨 was made last and is listed first.
        assertEquals("[阿梅:#春雨# 好雨, 阿梅:#春雨# 再读, 阿梅:#春雨# 好诗]", rows.toString());
        assertTrue(texts(list, R.id.tv_title, new ArrayList<>()).contains("@新闻网:春雨贵如油"));
        assertTrue(texts(list, R.id.tv_content, new ArrayList<>()).contains("静夜思"));
        // The news item has one comment and 静夜思 has two; the list yields five tv_replay_times
        // values, the 1 first and then four 2s.
        assertEquals("[1, 2, 2, 2, 2]", texts(list, R.id.tv_replay_times, new ArrayList<>()).toString());

        TextView first = list.getChildAt(0).findViewById(R.id.tv_comment2);
        // The first row's comment text is a Spanned, and its first ClickableSpan is the #春雨# link,
        // which the test clicks directly.
        ClickableSpan[] links = ((Spanned) first.getText()).getSpans(0, first.getText().length(), ClickableSpan.class);
        links[0].onClick(first);
        // The click must start TopicDetailActivity with the topic's id and name as extras.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(topicId, next.getIntExtra("topicId", 0));
        assertEquals("#春雨#", next.getStringExtra("topicName").replace('\u00a0', ' ').trim());
    }

    /** 3. 写文章：存下的标题是编辑器送来的标题 */
    @Test
    public void articleKeepsTheEditorsTitle() throws Exception {
        login("写手", 0);
        EditArticleActivity activity = Robolectric.buildActivity(EditArticleActivity.class).setup().get();
        ToutiaoRichEditor editor = activity.findViewById(R.id.rich_edit);
        // The JavaScript interface registered as "AndroidEditor" is taken from the WebView's
        // shadow, so the page's events can be sent without running any JavaScript.
        ToutiaoRichEditor.JsBridge page = (ToutiaoRichEditor.JsBridge) shadowOf(editor).getJavascriptInterface("AndroidEditor");
        // 编辑器页面点“发布”时送出的事件
        page.callback("callback-send-title", "我的第二篇：夜雨");
        page.callback("callback-send-html", "<h1>我的第二篇：夜雨</h1><p>夜里下起了小雨</p>");
        page.callback("callback-send-json", "{\"title\":\"我的第二篇：夜雨\",\"text\":\"夜里下起了小雨\",\"images\":[],\"videos\":[],\"tags\":[]}");
        // "callback-send-ok" is the last event sent; the test then polls the news table for the
        // saved row.
        page.callback("callback-send-ok", "1");
        JSONObject article = until(() -> server.db.first("news", x -> x.has("newsTitle")));
        // The stored title must be exactly what "callback-send-title" carried.
        assertEquals("我的第二篇：夜雨", article.getString("newsTitle"));
    }

    /** 4. 作者删除自己的作品（状态 5）；别人删不了 */
    @Test
    public void ownerDeletesOwnWork() throws Exception {
        login("作者", 0);
        // The product belongs to 作者, since it was created while logged in as that user.
        int id = call("addOneProduct", "productType", 176, "productStatus", 2, "productArticleTitle", "旧作").getJSONObject("productInfo").getInt("productId");
        AtomicReference<String> result = new AtomicReference<>();
        ProductNetController.ProductUpdateStatusListener listener = new ProductNetController.ProductUpdateStatusListener() {
            @Override
            public void onUpdateProductSuccess(int position, int status) {
                result.set("ok" + status);
            }

            @Override
            public void onUpdateProductError(String msg) {
                result.set(msg);
            }
        };
        // 路人 tries first and must get "无审核权限". The listener keeps only the latest outcome.
        login("路人", 0);
        ProductNetController.getInstance().excuteUpdateProductStatus(id, 5, 0, listener);
        // until(result::get) polls until the listener has set a value.
        assertEquals("无审核权限", until(result::get));
        login("作者", 0);
        // The result is cleared so the wait below can only see the second outcome.
        result.set(null);
        ProductNetController.getInstance().excuteUpdateProductStatus(id, 5, 0, listener);
        // Success reports "ok" followed by the new status, 5.
        assertEquals("ok5", until(result::get));
        assertEquals(5, server.db.get("product", "productId", id).getInt("productStatus"));
    }

    /** 5. 审核台“其它”：0 把审核中的文章设为正常，2 把待审核的配乐设为通过 */
    @Test
    public void reviewOthersSetsPendingArticlesAndMusic() throws Exception {
        login("编辑", 1);
        // This adds two web articles and two music entries. 甲 is then given status 4, and after
        // the second button it must still be 4 while 乙 reaches 2.
        for (String t : new String[]{"一", "二"}) call("addWebArticle", "articleId", 0, "articleHtmlLabel", "<p>" + t + "</p>", "articleHtmlJson", "{\"title\":\"" + t + "\"}");
        for (String t : new String[]{"甲", "乙"}) call("addOneMusic", "musicName", t, "musicType", 1);
        server.db.first("music", x -> x.optString("musicName").equals("甲")).put("musicStatus", 4);
        NormalActivity activity = Robolectric.buildActivity(NormalActivity.class,
                new Intent().putExtra(ProxyActivityManager.CLASS_PATH, ReviewOthersActivity.class.getName())).setup().get();
        activity.findViewById(R.id.button_check_music1).performClick();
        // button_check_music1 must bring both articles to status 0.
        until(() -> server.db.find("news", x -> x.optInt("newsStatus") == 0).size() == 2);
        activity.findViewById(R.id.button_check_music2).performClick();
        until(() -> server.db.first("music", x -> x.optString("musicName").equals("乙")).optInt("musicStatus") == 2);
        assertEquals(4, server.db.first("music", x -> x.optString("musicName").equals("甲")).getInt("musicStatus"));
    }
}
