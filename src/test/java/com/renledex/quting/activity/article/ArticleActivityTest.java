/*
 * Checks article and news lists against rows seeded into the local server. Every row type appears
 * without manager controls, and tapping a row opens the reader or returns the pick. The home news
 * tab lists only news, the author's own articles can be deleted or reopened for editing, and an
 * empty draft is not sent. setUp inserts one author and four articles, one per row type. Helpers
 * find a row by title, read what the reader shows, and log in as the author.
 */
package com.renledex.quting.activity.article;

import static com.renledex.quting.net.TestSupport.pickInMenu;
import static com.renledex.quting.net.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renledex.quting.R;
import com.renledex.quting.activity.article.edit.EditArticleActivity;
import com.renledex.quting.activity.article.edit.ToutiaoRichEditor;
import com.renledex.quting.activity.history.HistoryActivity;
import com.renledex.quting.activity.main.main.MainActivity;
import com.renledex.quting.activity.main.product.album.detail.MyFragmentPagerAdapter;
import com.renledex.quting.activity.readtext.ReadTextActivity;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.bean.NewsInfo;
import com.renledex.quting.bean.UserInfo;
import com.renledex.quting.net.LocalServer;
import com.renledex.quting.util.PersistTool;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.HashSet;
import java.util.Set;

