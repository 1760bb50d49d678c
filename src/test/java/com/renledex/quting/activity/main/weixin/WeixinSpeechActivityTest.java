/*
 * Covers WeixinSpeechActivity's tabs against a LocalServer. The first test walks the switch and
 * overlay permission dialogs, then uses copyAndTap, which puts text on the clipboard and clicks
 * the float window's view read by reflection from FloatWindowManager's private mFloatView field; a
 * second activity instance then lists the saved texts, opens one and plays the about video. The
 * other tests check that the article tab lists only the mp.weixin.qq.com news rows and that the
 * Sogou tab keeps search pages but hands article links to WebViewActivity. tearDown hides the
 * float window and stops speech, both reached through getInstance(), so their state does not carry
 * into the next test.
 */
package com.renledex.quting.activity.main.weixin;

import static com.renledex.quting.net.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renledex.quting.R;
import com.renledex.quting.activity.article.fragment.ArticleFragment;
import com.renledex.quting.activity.main.chat.timeline.playvideo.PlayVideoGsyActivity;
import com.renledex.quting.activity.main.weixin.floatwindow.FloatWindowManager;
import com.renledex.quting.activity.main.weixin.sougou.WebSougouFragment;
import com.renledex.quting.activity.main.weixin.wxcopy.WXCopyFragment;
import com.renledex.quting.activity.readtext.ReadTextActivity;
import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.bean.NewsUserInfo;
import com.renledex.quting.bean.OpenWebInfo;
import com.renledex.quting.bean.ProductUserInfo;
import com.renledex.quting.database.DBAllManager;
import com.renledex.quting.database.readtext.ReadTextInfo;
import com.renledex.quting.manager.tts.synthesizer.speech.SpeechManager;
import com.renledex.quting.net.LocalServer;
import com.renledex.quting.webview.agentwebX5.WebViewActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;

