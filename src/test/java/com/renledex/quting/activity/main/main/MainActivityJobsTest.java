package com.renledex.quting.activity.main.main;

import static com.renledex.quting.net.TestSupport.idle;
import static com.renledex.quting.net.TestSupport.popupMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renledex.quting.R;
import com.renledex.quting.activity.acount.login.LoginActivity;
import com.renledex.quting.activity.article.edit.EditArticleActivity;
import com.renledex.quting.activity.main.chat.ChatAccounts;
import com.renledex.quting.activity.main.chat.app.JGApplication;
import com.renledex.quting.activity.main.chat.timeline.TimeLineActivity;
import com.renledex.quting.activity.main.weixin.WeixinSpeechActivity;
import com.renledex.quting.activity.newtext.input.InputTextToReadActivity;
import com.renledex.quting.activity.pickfile.PickFileActivity;
import com.renledex.quting.activity.poetry.PoetryActivity;
import com.renledex.quting.activity.record.RecordStep1Activity;
import com.renledex.quting.activity.search.gloable.SearchActivity;
import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.app.proxy.NormalActivity;
import com.renledex.quting.app.proxy.ProxyActivityManager;
import com.renledex.quting.bean.WebSiteInfo;
import com.renledex.quting.bean.event.MainActivityEvent;
import com.renledex.quting.database.DBAllManager;
import com.renledex.quting.util.PersistTool;
import com.renledex.quting.util.dialogs.UpdateDialog;
import com.renledex.quting.util.encrypt.Base64;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import appserver.AppServer;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Conversation;