/** 文章与资讯：频道行、点开阅读或选取、首页网站页的资讯、我的文章的重新编辑与删除、空文章不发布 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApplication.class)
public class ArticleActivityTest {
    @Rule
    public final LocalServer server = new LocalServer();
    private int author;

    @Before
    public void setUp() throws Exception {
        // The author's id and token are reused by login() and as the owner of each article.
        author = server.db.insert("user", "userId", new JSONObject().put("userName", "作者").put("userToken", "tk-a")).getInt("userId");
        JSONArray logos = new JSONArray().put("http://127.0.0.1:9/1.png").put("http://127.0.0.1:9/2.png").put("http://127.0.0.1:9/3.png");
        // 四种行：无图、右图、大图、三图
        for (int itemType : new int[]{0, 11, 12, 13}) {
            // newsType 1, status 0, one per item type. Title and body carry the type, for example
            // 文章12 and 正文12, which later tests look up.
            server.db.insert("news", "newsId", new JSONObject().put("newsType", 1).put("newsStatus", 0).put("newsUserId", author)
                    .put("newsTitle", "文章" + itemType).put("newsItemType", itemType).put("newsItemLogos", logos.toString())
                    .put("newsContents", "{\"newsContentMain\":\"正文" + itemType + "\"}").put("articleTypeList", new JSONArray().put(198)));
        }
    }

    /** 列表里标题为 title 的行 */
    private static View row(RecyclerView rv, String title) throws Exception {
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        // The lambda returns null until the loaded data holds the title; until keeps retrying
        // while it gets null.
        int pos = until(() -> {
            for (int i = 0; i < rows.getData().size(); i++) if (title.equals(((NewsInfo) rows.getData().get(i)).getNewsTitle())) return i;
            return null;
        });
        // Scrolling first makes the list bind that row, so a view holder exists for it.
        rv.scrollToPosition(pos);
        return until(() -> rv.findViewHolderForAdapterPosition(pos)).itemView;
    }

    /** 阅读页载完后交给页面的那篇 */
    private static String readerShows(Intent open) {
        ReadTextActivity reader = Robolectric.buildActivity(ReadTextActivity.class, open).setup().get();
        // The X5 view wraps a system WebView, whose shadow records loads and evaluated scripts.
        android.webkit.WebView view = (android.webkit.WebView) reader.<WebView>findViewById(R.id.x5_webview).getView();
        ShadowWebView web = shadowOf(view);
        // Fires page-finished by hand, so the reader runs the script that hands over the article;
        // that last script is returned.
        web.getWebViewClient().onPageFinished(view, web.getLastLoadedUrl());
        return web.getLastEvaluatedJavascript();
    }

    @Test
    public void approvedArticlesShowNoManagerControls() throws Exception {
        ArticleActivity activity = Robolectric.buildActivity(ArticleActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.recycler_view);
        Set<Integer> types = new HashSet<>();
        // 往下翻，看过四种行
        for (int i = 0; i < 300 && types.size() < 4; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (int c = 0; c < rv.getChildCount(); c++) {
                View row = rv.getChildAt(c);
                if (row.findViewById(R.id.tv_status) == null) continue;
                types.add(rv.getChildViewHolder(row).getItemViewType());
                assertEquals(View.GONE, row.findViewById(R.id.tv_status).getVisibility());
                assertEquals(View.GONE, row.findViewById(R.id.tv_more).getVisibility());
            }
            rv.scrollBy(0, 200);
            // A short real-time pause lets background loading progress between steps.
            Thread.sleep(20);
        }
        assertEquals(Set.of(0, 11, 12, 13), types);
    }

    /** 点一篇文章在阅读页读它；为选文章打开时，点的那篇交回给调用方 */
    @Test
    public void tappedArticleIsReadOrPicked() throws Exception {
        ArticleActivity browse = Robolectric.buildActivity(ArticleActivity.class).setup().get();
        row(browse.findViewById(R.id.recycler_view), "文章11").performClick();
        Intent open = shadowOf(browse).getNextStartedActivity();
        assertEquals(ReadTextActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(readerShows(open).contains("文章11"));

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ArticleActivity.startActivityForResult(caller, 0, 7);
        ArticleActivity pick = Robolectric.buildActivity(ArticleActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        row(pick.findViewById(R.id.recycler_view), "文章12").performClick();
        // In pick mode the tap finishes the screen with the title, body and id as result extras.
        assertTrue(pick.isFinishing());
        Intent result = shadowOf(pick).getResultIntent();
        assertEquals("文章12", result.getStringExtra(ArticleActivity.PARAM_TITLE));
        assertEquals("正文12", result.getStringExtra(ArticleActivity.PARAM_CONTENT));
        assertEquals(server.db.first("news", x -> x.optString("newsTitle").equals("文章12")).getInt("newsId"), result.getIntExtra(ArticleActivity.PARAM_ID, 0));
    }

    /** 首页“网站”页列出资讯（不含文章），点一条在阅读页读它 */
    @Test
    public void homeNewsTabListsNewsToRead() throws Exception {
        for (String t : new String[]{"今日要闻", "天气预报"}) {
            // newsType 2 rows are news, not articles. Each title's hash makes its URL distinct.
            server.db.insert("news", "newsId", new JSONObject().put("newsType", 2).put("newsStatus", 0).put("newsTitle", t)
                    .put("newsUrl", "http://news.example/" + t.hashCode()).put("newsContents", "{\"newsContentMain\":\"" + t + "\"}"));
        }
        PersistTool.saveBoolean("checkAppAgreement", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager tabs = until(() -> main.findViewById(R.id.uc_viewpager));
        // Tab 1 holds the news page.
        tabs.setCurrentItem(1);
        Fragment news = ((MyFragmentPagerAdapter) tabs.getAdapter()).getItem(1);
        RecyclerView rv = until(() -> news.getView() == null ? null : news.getView().findViewById(R.id.recycler_view));
        // Waits for 天气预报 to load. The list must then hold only the two news rows, none of the four
        // articles.
        row(rv, "天气预报");
        assertEquals(2, ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size());
        row(rv, "今日要闻").performClick();
        assertTrue(readerShows(shadowOf(main).getNextStartedActivity()).contains("今日要闻"));
    }

    private void login() {
        UserInfo u = new UserInfo();
        u.userId = author;
        u.userName = "作者";
        u.userToken = "tk-a";
        // Caches the author as logged in; the JSON repeats the same id, name and token.
        AppAcountCache.login(u, "{\"userId\":" + author + ",\"userName\":\"作者\",\"userToken\":\"tk-a\"}");
    }

    /** 我的记录 → 我的文章：“···”菜单删除一篇（后台标为删除、行消失），重新编辑另一篇 */
    @Test
    public void myArticlesAreDeletedOrEditedAgain() throws Exception {
        login();
        // Page index 4 opens the author's articles tab, which is also read from the pager below.
        HistoryActivity mine = Robolectric.buildActivity(HistoryActivity.class, new Intent().putExtra("PARAM_PAGE_INDEX", 4)).setup().get();
        ViewPager pager = mine.findViewById(R.id.uc_viewpager);
        RecyclerView rv = until(() -> ((MyFragmentPagerAdapter) pager.getAdapter()).getItem(4).getView().findViewById(R.id.recycler_view));
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        menu(row(rv, "文章0"), "删除文章");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_button).performClick();
        // Waits until one of the four rows is gone.
        until(() -> rows.getData().size() == 3);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Deletion sets newsStatus to 1 instead of removing the record.
        assertEquals(1, server.db.first("news", x -> x.optString("newsTitle").equals("文章0")).getInt("newsStatus"));

        menu(row(rv, "文章13"), "重新编辑");
        Intent edit = shadowOf(mine).getNextStartedActivity();
        assertEquals(EditArticleActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("文章13", edit.getStringExtra("PARAM_EDIT_ARTICLE_TITLE"));
        // The editor receives the article's title and id as extras.
        assertEquals(server.db.first("news", x -> x.optString("newsTitle").equals("文章13")).getInt("newsId"), edit.getIntExtra("PARAM_EDIT_ARTICLE_ID", 0));
    }

    /**
     * Opens a row's "···" menu and picks the entry with the given text.
     */
    private static void menu(View row, String item) {
        row.findViewById(R.id.tv_more).performClick();
        pickInMenu(item);
    }

    /** 写文章：标题或正文空着点“发布”，页面提示，后台不收 */
    @Test
    public void emptyArticleIsNotPublished() throws Exception {
        login();
        EditArticleActivity activity = Robolectric.buildActivity(EditArticleActivity.class).setup().get();
        ToutiaoRichEditor editor = activity.findViewById(R.id.rich_edit);
        activity.findViewById(R.id.tv_right_button).performClick();
        // Publishing only asks the editor page to run RE.send(); the page's reply is simulated
        // next through the AndroidEditor bridge.
        assertEquals("RE.send()", shadowOf(editor).getLastEvaluatedJavascript());
        // 页面的 send() 见标题或正文为空时送回的事件
        ((ToutiaoRichEditor.JsBridge) shadowOf(editor).getJavascriptInterface("AndroidEditor")).callback("callback-show-toast", "标题和正文不能为空");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("标题和正文不能为空", ShadowToast.getTextOfLatestToast());
        // Only the four seeded rows exist, so nothing was inserted.
        assertEquals(4, server.db.find("news", x -> true).size());
    }
}
