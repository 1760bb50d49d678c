/*
 * Exercises the website directory, page reading, the hand-off to recording, and translation
 * against LocalServer, a JUnit rule whose db the tests seed. Activities are built one at a time:
 * next checks the intent an activity started, and that intent builds the following screen.
 * openAndParse plays the WebView's start, finish and JavaScript-bridge callbacks by hand, because
 * Robolectric's WebView records calls rather than loading pages. It uses until to wait for
 * WebCollectorParser's results.
 */
package com.renledex.quting.webview.agentwebX5;

import static com.renledex.quting.net.TestSupport.popupMenu;
import static com.renledex.quting.net.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.just.agentwebX5.jsbridge.MyJavascriptInterface;
import com.renledex.quting.R;
import com.renledex.quting.activity.main.main.MainActivity;
import com.renledex.quting.activity.main.websits.WebSitesActivity;
import com.renledex.quting.activity.readtext.ReadTextActivity;
import com.renledex.quting.activity.record.RecordStep1Activity;
import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.bean.OpenWebInfo;
import com.renledex.quting.bean.WebSiteInfo;
import com.renledex.quting.database.DBAllManager;
import com.renledex.quting.database.readtext.ReadTextInfo;
import com.renledex.quting.net.LocalServer;
import com.renledex.quting.util.PersistTool;
import com.renledex.quting.view.DragGrid;
import com.renledex.quting.webview.webcollector.WebCollectorParser;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** 网站目录、网页浏览与朗读、翻译、把网页拿去录音：从应用的界面对接本机后台替身 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApplication.class)
public class WebViewActivityTest {
    /**
     * This HTML is passed through the bridge as the page source; the tests look for its title and
     * for text from both paragraphs in what the app saves or shows.
     */
    private static final String PAGE = "<html><head><title>春天的故事</title></head><body><div class=\"nav\"><a href=\"/\">首页</a></div>"
            + "<div class=\"article\"><h1>春天的故事</h1>"
            + "<p>春天来了，山坡上的小草从土里探出头来，柳树抽出了嫩绿的新芽，燕子从南方飞回来，在屋檐下忙着衔泥筑巢。</p>"
            + "<p>孩子们脱下厚厚的棉衣，在田野里放风筝，笑声传得很远很远，农民伯伯也扛起锄头，到地里播下一年的希望。</p>"
            + "</div></body></html>";
    @Rule
    public final LocalServer server = new LocalServer();

    /**
     * Each call pops one intent from the shadow's queue of started activities, and fails if none
     * was started or if it targets another class.
     */
    private static Intent next(Activity activity, Class<?> cls) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static ShadowWebView web(WebViewActivity page) {
        // Reaches through the X5 wrapper to the android WebView, whose shadow reports loaded URLs,
        // evaluated scripts and registered JavaScript interfaces.
        return shadowOf((android.webkit.WebView) page.mAgentWebX5.getX5WebView().getView());
    }

