/*
 * Robolectric tests of ReadTextActivity, the reader that shows text in an X5 WebView loaded with
 * the bundled articleDetail.html and talks to it through script calls and a JavaScript interface.
 * The helpers work together. page reaches the ShadowWebView behind the X5 view. nextJs advances
 * the main looper only until the next script is evaluated. assertPageHas parses an outerFun call
 * and checks that the bundled HTML defines that function. openReader fires page-finished so the
 * reader pushes its latest history entry. row lays out a RecyclerView so a row can be fetched. The
 * tests cover layout under both banner states, the page bridge, the reading list, comments and
 * praise, and handing the text to recording.
 */
package com.renledex.quting.activity.readtext;

import static com.renledex.quting.net.TestSupport.login;
import static com.renledex.quting.net.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.just.agentwebX5.jsbridge.MyJavascriptInterface;
import com.renledex.quting.R;
import com.renledex.quting.activity.acount.login.LoginActivity;
import com.renledex.quting.activity.main.image.ImageViewPagerActivity;
import com.renledex.quting.activity.newtext.input.InputTextToReadActivity;
import com.renledex.quting.activity.play.dialog.CommentDialogFragment;
import com.renledex.quting.activity.readtext.dialog.ReadListAdapter;
import com.renledex.quting.activity.readtext.dialog.ReadListDialogFragment;
import com.renledex.quting.activity.record.RecordStep1Activity;
import com.renledex.quting.ad.AdsMangers;
import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.bean.NewsUserInfo;
import com.renledex.quting.bean.UserCommentInfo;
import com.renledex.quting.database.DBAllManager;
import com.renledex.quting.database.DBReadTextManager;
import com.renledex.quting.net.LocalServer;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 阅读页：控制栏不随广告位隐藏或清空；朗读页面 articleDetail.html 与原生经 outerFun / nativeCallbackHandler 往来；阅读列表换篇、删除；已发布文章的评论（打开时列出已有的评论）、点赞；“更多”把文字拿去录音 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApplication.class)
public class ReadTextActivityTest {
    @Rule
    public final LocalServer server = new LocalServer();

    /**
     * The X5 WebView wraps a system WebView returned by getView; casting it is what lets
     * Robolectric's shadow record loaded URLs, evaluated scripts and registered interfaces.
     */
    private static ShadowWebView page(Activity reader) {
        WebView x5 = reader.findViewById(R.id.x5_webview);
        return shadowOf((android.webkit.WebView) x5.getView());
    }

    /**
     * Builds one paragraph entry with the same four keys the page sends back;
     * articlePageAnswersTheReader checks that the HTML contains these keys.
     */
    private static JSONObject p(int id, String text, int type, String pHtml) throws Exception {
        return new JSONObject().put("pHtml", pHtml).put("pText", text).put("pId", id).put("pType", type);
    }

