/*
 * Robolectric tests cover the "my" tab of MainActivity and the screens reached from it: settings,
 * account security and logout. setUp logs in a user with known profile fields and gives that user
 * one product with 3 praises, so the counters have fixed expected values. Screens opened through
 * ProxyActivityManager start NormalActivity with the real class in CLASS_PATH, which next unwraps,
 * and settings builds that NormalActivity from whatever activity started it. Tests change
 * permissions on me and call loginAs again to switch what the settings screen shows.
 */
package com.renledex.quting.activity.main.my;

import static com.renledex.quting.net.TestSupport.login;
import static com.renledex.quting.net.TestSupport.loginAs;
import static com.renledex.quting.net.TestSupport.texts;
import static com.renledex.quting.net.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.renledex.quting.R;
import com.renledex.quting.activity.acount.login.LoginActivity;
import com.renledex.quting.activity.acount.login.MyselfInfoActivity;
import com.renledex.quting.activity.main.main.MainActivity;
import com.renledex.quting.activity.main.my.followfans.FollowFansActivity;
import com.renledex.quting.activity.main.my.review.AppManagerActivity;
import com.renledex.quting.activity.main.my.texttomp3.TextToMp3ListActivity;
import com.renledex.quting.ad.AdsMangers;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.app.proxy.NormalActivity;
import com.renledex.quting.app.proxy.ProxyActivityManager;
import com.renledex.quting.bean.constant.UserConstants;
import com.renledex.quting.manager.tts.set.TTSActivity;
import com.renledex.quting.net.LocalServer;
import com.renledex.quting.util.PersistTool;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import appserver.ScreenApis;