    /** 网页朗读打开 url：开始加载时向后台查网址（known：后台有这个网址，等查到），载完后页面经 nativeCallbackHandler 交回网页源码，等解析完 */
    private static WebViewActivity openAndParse(String url, boolean known) throws Exception {
        // A bare Activity serves only as the context for startActivityForRead; the intent it
        // starts builds the WebViewActivity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewActivity.startActivityForRead(host, url);
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ShadowWebView web = web(page);
        android.webkit.WebView view = (android.webkit.WebView) page.mAgentWebX5.getX5WebView().getView();
        web.getWebViewClient().onPageStarted(view, url, null);
        if (known) {
            // For a URL the server knows, the test waits until WebCollectorParser's private map,
            // read by reflection, holds the URL, so that lookup is done before the page is
            // finished.
            Field f = WebCollectorParser.class.getDeclaredField("mapUrlToNewsUserInfoOriginId");
            f.setAccessible(true);
            until(() -> {
                try {
                    return ((java.util.Map<?, ?>) f.get(WebCollectorParser.getInstance())).containsKey(url);
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            });
        }
        web.getWebViewClient().onPageFinished(view, url);
        // The finish handler must have evaluated the script that hands the whole HTML to
        // nativeCallbackHandler.getHtmlSource; the test then makes that call itself with PAGE, as
        // the page's script would.
        assertTrue(web.getLastEvaluatedJavascript().contains("nativeCallbackHandler.getHtmlSource(allHtml,origin_url)"));
        ((MyJavascriptInterface) web.getJavascriptInterface("nativeCallbackHandler")).getHtmlSource(PAGE, url);
        // Returns only once the parser has an entry for the URL.
        until(() -> WebCollectorParser.getInstance().getNewsUserInfoByUrl(url) != null);
        return page;
    }

    @Test
    public void directoryTileListsTheSitesOfItsTypeAndOpensOne() throws Exception {
        // The sites are seeded with type masks 1, 2 and 1|8 = 9; the directory tile is expected to
        // list the sites with masks 1 and 9 but not 2, which gives the count of 2 awaited below.
        server.db.insert("webSite", "webSiteId", new JSONObject().put("webSiteName", "读书网").put("webSiteType", 1).put("webSiteMainHost", server.url("books")));
        server.db.insert("webSite", "webSiteId", new JSONObject().put("webSiteName", "新闻网").put("webSiteType", 2).put("webSiteMainHost", server.url("news")));
        server.db.insert("webSite", "webSiteId", new JSONObject().put("webSiteName", "诗词网").put("webSiteType", 1 | 8).put("webSiteMainHost", server.url("poems")));
        // The agreement flag is stored as accepted before MainActivity is built.
        PersistTool.saveBoolean("checkAppAgreement", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_main_app_12).performClick();
        WebSitesActivity sites = Robolectric.buildActivity(WebSitesActivity.class, next(main, WebSitesActivity.class)).setup().get();
        assertEquals("文章文学", ((TextView) sites.findViewById(R.id.tv_title)).getText().toString());
        DragGrid grid = sites.findViewById(R.id.drag_grid);
        // The list arrives from the backend asynchronously, so the test polls the adapter until
        // both matching sites are in it.
        until(() -> grid.getAdapter().getCount() == 2);

        List<String> names = new ArrayList<>();
        // Adapter order is not fixed, so the names are collected and the position of the poem site
        // is looked up rather than assumed.
        for (int i = 0; i < 2; i++) names.add(((WebSiteInfo) grid.getAdapter().getItem(i)).getWebSiteName());
        assertTrue(names.toString(), names.containsAll(List.of("读书网", "诗词网")));
        int poems = names.indexOf("诗词网");
        grid.performItemClick(null, poems, poems);
        OpenWebInfo info = next(sites, WebViewActivity.class).getParcelableExtra("OpenWebInfo");
        assertEquals(server.url("poems"), info.getOpenWebOriginUrl());
        // The opened page is expected to have type 2, even though the site's mask is 9.
        assertEquals(2, info.getOpenWebType());
    }

    @Test
    public void pageIsParsedAndReadAloudWithItsServerRecord() throws Exception {
        String url = server.url("books") + "spring.html";
        // The news row carries the page's URL, and the saved read record is expected to carry its
        // newsId.
        int newsId = server.db.insert("news", "newsId", new JSONObject().put("newsTitle", "春天的故事").put("newsUrl", url).put("newsStatus", 0).put("newsType", 2)).getInt("newsId");
        WebViewActivity page = openAndParse(url, true);
        // On a parsed page, rightbt is expected to save a read record and open ReadTextActivity;
        // the record is then read back as the latest history entry.
        page.findViewById(R.id.rightbt).performClick();
        next(page, ReadTextActivity.class);
        ReadTextInfo read = DBAllManager.getInstance().getReadTextModel().lastHundredVisitedHistoryItem();
        assertEquals("春天的故事", read.getReadTextTitle());
        assertTrue(read.getReadTextContent(), read.getReadTextContent().contains("燕子从南方飞回来") && read.getReadTextContent().contains("孩子们脱下厚厚的棉衣"));
        assertEquals(newsId, read.getReadTextNewsId());
    }

    @Test
    public void pageGoesToRecordingOnceParsed() throws Exception {
        String url = server.url("books") + "record.html";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewActivity.startActivityForRead(host, url);
        WebViewActivity unparsed = Robolectric.buildActivity(WebViewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Before any parse, the same menu path should only show a toast asking for a refresh;
        // idling lets the toast post before it is read.
        unparsed.findViewById(R.id.setbt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.textView_layout20).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("解析失败，请刷新", ShadowToast.getTextOfLatestToast());

        // The server has no news row for this URL, so openAndParse waits only for the parse
        // result.
        WebViewActivity page = openAndParse(url, false);
        page.findViewById(R.id.setbt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.textView_layout20).performClick();
        RecordStep1Activity step1 = Robolectric.buildActivity(RecordStep1Activity.class, next(page, RecordStep1Activity.class)).setup().get();
        assertEquals("春天的故事", ((EditText) step1.findViewById(R.id.edit_text_title)).getText().toString());
        assertTrue(((EditText) step1.findViewById(R.id.edit_text_content)).getText().toString().contains("燕子从南方飞回来"));
    }

    @Test
    public void selectionIsTranslatedWithTheEngineChosenInTheMenu() {
        ReadTextActivity reader = Robolectric.buildActivity(ReadTextActivity.class).setup().get();
        // The translate callback with a word should open WebViewActivity on the first engine's
        // URL, with the word placed after the language pair.
        reader.executeCallback("翻译", "春天");
        WebViewActivity baidu = Robolectric.buildActivity(WebViewActivity.class, next(reader, WebViewActivity.class)).setup().get();
        assertEquals("https://fanyi.baidu.com/?aldtype=85#zh/en/春天", web(baidu).getLastLoadedUrl());

        // 右上角菜单换成搜狗：当前页换成搜狗翻译，之后翻译别的词也用搜狗
        baidu.findViewById(R.id.tv_right).performClick();
        // popupMenu gives the ListView of the showing popup; five entries are expected, and entry
        // 1 picks the second engine.
        ListView menu = popupMenu();
        assertEquals(5, menu.getAdapter().getCount());
        menu.performItemClick(null, 1, 1);
        // Picking an engine finishes the current page and starts a new one that loads the same
        // word on the chosen engine.
        assertTrue(baidu.isFinishing());
        WebViewActivity sogou = Robolectric.buildActivity(WebViewActivity.class, next(baidu, WebViewActivity.class)).setup().get();
        assertEquals("https://fanyi.sogou.com/?keyword=春天", web(sogou).getLastLoadedUrl());
        // A later translation from the reader still uses the engine picked in the menu, so the
        // choice has to outlive that page.
        reader.executeCallback("翻译", "秋天");
        WebViewActivity again = Robolectric.buildActivity(WebViewActivity.class, next(reader, WebViewActivity.class)).setup().get();
        assertEquals("https://fanyi.sogou.com/?keyword=秋天", web(again).getLastLoadedUrl());
    }
}