    /** 主线程只跑到原生向页面发出下一句为止：读完一段后的自动续读不跟着跑 */
    private static String nextJs(ShadowWebView web) {
        // The loop runs at most 100 main-looper tasks and stops as soon as the last evaluated
        // script differs from the one seen on entry. If nothing changes, the unchanged script is
        // returned and the caller's assertion fails on it.
        String before = web.getLastEvaluatedJavascript();
        for (int i = 0; i < 100 && before.equals(web.getLastEvaluatedJavascript()); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        return web.getLastEvaluatedJavascript();
    }

    /** 原生执行的 outerFun.名字(参数) 在页面里有同名函数；返回参数 */
    private static Object assertPageHas(String html, String js, String name) throws Exception {
        // DOTALL lets the argument span lines, as a JSON object may. For
        // javascript:outerFun.checkScroll(3); group 1 is checkScroll and group 2 is 3.
        Matcher m = Pattern.compile("^javascript:outerFun\\.(\\w+)\\((.*)\\);$", Pattern.DOTALL).matcher(js);
        assertTrue(js, m.matches());
        assertEquals(name, m.group(1));
        // The page is expected to define its functions as object-literal members preceded by a
        // space; a definition written in another form would fail this check.
        assertTrue(name, html.contains(" " + name + ":function("));
        // JSONTokener turns the raw argument into a JSONObject for getDetail or a number for
        // checkScroll, so callers compare with toString.
        return new JSONTokener(m.group(2)).nextValue();
    }

    @Test
    public void controlBarStaysWhateverTheBanner() {
        // The same screen is built twice, first with ads off and then on, and the control bar is
        // checked in both states.
        for (boolean adOn : new boolean[]{false, true}) {
            AdsMangers.setADIsOn(adOn);
            AdsMangers.setAdWeight(100); // 有广告时选腾讯优量汇，横幅先清空容器
            ReadTextActivity reader = Robolectric.buildActivity(ReadTextActivity.class).setup().get();
            // The ad container is visible only when ads are switched on, yet the control views
            // below stay shown either way.
            assertEquals(adOn ? View.VISIBLE : View.GONE, reader.findViewById(R.id.adcontainer).getVisibility());
            for (int id : new int[]{R.id.seekBar_read, R.id.tv_read_list, R.id.tv_start, R.id.tv_praise, R.id.tv_share2}) {
                assertTrue(reader.findViewById(id).isShown());
            }
            // The reader layout has no tv_share view; the more action lives on tv_share2.
            assertNull(reader.findViewById(R.id.tv_share));
        }
        // 更多（tv_share2）接 onShareOnClick：未登录先去登录
        ReadTextActivity reader = Robolectric.buildActivity(ReadTextActivity.class).setup().get();
        reader.findViewById(R.id.tv_share2).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void articlePageAnswersTheReader() throws Exception {
        String html;
        // The real asset from the app is read, so the function names and keys are checked against
        // the page actually shipped.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("article/articleDetail.html")) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // 页面经 nativeCallbackHandler 回传的名字和原生解析的字段
        for (String k : new String[]{"nativeCallbackHandler.executeCallback(", "'callback-articleinfo-json'", "'callback-click-p'",
                "newsInfo:", "newsTitle:", "newsHtmlJson:", "contentList:", "pHtml:", "pText:", "pId:", "pType:"}) {
            assertTrue(k, html.contains(k));
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The middle line is an image URL, which the page later reports as a pType 1 paragraph.
        InputTextToReadActivity.startActivityMainAdd(host, "床前明月光\nhttps://example.org/moon.png\n疑是地上霜");
        Robolectric.buildActivity(InputTextToReadActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        // Setting up the input screen starts the reader, and the next recorded intent is the one
        // used to build it.
        Intent open = shadowOf(host).getNextStartedActivity();
        ReadTextActivity reader = Robolectric.buildActivity(ReadTextActivity.class, open).setup().get();
        ShadowWebView web = page(reader);
        assertEquals("file:///android_asset/article/articleDetail.html", web.getLastLoadedUrl());

        // 页面载完：原生把最近一条记录交给页面的 outerFun.getDetail
        web.getWebViewClient().onPageFinished((android.webkit.WebView) reader.<WebView>findViewById(R.id.x5_webview).getView(), web.getLastLoadedUrl());
        JSONObject detail = (JSONObject) assertPageHas(html, web.getLastEvaluatedJavascript(), "getDetail");
        String title = detail.getJSONObject("newsInfo").getString("newsTitle");

        // 页面照它排出的段落回传（标题 0，正文从 1 起，图片段 pType 1）；原生从标题读起，页面标出在读的段落
        JSONArray list = new JSONArray().put(p(1, "床前明月光", 0, "<p>床前明月光</p>"))
                .put(p(2, "https://example.org/moon.png", 1, "<p><img src=\"https://example.org/moon.png\"></p>")).put(p(3, "疑是地上霜", 0, "<p>疑是地上霜</p>"));
        // The paragraph list is serialised to a string and nested as newsHtmlJson, a JSON string
        // inside JSON, matching what the page passes to executeCallback.
        String json = new JSONObject().put("title", title).put("contentList", list).toString();
        MyJavascriptInterface bridge = (MyJavascriptInterface) web.getJavascriptInterface("nativeCallbackHandler");
        bridge.executeCallback("callback-articleinfo-json", new JSONObject().put("newsInfo", new JSONObject().put("newsTitle", title).put("newsHtmlJson", json)).toString());
        // nextJs stops at the first checkScroll, index 0 for the title, before automatic
        // continuation moves on to later paragraphs.
        assertEquals("0", assertPageHas(html, nextJs(web), "checkScroll").toString());

        // 点图片段：停读、看大图；点文字段：从那段读起
        bridge.executeCallback("callback-click-p", "2");
        // Clicking the image paragraph stops reading, so idling the whole looper is safe here and
        // yields checkScroll(-1) with no paragraph marked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("-1", assertPageHas(html, web.getLastEvaluatedJavascript(), "checkScroll").toString());
        assertEquals(ImageViewPagerActivity.class.getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
        // Paragraph 3 is text, so reading restarts there and the first script the reader then
        // sends marks index 3.
        bridge.executeCallback("callback-click-p", "3");
        assertEquals("3", assertPageHas(html, nextJs(web), "checkScroll").toString());
        // Reading started by the last click is paused on the shared ReadTextContentManager
        // instance, since getInstance returns the same object across tests in this process.
        ReadTextContentManager.getInstance().pauseReading();
    }

    /** 打开阅读页，页面载完后显示阅读历史里最近的一条 */
    private static ReadTextActivity openReader() {
        // No extras are passed, so the reader shows the newest entry of the reading history.
        ReadTextActivity reader = Robolectric.buildActivity(ReadTextActivity.class).setup().get();
        ShadowWebView web = page(reader);
        web.getWebViewClient().onPageFinished((android.webkit.WebView) reader.<WebView>findViewById(R.id.x5_webview).getView(), web.getLastLoadedUrl());
        return reader;
    }

    private static View row(RecyclerView rv, int position) {
        // Exact 480 by 1600 measure specs force a layout pass; without it
        // findViewHolderForAdapterPosition returns null for rows that were never bound.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 1600);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void readingListPicksAnotherTextAndDeletesOne() throws Exception {
        login(server, "读者");
        for (String t : new String[]{"第一篇", "第二篇", "第三篇"}) {
            // Each save adds one history row; the list below shows them newest first, 第三篇, 第二篇,
            // 第一篇.
            DBReadTextManager.getInstance().saveTextToDBHistory(64, t, t + "的正文。");
            Thread.sleep(2); // each text gets its own save time, so the list's newest-first order is fixed
        }
        ReadTextActivity reader = openReader();
        reader.findViewById(R.id.tv_read_list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ReadListDialogFragment list = (ReadListDialogFragment) reader.getSupportFragmentManager().findFragmentByTag("ReadListDialogFragment");
        // 1/3 means the open text is the first of three entries.
        assertEquals("1/3", ((TextView) list.getView().findViewById(R.id.tv_read_num_total)).getText().toString());
        RecyclerView rv = list.getView().findViewById(R.id.rv_comment);
        ReadListAdapter rows = (ReadListAdapter) rv.getAdapter();
        assertEquals("第二篇", rows.getItem(1).getReadTextTitle());

        // 删掉第二篇；点第一篇：阅读页换成它，列表关上
        row(rv, 1).findViewById(R.id.text_view_delete).performClick();
        assertEquals(2, DBAllManager.getInstance().getReadTextModel().lastHundredVisitedReadTextInfos().size());
        assertEquals("第一篇", rows.getItem(1).getReadTextTitle());
        row(rv, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing a row makes the reader send that text's body to the page, so the last evaluated
        // script contains it.
        assertTrue(page(reader).getLastEvaluatedJavascript().contains("第一篇的正文。"));
        // A dismissed dialog fragment may be either hidden or removed, so either state passes.
        assertTrue(list.isHidden() || !list.isAdded());
    }

    @Test
    public void publishedArticleTakesCommentsAndPraise() throws Exception {
        // One head image URL is shared by me and another user so the delete-button check cannot
        // depend on the avatar.
        String head = server.url("quting") + "head/reader.png";
        int me = login(server, "读者", "userHeadImage", head).getInt("userId");
        int newsId = server.db.insert("news", "newsId", new JSONObject().put("newsTitle", "春游记").put("newsType", 1).put("newsStatus", 0)
                .put("newsUrl", "https://example.org/spring")).getInt("newsId");
        NewsUserInfo news = new NewsUserInfo();
        news.setNewsId(newsId);
        news.setNewsTitle("春游记");
        news.setNewsUrl("https://example.org/spring");
        news.setNewsContents(new JSONObject().put("newsContentMain", "春天去郊外踏青。").toString());
        // Saving the news to history makes openReader show this published article, which enables
        // comments and praise.
        DBReadTextManager.getInstance().saveNewsInfoToDBHistory(news);
        int other = server.db.insert("user", "userId", new JSONObject().put("userName", "老王").put("userHeadImage", head)).getInt("userId"); // 老王与我头像相同
        server.db.insert("comment", "commentId", new JSONObject().put("commentTargetId", newsId).put("commentType", 0).put("commentUserId", other)
                .put("commentStatus", 0).put("commentContent", "去年也去过"));
        // This praise has another praiseType on the same target id; the count of 1 after my own
        // praise shows it is not counted for this article.
        server.db.insert("praise", "praiseId", new JSONObject().put("praiseUserId", other).put("praiseTargetId", newsId).put("praiseType", 2).put("praiseStatus", 1)); // 老王赞了同号的作品
        AdsMangers.setADIsOn(false); // 评论列表头上没有广告位
        ReadTextActivity reader = openReader();
        RecyclerView rv = reader.findViewById(R.id.rv_comment);
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        // Comments load asynchronously; exactly the one seeded comment is awaited before the count
        // label is checked.
        until(() -> rows.getData().size() == 1);
        assertEquals("1", ((TextView) reader.findViewById(R.id.tv_comment)).getText().toString());

        for (String text : new String[]{"写得真好", "我也想去"}) {
            reader.findViewById(R.id.tv_comment).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The comment dialog is found among the activity's fragments by type because no tag is
            // used for it.
            View dialog = reader.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof CommentDialogFragment).findFirst().get().getView();
            ((EditText) dialog.findViewById(R.id.bar_edit_text)).setText(text);
            dialog.findViewById(R.id.bar_btn_send).performClick();
            // Each send is awaited until the comment shows in the adapter, so the second send
            // starts only after the first has landed.
            until(() -> rows.getData().stream().anyMatch(c -> text.equals(((UserCommentInfo) c).getCommentContent())));
        }
        // 1 seeded comment plus 2 sent gives 3.
        assertEquals("3", ((TextView) reader.findViewById(R.id.tv_comment)).getText().toString());
        // Rows are newest first: my second comment, then my first, then the seeded one.
        assertEquals("我也想去", ((TextView) row(rv, 0).findViewById(R.id.tv_content)).getText().toString());
        assertEquals("写得真好", ((TextView) row(rv, 1).findViewById(R.id.tv_content)).getText().toString());
        assertEquals("去年也去过", ((TextView) row(rv, 2).findViewById(R.id.tv_content)).getText().toString());
        // 删除键只在我自己的评论上，不看头像
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.tv_delete).getVisibility());
        assertEquals(View.INVISIBLE, row(rv, 2).findViewById(R.id.tv_delete).getVisibility());
        // The server holds exactly two comments from me on this article with commentType 0.
        assertEquals(2, server.db.find("comment", c -> c.optInt("commentTargetId") == newsId && c.optInt("commentUserId") == me && c.optInt("commentType") == 0).size());

        // With no praise yet the label reads 点赞; after praising it shows the count 1.
        assertEquals("点赞", ((TextView) reader.findViewById(R.id.tv_praise)).getText().toString());
        reader.findViewById(R.id.tv_praise).performClick();
        until(() -> "1".equals(((TextView) reader.findViewById(R.id.tv_praise)).getText().toString()));
        // My praise is stored with praiseType 1 and praiseStatus 1.
        assertEquals(1, server.db.first("praise", p -> p.optInt("praiseTargetId") == newsId && p.optInt("praiseUserId") == me && p.optInt("praiseType") == 1).getInt("praiseStatus"));
        // A later row for me with a different praiseType and status 2 must not undo the praise
        // shown on reopening.
        server.db.insert("praise", "praiseId", new JSONObject().put("praiseUserId", me).put("praiseTargetId", newsId).put("praiseType", 2).put("praiseStatus", 2)); // 我赞过又取消同号的作品
        ReadTextActivity again = openReader();
        // Waiting for all 3 comments confirms the reopened reader finished loading before the
        // praise label is read.
        until(() -> ((BaseQuickAdapter<?, ?>) ((RecyclerView) again.findViewById(R.id.rv_comment)).getAdapter()).getData().size() == 3);
        // The label still shows 1 and the button is selected, so the state is taken from my
        // praiseType 1 record.
        assertEquals("1", ((TextView) again.findViewById(R.id.tv_praise)).getText().toString());
        assertTrue(again.findViewById(R.id.tv_praise).isSelected());
    }

    @Test
    public void moreMenuRecordsThePublishedText() throws Exception {
        // Logging in makes the more button open its menu instead of the login screen.
        login(server, "读者");
        NewsUserInfo news = new NewsUserInfo();
        news.setNewsId(server.db.insert("news", "newsId", new JSONObject().put("newsTitle", "秋夜").put("newsType", 1).put("newsStatus", 0)).getInt("newsId"));
        news.setNewsTitle("秋夜");
        news.setNewsUrl("https://example.org/autumn");
        news.setNewsContents(new JSONObject().put("newsContentMain", "秋夜的月亮格外明亮。").toString());
        DBReadTextManager.getInstance().saveNewsInfoToDBHistory(news);
        ReadTextActivity reader = openReader();
        // Both menu items lead to RecordStep1Activity; they differ only in the PARAM_RECORD_FOR
        // extra, 0 for layout20 and 3 for layout21.
        for (int id : new int[]{R.id.textView_layout20, R.id.textView_layout21}) {
            reader.findViewById(R.id.tv_share2).performClick();
            // The most recent dialog is the more menu opened by the click above.
            ShadowDialog.getLatestDialog().findViewById(id).performClick();
            Intent record = shadowOf(reader).getNextStartedActivity();
            assertEquals(RecordStep1Activity.class.getName(), record.getComponent().getClassName());
            RecordStep1Activity step1 = Robolectric.buildActivity(RecordStep1Activity.class, record).setup().get();
            // The article title is carried into the first recording step.
            assertEquals("秋夜", ((EditText) step1.findViewById(R.id.edit_text_title)).getText().toString());
            assertEquals(id == R.id.textView_layout20 ? 0 : 3, record.getIntExtra("PARAM_RECORD_FOR", -1));
        }
    }
}
