/*
 * Robolectric tests drive MainActivity through four flows: the launcher's first-run agreement
 * dialog and its four-tab bottom bar, the external intent actions it hands on to other screens,
 * the dictionary web page's search history, and the "my" tab's feed after logging in from it.
 * Every test after the first saves the agreement flag in PersistTool up front so no dialog blocks
 * it, while the first checks that accepting writes that flag. Started activities are read back one
 * at a time from the shadow queue through next, and the LocalServer rule holds the user and
 * product rows the login and feed requests return.
 */
package com.renledex.quting.activity.main.main;

import static com.renledex.quting.net.TestSupport.find;
import static com.renledex.quting.net.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import android.webkit.WebView;

import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.renledex.quting.net.LocalServer;
import com.renledex.quting.R;
import com.renledex.quting.activity.acount.login.LoginActivity;
import com.renledex.quting.activity.acount.login.password.view.LoginByPwdFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renledex.quting.activity.main.chat.app.JGApplication;
import com.renledex.quting.activity.main.chat.chat.ChatActivity;
import com.renledex.quting.activity.main.chat.conversation.ChatConversationFragment;
import com.renledex.quting.activity.main.home.MainFragmentHome;
import com.renledex.quting.activity.main.my.MainMyFragment;
import com.renledex.quting.activity.main.my.report.ReportTimeActivity;
import com.renledex.quting.activity.main.product.home.MainProductFragment;
import com.renledex.quting.activity.main.weixin.WeixinSpeechActivity;
import com.renledex.quting.activity.newtext.input.InputTextToReadActivity;
import com.renledex.quting.app.GlobalConstants.AppMainActions;
import com.renledex.quting.app.proxy.NormalActivity;
import com.renledex.quting.app.proxy.ProxyActivityManager;
import com.renledex.quting.bean.OpenWebInfo;
import com.renledex.quting.webview.agentwebX5.WebViewActivity;
import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.util.PersistTool;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import appserver.ScreenApis;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.CreateGroupCallback;
import cn.jpush.im.api.BasicCallback;