/** “我的”页的资料与计数、入口；设置页各行、隐私协议、账号安全（设密码）、退出登录 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApplication.class)
public class SettingActivityTest {
    /**
     * A new instance per test gives each test its own LocalServer, which setUp logs in against.
     */
    @Rule
    public final LocalServer server = new LocalServer();
    /**
     * The user row returned by login; tests change its userPermissions and pass it back to
     * loginAs, and read userId and userPassword from it.
     */
    private JSONObject me;

    @Before
    public void setUp() throws Exception {
        // After the server and name, login takes alternating keys and values; fans 2, follows 1
        // and permissions 64 are the values the tests later assert.
        me = login(server, "张三", "userPhone", "13800000001", "userWxIdQt", "wx-me", "userSign", "爱朗读", "userIntroduce", "爱朗读",
                "userSex", 1, "userLocation", "杭州市", "userFansNum", 2, "userFollowNum", 1, "userPermissions", 64);
        // The single product owned by me with 3 praise times is why the praise counter reads 3 and
        // the toast reports 3.
        server.db.insert("product", "productId", new JSONObject().put("productUserId", me.getInt("userId")).put("productType", 120).put("productPraiseTimes", 3));
        PersistTool.saveBoolean("checkAppAgreement", true);
    }

    /**
     * Reads the text of the TextView with that id under any root view; the cast fails if the id
     * names some other view.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** 下一个打开的页面（代理页面给出其类名） */
    private static String next(Activity a) {
        // Consumes one queued start, so calls check starts in order; with nothing started i is
        // null and the next line throws.
        Intent i = shadowOf(a).getNextStartedActivity();
        String cls = i.getComponent().getClassName();
        return NormalActivity.class.getName().equals(cls) ? i.getStringExtra(ProxyActivityManager.CLASS_PATH) : cls;
    }

    /**
     * Set by myTab so tests can read the starts MainActivity makes after its tab view is returned.
     */
    private MainActivity main;

    /**
     * Builds a fresh MainActivity, opens tab 3 and returns that tab's view once loaded.
     */
    private View myTab() throws InterruptedException {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.bottom_bar)).getChildAt(3).performClick();
        View my = main.getSupportFragmentManager().getFragments().get(3).getView();
        // Counters arrive asynchronously; waiting for the fans count of 2 from setUp means the
        // profile has loaded before any other field is read.
        waitFor(() -> "2".equals(text(my, R.id.tv_fans_num)));
        return my;
    }

    /**
     * Each call starts SettingActivity through the proxy and builds a new NormalActivity from the
     * queued intent, so the screen reflects whoever is logged in at that moment.
     */
    private NormalActivity settings(Activity from) {
        ProxyActivityManager.getInstance().startActivity(from, SettingActivity.class);
        return Robolectric.buildActivity(NormalActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** A21.1 “我的”页：名字、简介、标签、关注/粉丝/获赞数（后台算出），点获赞提示总数，各入口打开自己的页面 */
    @Test
    public void myTabShowsProfileCountersAndEntries() throws Exception {
        View my = myTab();
        assertEquals("1", text(my, R.id.tv_follow_num));
        assertEquals("3", text(my, R.id.tv_get_praise_num));
        assertEquals("张三", text(my, R.id.tv_my_user_name));
        assertEquals("爱朗读", text(my, R.id.tv_introduce));
        assertTrue(texts(my.findViewById(R.id.id_flowlayout)).contains("杭州市"));
        my.findViewById(R.id.rl_my_get_praise).performClick();
        // Idling the main looper lets the toast posted by the click appear before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("你共获取3个点赞", ShadowToast.getTextOfLatestToast());
        // Each pair is a view id and the screen its click must open; next unwraps proxied starts,
        // so plain and proxied screens compare the same way by class name.
        Object[][] entries = {{R.id.rl_my_fans, FollowFansActivity.class}, {R.id.tv_button1, MyselfInfoActivity.class},
                {R.id.tv_main_app_11, TTSActivity.class}, {R.id.tv_main_app_12, TextToMp3ListActivity.class}, {R.id.menu, SettingActivity.class}};
        for (Object[] e : entries) {
            my.findViewById((Integer) e[0]).performClick();
            assertEquals(((Class<?>) e[1]).getName(), next(main));
        }
        my.findViewById(R.id.tv_main_app_44).performClick();
        // This entry starts a screen with PARAM_PAGE_INDEX 7; the -1 default makes a missing extra
        // fail.
        assertEquals(7, shadowOf(main).getNextStartedActivity().getIntExtra("PARAM_PAGE_INDEX", -1));
    }

    /** A21.2 设置页：管理行只给有审核权限的人；各行打开自己的页面；广告开着时我的应用去浏览器；隐私再次弹出协议 */
    @Test
    public void settingsRowsOpenTheirScreens() throws Exception {
        // A bare Activity hosts the proxy starts, so the settings screens are built without
        // MainActivity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // 只能用本地 MP3 的人不是管理者
        me.put("userPermissions", UserConstants.UserPermissions.USER_PERMISSION_USE_LOCAL_MP3);
        loginAs(me);
        assertEquals(View.GONE, settings(host).findViewById(R.id.rl_manager).getVisibility());
        // Together with the local-MP3 case above, the manager row is hidden for that permission
        // and for 0, and shown for 64.
        for (int permissions : new int[]{0, 64}) {
            me.put("userPermissions", permissions);
            loginAs(me);
            NormalActivity set = settings(host);
            assertEquals(permissions == 0 ? View.GONE : View.VISIBLE, set.findViewById(R.id.rl_manager).getVisibility());
        }
        // The loop ended with permissions 64, so this screen shows rl_manager and its
        // AppManagerActivity row can be clicked.
        NormalActivity set = settings(host);
        Object[][] rows = {{R.id.rl_tts_set, TTSActivity.class}, {R.id.rl_edit_person_info, MyselfInfoActivity.class},
                {R.id.rl_account_security, AccountSecurityActivity.class}, {R.id.rl_contact_us, ContactUsActivity.class},
                {R.id.rl_about, AboutActivity.class}, {R.id.rl_manager, AppManagerActivity.class}};
        for (Object[] r : rows) {
            set.findViewById((Integer) r[0]).performClick();
            assertEquals(((Class<?>) r[1]).getName(), next(set));
        }
        // With ads on, the my-apps row starts a chooser from the application context, and the
        // wrapped intent in EXTRA_INTENT carries the URL.
        AdsMangers.setADIsOn(true);
        settings(host).findViewById(R.id.rl_my_apps).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://apps.example", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        // Clearing the flag first means the privacy row's dialog must set it back to true on OK.
        PersistTool.saveBoolean("checkAppAgreement", false);
        set.findViewById(R.id.rl_privacy).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_button).performClick();
        assertTrue(PersistTool.getBoolean("checkAppAgreement", false));
    }

    /** 账号安全：显示绑定的手机号；密码不合规则提示，合规则存到后台 */
    @Test
    public void accountSecuritySetsThePassword() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ProxyActivityManager.getInstance().startActivity(host, AccountSecurityActivity.class);
        NormalActivity security = Robolectric.buildActivity(NormalActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The bound phone comes from setUp; "设置密码" shows because no password has been saved yet.
        assertEquals("13800000001", text(security.getWindow().getDecorView(), R.id.tv_phone));
        assertEquals("设置密码", text(security.getWindow().getDecorView(), R.id.tv_tips));
        // Order matters: the digits-only "123456" is rejected with the rule's toast, then
        // "abc12345" succeeds, and only that success changes the tips label.
        String[][] tries = {{"123456", "密码为6-18位字母和数字组合"}, {"abc12345", "密码设置成功"}};
        for (String[] t : tries) {
            ((EditText) security.findViewById(R.id.edit_content)).setText(t[0]);
            security.findViewById(R.id.tv_save).performClick();
            // The save runs asynchronously, so waitFor polls until the expected toast appears
            // before the assertion.
            waitFor(() -> t[1].equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(t[1], ShadowToast.getTextOfLatestToast());
        }
        assertEquals("修改密码", text(security.getWindow().getDecorView(), R.id.tv_tips));
        // The stored password is ScreenApis.pwd of the user id and the plain text, the same form
        // the login test in MainActivityTest writes.
        assertEquals(ScreenApis.pwd(me.getInt("userId"), "abc12345"), me.getString("userPassword"));
    }

    /** 退出：确认后账号清掉，“我的”页回到未登录的样子 */
    @Test
    public void logoutClearsTheMyTab() throws Exception {
        View my = myTab();
        // The menu opens settings through the proxy, so the start is read from main and built as a
        // NormalActivity.
        my.findViewById(R.id.menu).performClick();
        NormalActivity set = Robolectric.buildActivity(NormalActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        set.findViewById(R.id.tv_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_button).performClick();
        // Idling runs the logout work posted after the dialog is confirmed.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppAcountCache.getLoginIsLogined());
        assertTrue(set.isFinishing());
        // my is the tab view from before logout; the name is emptied and the fans count falls back
        // to "0".
        assertEquals("", text(my, R.id.tv_my_user_name));
        assertEquals("0", text(my, R.id.tv_fans_num));
        // Logged out, the same button that opened MyselfInfoActivity now opens LoginActivity.
        my.findViewById(R.id.tv_button1).performClick();
        assertEquals(LoginActivity.class.getName(), next(main));
    }
}