/** 启动同步网站并提示升级；首页入口和“+”菜单；剪贴板文字；聊天未读数；打开微信；耳机；按两次返回退出 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApplication.class)
public class MainActivityJobsTest {
    private AppServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh server, which tearDown stops.
        server = ChatAccounts.server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Marks the agreement as accepted so startup does not stop at its dialog, and idles so startup
     * work finishes before the caller interacts.
     */
    private static MainActivity start() throws InterruptedException {
        PersistTool.saveBoolean("checkAppAgreement", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /**
     * Pops the next started intent and fails if there is none. It returns the target class name,
     * or the action for an intent with no component.
     */
    private static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull(i);
        return i.getComponent() == null ? i.getAction() : i.getComponent().getClassName();
    }

    /**
     * The home page is the first fragment the activity holds.
     */
    private static View home(MainActivity main) {
        return main.getSupportFragmentManager().getFragments().get(0).getView();
    }

    /** 1. 不同意协议就关闭；同意、有权限：当天的网站表存入本机，3 秒后字典 38 的新版本弹出升级框 */
    @Test
    public void acceptedStartSavesSitesAndOffersTheUpdate() throws Exception {
        server.db.insert("webSite", "webSiteId", new JSONObject().put("webSiteType", 1).put("webSiteName", "古诗文网").put("webSiteMainHost", "https://gushi.example/"));
        server.db.insert("webSite", "webSiteId", new JSONObject().put("webSiteType", 2).put("webSiteName", "新闻网").put("webSiteMainHost", "https://news.example/"));
        // The update text is stored Base64-encoded, and the dialog is expected to show it decoded.
        server.db.insert("dictionary", "dictionaryId", new JSONObject().put("dictionaryType", 38).put("dictionaryStatus", 0).put("dictionaryContent",
                new JSONObject().put("app_update_on", true).put("app_version_code", 100).put("app_version_name", "9.9")
                        .put("app_update_cotent", Base64.encode("修复朗读卡顿".getBytes(StandardCharsets.UTF_8))).put("app_download_url", "https://dl.example/qt.apk")));
        // With these permissions granted, startup can go past the permission step to syncing.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // start() is not used here because it would save the agreement and skip the dialog under
        // test.
        MainActivity declined = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel_button).performClick();
        assertTrue(declined.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_button).performClick();
        // Sync and the update check run off the main thread against the local server, so this
        // polls instead of idling once. It stops when the update dialog is the latest dialog and
        // both sites are stored. At most 500 rounds: 500 × 100 ms = 50 s of looper time and 500 ×
        // 20 ms = 10 s of real waiting.
        for (int i = 0; i < 500 && !(ShadowDialog.getLatestDialog() instanceof UpdateDialog && sites().size() == 2); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 9.9", shadowOf(update).getTitle().toString());
        assertEquals("修复朗读卡顿", shadowOf(update).getMessage().toString());
        // Accepting the update must start a view of the download URL.
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://dl.example/qt.apk", shadowOf(main).getNextStartedActivity().getDataString());
        assertEquals(Set.of("古诗文网", "新闻网"), sites());
    }

    /** 本机存的网站（类型 1、2） */
    private static Set<String> sites() {
        Set<String> names = new HashSet<>();
        for (WebSiteInfo w : DBAllManager.getInstance().getWebSiteDatabase().getAllChannelItems(3)) names.add(w.getWebSiteName());
        return names;
    }

    /** 3. 首页入口：各磁贴、搜索、浮动按钮；未登录时点 logo 去登录 */
    @Test
    public void homeEntriesOpenTheirScreens() throws Exception {
        MainActivity main = start();
        View home = home(main);
        home.findViewById(R.id.tv_main_app_11).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals("readmaster_name_necessary_chat_robot", chat.getStringExtra(JGApplication.TARGET_ID));
        home.findViewById(R.id.tv_main_app_12).performClick();
        assertEquals("文章文学", shadowOf(main).getNextStartedActivity().getStringExtra("PARAM_TITLE"));
        home.findViewById(R.id.tv_main_app_13).performClick();
        assertEquals("头条新闻", shadowOf(main).getNextStartedActivity().getStringExtra("PARAM_TITLE"));
        // Each row is a view id and the screen its click must open. The logo and "+" both lead to
        // login because nobody is signed in here.
        Object[][] entries = {{R.id.tv_main_app_14, PoetryActivity.class}, {R.id.tv_main_app_21, WeixinSpeechActivity.class},
                {R.id.tv_main_app_24, PickFileActivity.class}, {R.id.layout_search, SearchActivity.class},
                {R.id.floatbutton, InputTextToReadActivity.class}, {R.id.app_logo, LoginActivity.class}, {R.id.tv_add, LoginActivity.class}};
        for (Object[] e : entries) {
            home.findViewById((Integer) e[0]).performClick();
            assertEquals(((Class<?>) e[1]).getName(), next(main));
        }
    }

    /** 4. 登录后首页“+”菜单的四项各打开自己的页面 */
    @Test
    public void publishMenuOpensEachTarget() throws Exception {
        // Signing in makes "+" open the publish menu instead of login.
        ChatAccounts.signIn("wx_pub", "发布者");
        MainActivity main = start();
        String[] targets = {EditArticleActivity.class.getName(), RecordStep1Activity.class.getName(), TimeLineActivity.class.getName(),
                InputTextToReadActivity.class.getName()};
        for (int i = 0; i < targets.length; i++) {
            home(main).findViewById(R.id.tv_add).performClick();
            // The menu is opened afresh for each index, and it must list exactly four items every
            // time.
            ListView menu = popupMenu();
            assertEquals(4, menu.getAdapter().getCount());
            menu.performItemClick(null, i, i);
            Intent started = shadowOf(main).getNextStartedActivity();
            String cls = started.getComponent().getClassName();
            // Proxied targets arrive as NormalActivity with the real class in the CLASS_PATH
            // extra, so that extra is compared instead.
            assertEquals(targets[i], NormalActivity.class.getName().equals(cls) ? started.getStringExtra(ProxyActivityManager.CLASS_PATH) : cls);
        }
    }

    /** 7. 新复制的文字在底栏上方出现一次，点它去朗读 */
    @Test
    public void copiedTextIsOfferedOnceForReading() throws Exception {
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        clipboard.setPrimaryClip(ClipData.newPlainText("t", "床前明月光"));
        MainActivity main = start();
        // Regaining window focus triggers the clipboard check, and 150 ms of looper time lets the
        // popup appear.
        main.onWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        assertEquals("床前明月光", ((TextView) pop.getContentView().findViewById(R.id.tv_content)).getText().toString());
        pop.getContentView().performClick();
        assertEquals("床前明月光", shadowOf(main).getNextStartedActivity().getStringExtra(InputTextToReadActivity.PARAM_EDIT_CONTENT));
        // The same clip again must not reopen the popup. Only the new text below brings it back.
        main.onWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertFalse(pop.isShowing());
        clipboard.setPrimaryClip(ClipData.newPlainText("t", "疑是地上霜"));
        main.onWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertTrue(pop.isShowing());
        assertEquals("疑是地上霜", ((TextView) pop.getContentView().findViewById(R.id.tv_content)).getText().toString());
    }

    /** 2. 别人发来两条消息：底栏“消息”页签画出未读数 2 */
    @Test
    public void unreadMessagesShowOnTheChatTab() throws Exception {
        // The reader signs in first to get their id. The friend then sends two messages, and the
        // reader signs back in so the main screen counts unread messages for the reader's account.
        String me = ChatAccounts.signIn("wx_reader", "小红");
        ChatAccounts.signIn("wx_friend", "小明");
        Conversation toMe = Conversation.createSingleConversation(me);
        JMessageClient.sendMessage(toMe.createSendMessage(new TextContent("在吗")));
        JMessageClient.sendMessage(toMe.createSendMessage(new TextContent("一起读书")));
        ChatAccounts.signIn("wx_reader", "小红");
        MainActivity main = start();
        // Child 2 of the bottom bar is the message tab. It is given a fixed 200×120 layout so
        // draw() runs, and the last text drawn must be the count "2".
        View tab = ((ViewGroup) main.findViewById(R.id.bottom_bar)).getChildAt(2);
        tab.layout(0, 0, 200, 120);
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888));
        tab.draw(canvas);
        assertEquals("2", shadowOf(canvas).getDrawnTextEvent(shadowOf(canvas).getTextHistoryCount() - 1).text);
    }

    /** 8. 微信复制页要求打开微信：没装时提示并打开应用市场 */
    @Test
    public void openWeixinEventSendsToTheMarketWhenMissing() throws Exception {
        start();
        MainActivityEvent event = new MainActivityEvent();
        // The test environment has no WeChat installed, so the missing-app path runs: a toast,
        // then a chooser for the market link.
        event.actionType = 1;
        EventBus.getDefault().post(event);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请下载安装", ShadowToast.getTextOfLatestToast());
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("market://details?id=com.tencent.mm", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
    }

    /** 9. 插上耳机朗读走耳机，拔下走外放 */
    @Test
    public void headsetPlugRoutesSpeech() throws Exception {
        start();
        AudioManager audio = app.getSystemService(AudioManager.class);
        // Speech starts on the speaker.
        assertTrue(audio.isSpeakerphoneOn());
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(audio.isSpeakerphoneOn());
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(audio.isSpeakerphoneOn());
    }

    /** 10. 按一次返回只提示，2 秒内再按退出 */
    @Test
    public void backTwiceExits() throws Exception {
        MainActivity main = start();
        // The same key event is sent twice back to back, well inside the 2-second window.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("再按一次退出" + main.getString(R.string.app_name), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }
}