/** 从桌面启动：同意协议后四个页签，底栏切换；外部 intent 的去向；汉语辞典页放回查字历史；在“我的”页登录后朗诵汇作品列表刷新 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApplication.class)
public class MainActivityTest {
    /**
     * JUnit makes a new test instance per method, so each test gets its own LocalServer; only the
     * login test fills its db and lsh tables, and it does so before the activity starts.
     */
    @Rule
    public final LocalServer server = new LocalServer();

    @Test
    public void launcherAgreementAndTabs() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The intent is resolved through the package manager, so this also checks that the
        // manifest's launcher entry points at MainActivity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // The dialog is fetched only after idle, so work posted during setup has run and the
        // agreement dialog is already showing.
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_ok_button).performClick();
        idle();
        // Clicking OK must persist "checkAppAgreement" as true, the same flag the other tests set
        // directly to skip this dialog.
        assertTrue(PersistTool.getBoolean("checkAppAgreement", false));
        Class<?>[] tabs = {MainFragmentHome.class, MainProductFragment.class, ChatConversationFragment.class, MainMyFragment.class};
        ViewGroup bar = main.findViewById(R.id.bottom_bar);
        assertEquals(4, bar.getChildCount());
        // Walking from index 3 down to 0 makes every click a change of page, the first one
        // included, when the pager opens on tab 0.
        for (int i = tabs.length - 1; i >= 0; i--) {
            bar.getChildAt(i).performClick();
            idle();
            assertEquals(i, main.mVpContent.getCurrentItem());
            assertTrue(bar.getChildAt(i).isSelected());
            // Fragment manager order is taken to match tab order, so get(i) is tab i's page; the
            // isInstance check against tabs[i] and a non-null view confirm that page was created
            // and laid out.
            Fragment f = main.getSupportFragmentManager().getFragments().get(i);
            assertTrue(tabs[i].isInstance(f));
            assertNotNull(f.getView());
        }
    }

    /**
     * Pops the next started activity, failing with the expected class's simple name if nothing
     * started, and checks its component; because the entry is consumed, successive calls check
     * successive starts in order.
     */
    private static Intent next(MainActivity main, Class<?> cls) {
        Intent i = shadowOf(main).getNextStartedActivity();
        assertNotNull(cls.getSimpleName(), i);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void intentActions() throws Exception {
        // With the flag already saved no first-run dialog appears, so the only dialog later is the
        // one the web link raises.
        PersistTool.saveBoolean("checkAppAgreement", true);
        Intent send = new Intent(AppMainActions.ACTION_NAME_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "分享来的文字");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, send).setup();
        MainActivity main = c.get();
        idle();
        // A shared plain-text SEND intent must open InputTextToReadActivity with the text under
        // PARAM_EDIT_CONTENT.
        assertEquals("分享来的文字", next(main, InputTextToReadActivity.class).getStringExtra(InputTextToReadActivity.PARAM_EDIT_CONTENT));

        // newIntent delivers each later action to the same running activity instead of building a
        // new one.
        c.newIntent(new Intent(AppMainActions.ACTION_NAME_VIEW, Uri.parse("https://example.org/a.html")));
        idle();
        // An https VIEW link first shows a confirm dialog; only after OK does WebViewActivity
        // start, carrying an OpenWebInfo of type 2 whose origin URL is the link.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_button).performClick();
        OpenWebInfo web = next(main, WebViewActivity.class).getParcelableExtra("OpenWebInfo");
        assertEquals("https://example.org/a.html", web.getOpenWebOriginUrl());
        assertEquals(2, web.getOpenWebType());
        // An ftp link starts nothing, so the queue is empty here; this also proves the previous
        // next call consumed the web start.
        c.newIntent(new Intent(AppMainActions.ACTION_NAME_VIEW, Uri.parse("ftp://example.org/a")));
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        c.newIntent(new Intent(AppMainActions.ACTION_NAME_GO_WX_COPY));
        next(main, WeixinSpeechActivity.class);
        c.newIntent(new Intent(AppMainActions.ACTION_NAME_GO_REPORT_TIME));
        // Report time is opened through the proxy: the started component is NormalActivity and the
        // real screen's class name travels in the CLASS_PATH extra.
        assertEquals(ReportTimeActivity.class.getName(), next(main, NormalActivity.class).getStringExtra(ProxyActivityManager.CLASS_PATH));

        // Both accounts log in through JMessageClient, u100 first and u1 last, each callback
        // asserting code 0; u100 is then the sender the chat intent names.
        for (String u : new String[]{"u100", "u1"}) {
            JMessageClient.login(u, "p", new BasicCallback() {
                @Override
                public void gotResult(int code, String msg) {
                    assertEquals(0, code);
                }
            });
        }
        c.newIntent(new Intent(AppMainActions.ACTION_NAME_GO_CHAT).putExtra("EXTRA_FROM_USERNAME", "u100"));
        idle();
        // A chat intent switches the pager to tab 2, the conversation page, and then starts
        // ChatActivity with the sender as TARGET_ID.
        assertEquals(2, main.mVpContent.getCurrentItem());
        assertEquals("u100", next(main, ChatActivity.class).getStringExtra(JGApplication.TARGET_ID));
        // A one-element array lets the anonymous callback write the new group id; gid[0] is read
        // right after createGroup, so the test relies on the callback having run by then.
        long[] gid = new long[1];
        JMessageClient.createGroup("读书会", "", new CreateGroupCallback() {
            @Override
            public void gotResult(int code, String msg, long id) {
                gid[0] = id;
            }
        });
        // Resetting to tab 0 first means the tab 2 check below shows that the group intent itself
        // moved the pager.
        main.mVpContent.setCurrentItem(0);
        c.newIntent(new Intent(AppMainActions.ACTION_NAME_GO_CHAT).putExtra("EXTRA_IS_GROUP", true).putExtra("EXTRA_GROUPID", gid[0]));
        assertEquals(2, main.mVpContent.getCurrentItem());
        Intent chat = next(main, ChatActivity.class);
        // The group chat carries the id under GROUP_ID and the name passed to createGroup as
        // CONV_TITLE; getLongExtra's default of 0 makes a missing id fail.
        assertEquals(gid[0], chat.getLongExtra(JGApplication.GROUP_ID, 0));
        assertEquals("读书会", chat.getStringExtra(JGApplication.CONV_TITLE));
    }

    @Test
    public void myTabFeedFillsAfterLoggingInFromIt() throws Exception {
        // insert hands back the row with its generated userId, which the password hash needs; the
        // hash is ScreenApis.pwd of that id and the plain text the form types in below.
        JSONObject u = server.db.insert("user", "userId", new JSONObject().put("userPhone", "13800000001").put("userName", "张三").put("userToken", "tk1"));
        u.put("userPassword", ScreenApis.pwd(u.getInt("userId"), "abc12345"));
        // Two products of type 106 with status 2 go into the lsh table; these are the two entries
        // the feed must show after login.
        server.lsh.insert("product", "productId", new JSONObject().put("productType", 106).put("productStatus", 2).put("productArticleTitle", "静夜思"));
        server.lsh.insert("product", "productId", new JSONObject().put("productType", 106).put("productStatus", 2).put("productArticleTitle", "春晓"));
        PersistTool.saveBoolean("checkAppAgreement", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ((ViewGroup) main.findViewById(R.id.bottom_bar)).getChildAt(3).performClick();
        idle();
        View my = main.getSupportFragmentManager().getFragments().get(3).getView();
        BaseQuickAdapter<?, ?> feed = (BaseQuickAdapter<?, ?>) ((RecyclerView) my.findViewById(R.id.recycler_view)).getAdapter();
        // While logged out the feed adapter holds no items.
        assertEquals(0, feed.getData().size());

        // Tapping the avatar while logged out starts LoginActivity; that intent is replayed into a
        // real LoginActivity so its form can be filled.
        my.findViewById(R.id.iv_img_avatar).performClick();
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, next(main, LoginActivity.class)).setup();
        LoginActivity login = controller.get();
        // Switches to the password form, whose fragment is then found by type rather than by
        // position in the fragment manager.
        login.showLoginByPwdFragment();
        idle();
        View pwd = login.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof LoginByPwdFragment).findFirst().get().getView();
        ((EditText) pwd.findViewById(R.id.edit_input)).setText("13800000001");
        ((EditText) pwd.findViewById(R.id.edit_content)).setText("abc12345");
        pwd.findViewById(R.id.tv_button_ok).performClick();
        // The feed reload is asynchronous, so the loop idles up to 300 times and stops as soon as
        // two items arrive; the assertion after it reports the count if they never do.
        for (int i = 0; i < 300 && feed.getData().size() < 2; i++) {
            idle();
        }
        assertEquals(2, feed.getData().size());
        // Takes the login activity the test built through pause, stop and destroy.
        controller.pause().stop().destroy();
    }

    @Test
    public void dictionaryTilePutsSearchHistoryBack() throws Exception {
        PersistTool.saveBoolean("checkAppAgreement", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // tv_main_app_22 is the dictionary tile; its click must start WebViewActivity.
        main.findViewById(R.id.tv_main_app_22).performClick();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, next(main, WebViewActivity.class)).setup().get();
        // 辞典页查过的字经页面回调记下，页面再次加载完时放回历史
        page.executeCallback("callback-hanyu-keyword-json", "{\"keyWord\":\"晓\",\"getWordStatus\":true}");
        page.executeCallback("callback-hanyu-keyword-json", "{\"keyWord\":\"春\",\"getWordStatus\":true}");
        // find searches the page's decor view for the first WebView.
        WebView web = find(page.getWindow().getDecorView(), WebView.class);
        ShadowWebView shadow = shadowOf(web);
        // Calling the client's onPageFinished by hand with the last loaded URL acts as the page
        // finishing its load, which should evaluate JavaScript passing both saved words to
        // showHistoryList.
        shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
        String js = shadow.getLastEvaluatedJavascript();
        // The script is the assertion message, so a failure prints what was evaluated; null means
        // no script ran at all.
        assertTrue(js, js != null && js.contains("showHistoryList([") && js.contains("\"晓\"") && js.contains("\"春\""));
    }
}