/** 微信朗读：悬浮窗朗读复制的文字并列出；公众号文章页签；搜狗微信页签里点开的文章交给网页朗读 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApplication.class)
public class WeixinSpeechActivityTest {
    @Rule
    public final LocalServer server = new LocalServer();

    @After
    public void tearDown() throws Exception {
        FloatWindowManager.getInstance().hide(RuntimeEnvironment.getApplication());
        SpeechManager.getInstance().stop();
    }

    private static void ok() {
        // Confirms the latest dialog and idles the looper so the click's posted effects run before
        // the next step.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 复制一段文字后点悬浮窗 */
    private static void copyAndTap(String text) throws Exception {
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", text));
        // mFloatView is private, so reflection reads it to click it as a user tap would.
        Field f = FloatWindowManager.class.getDeclaredField("mFloatView");
        f.setAccessible(true);
        ((View) f.get(FloatWindowManager.getInstance())).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment page(WeixinSpeechActivity activity, Class<?> type) {
        // Returns the first fragment of the given class; get() throws if that page has not been
        // created yet.
        return activity.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get();
    }

    @SuppressWarnings("unchecked")
    private static BaseQuickAdapter<Object, ?> rows(WeixinSpeechActivity activity, Class<?> type) {
        View view = page(activity, type).getView();
        return (BaseQuickAdapter<Object, ?>) ((RecyclerView) view.findViewById(R.id.recycler_view)).getAdapter();
    }

    @Test
    public void copiedTextsAreReadThroughTheFloatWindowAndListed() throws Exception {
        ActivityController<WeixinSpeechActivity> c = Robolectric.buildActivity(WeixinSpeechActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // 首次进入问是否打开开关；打开要悬浮窗权限，去系统设置里给了权限，回来后悬浮窗出现
        ok();
        // The first ok turns the switch on, the second goes to settings, which must start
        // ACTION_MANAGE_OVERLAY_PERMISSION.
        ok();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(c.get()).getNextStartedActivity().getAction());
        // With the permission granted, the pause and resume make the activity check again, after
        // which the float window must be showing.
        ShadowSettings.setCanDrawOverlays(true);
        c.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(FloatWindowManager.getInstance().isShowing());

        // An empty clipboard gives a prompt instead of speech, and no record is saved for it.
        copyAndTap("");
        assertEquals("请先复制要朗读的文字", ShadowToast.getTextOfLatestToast());
        copyAndTap("今晚七点开会");
        assertTrue(SpeechManager.getInstance().isSpeeking());
        // Two non-empty texts are read and saved, so the list below must hold exactly two rows.
        copyAndTap("明天记得带伞");

        // A fresh activity loads the saved texts, newest first: 明天记得带伞 before 今晚七点开会.
        WeixinSpeechActivity again = Robolectric.buildActivity(WeixinSpeechActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        BaseQuickAdapter<Object, ?> rows = rows(again, WXCopyFragment.class);
        assertEquals(2, rows.getData().size());
        assertEquals("明天记得带伞", ((ReadTextInfo) rows.getItem(0)).getReadTextContent());
        assertEquals("今晚七点开会", ((ReadTextInfo) rows.getItem(1)).getReadTextContent());
        // Clicking row 1, the older text, must open ReadTextActivity and make that text the latest
        // visited history item.
        rows.getOnItemClickListener().onItemClick(rows, null, 1);
        assertEquals(ReadTextActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertEquals("今晚七点开会", DBAllManager.getInstance().getReadTextModel().lastHundredVisitedHistoryItem().getReadTextContent());

        // 说明：确定后从后台取教学视频（作品 1522）播放
        server.db.insert("product", "productId", new JSONObject().put("productType", 404).put("productArticleTitle", "微信朗读教学")).put("productId", 1522);
        // The about icon sits in the copy list's header layout, not in a row.
        rows.getHeaderLayout().findViewById(R.id.iv_about).performClick();
        ok();
        Intent[] video = new Intent[1];
        // until polls until an activity is started; assigning inside the lambda keeps the intent
        // for the assertions.
        until(() -> (video[0] = shadowOf(again).getNextStartedActivity()) != null);
        assertEquals(PlayVideoGsyActivity.class.getName(), video[0].getComponent().getClassName());
        assertEquals("微信朗读教学", ((ProductUserInfo<?>) video[0].getParcelableExtra("PARAM_INFO")).getProductArticleTitle());
    }

    @Test
    public void officialAccountTabListsItsArticles() throws Exception {
        // Three news rows of the same type and status; the one on example.org is expected to be
        // left out.
        server.db.insert("news", "newsId", new JSONObject().put("newsTitle", "公众号一").put("newsUrl", "https://mp.weixin.qq.com/s/a").put("newsStatus", 0).put("newsType", 2));
        server.db.insert("news", "newsId", new JSONObject().put("newsTitle", "别的网站").put("newsUrl", "https://example.org/b").put("newsStatus", 0).put("newsType", 2));
        server.db.insert("news", "newsId", new JSONObject().put("newsTitle", "公众号二").put("newsUrl", "https://mp.weixin.qq.com/s/c").put("newsStatus", 0).put("newsType", 2));
        WeixinSpeechActivity activity = Robolectric.buildActivity(WeixinSpeechActivity.class).setup().get();
        // Page 2 of the ViewPager is the article tab; the wait below ends once it shows two rows.
        activity.mViewPager.setCurrentItem(2);
        BaseQuickAdapter<Object, ?>[] rows = new BaseQuickAdapter[1];
        until(() -> (rows[0] = rows(activity, ArticleFragment.class)).getData().size() == 2);
        // The later inserted 公众号二 is expected before 公众号一.
        assertEquals("公众号二", ((NewsUserInfo) rows[0].getItem(0)).getNewsTitle());
        assertEquals("公众号一", ((NewsUserInfo) rows[0].getItem(1)).getNewsTitle());
    }

    @Test
    public void sogouTabHandsArticlesToTheReadingBrowser() {
        WeixinSpeechActivity activity = Robolectric.buildActivity(WeixinSpeechActivity.class).setup().get();
        // Page 3 is the Sogou tab, a WebView that must load the Sogou weixin home page.
        activity.mViewPager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = (WebView) page(activity, WebSougouFragment.class).getView();
        ShadowWebView shadow = shadowOf(web);
        assertEquals("https://weixin.sogou.com", shadow.getLastLoadedUrl());
        // 搜索结果页留在页签里，文章交给网页朗读
        assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "https://weixin.sogou.com/weixin?query=读书"));
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "https://mp.weixin.qq.com/s/abc"));
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());
        OpenWebInfo info = open.getParcelableExtra("OpenWebInfo");
        assertEquals("https://mp.weixin.qq.com/s/abc", info.getOpenWebOriginUrl());
        // The started WebViewActivity gets an OpenWebInfo holding the original article URL and
        // open type 2.
        assertEquals(2, info.getOpenWebType());
    }
}
