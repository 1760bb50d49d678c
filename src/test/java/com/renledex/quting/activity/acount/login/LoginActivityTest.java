/*
 * Tests the login screen end to end in Robolectric against a LocalServer rule whose database the
 * tests seed and read back. setUp inserts one user, sets its password and builds the activity.
 * Each test fills a fragment's fields, clicks, then polls with waitFor until AppAcountCache or a
 * toast shows the outcome. The cases are password login, SMS-code login with a wrong code and then
 * the right one, WeChat login that must bind a phone, and copying from the contact page. tearDown
 * destroys the activity, so its WeChat listener does not react during the next test.
 */
package com.renledex.quting.activity.acount.login;

import static com.renledex.quting.net.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renledex.quting.net.LocalServer;
import com.renledex.quting.R;
import com.renledex.quting.activity.acount.login.password.view.LoginByPwdFragment;
import com.renledex.quting.activity.acount.login.phone.view.LoginByPhoneFragment;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.app.proxy.NormalActivity;
import com.renledex.quting.wxapi.AppWXApi;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import appserver.ScreenApis;
import cn.smssdk.SMSSDK;

/** 密码登录与手机验证码登录经本机后台替身进入 AppAcountCache */
@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApplication.class)
public class LoginActivityTest {
    @Rule
    public final LocalServer server = new LocalServer();
    private ActivityController<LoginActivity> controller;
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        // insert returns the stored row with its generated userId. The password value is derived
        // from that id, so it can only be written after the insert, into the returned row.
        JSONObject u = server.db.insert("user", "userId", new JSONObject().put("userPhone", "13800000001").put("userName", "张三")
                .put("userToken", "tk1").put("userWxIdQt", "wx1"));
        u.put("userPassword", ScreenApis.pwd(u.getInt("userId"), "abc12345"));
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        activity = controller.get();
    }

    /** 关掉登录页，它的微信登录监听不再收到下一个测试的微信用户 */
    @After
    public void tearDown() {
        // Walks the activity back through pause, stop and destroy, the reverse of setup().
        controller.pause().stop().destroy();
    }

    /**
     * Returns the view of the first attached fragment of the requested type. If none is attached,
     * for example before the matching show…Fragment call, the test fails with the class name.
     */
    private View fragmentView(Class<? extends Fragment> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return f.getView();
        }
        throw new AssertionError(cls.getSimpleName());
    }

    private void pwdLogin(String phone, String pwd) throws InterruptedException {
        activity.showLoginByPwdFragment();
        View v = fragmentView(LoginByPwdFragment.class);
        ((EditText) v.findViewById(R.id.edit_input)).setText(phone);
        ((EditText) v.findViewById(R.id.edit_content)).setText(pwd);
        // Clears toasts first so the wait below only sees a toast raised by this attempt. Without
        // the reset, the toast from a previous attempt would end the wait at once.
        ShadowToast.reset();
        v.findViewById(R.id.tv_button_ok).performClick();
        // Login runs asynchronously. The wait ends on success or on any new toast, which is how a
        // failure shows.
        waitFor(() -> AppAcountCache.getLoginIsLogined() || ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void passwordLoginReachesAccountCache() throws Exception {
        pwdLogin("13800000001", "abc12345");
        assertTrue(AppAcountCache.getLoginIsLogined());
        assertEquals("张三", AppAcountCache.getLoginUserName());
        assertEquals("tk1", AppAcountCache.getLoginToken());
        assertTrue(AppAcountCache.getLoginIsSetPassword());
    }

    @Test
    public void wrongPasswordAndEmptyFieldDoNotLogIn() throws Exception {
        pwdLogin("13800000001", "abc99999");
        assertFalse(AppAcountCache.getLoginIsLogined());
        // The server's rejection is shown after the network-error label.
        assertEquals("网络错误：账号或密码错误", ShadowToast.getTextOfLatestToast());
        // An empty password produces a different message, and the session stays logged out.
        pwdLogin("13800000001", "");
        assertFalse(AppAcountCache.getLoginIsLogined());
        assertEquals("登录数据填写错误：账号和密码不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneCodeLoginCreatesAndCachesTheUser() throws Exception {
        activity.showLoginBySmsFragment();
        View v = fragmentView(LoginByPhoneFragment.class);
        ((EditText) v.findViewById(R.id.edit_input)).setText("13900000002");
        v.findViewById(R.id.tv_send_message).performClick();
        // In tests, SMSSDK exposes the last message sent to a number through getInbox. Polling
        // waits until the send has finished.
        waitFor(() -> SMSSDK.getInbox("13900000002") != null);
        String sms = SMSSDK.getInbox("13900000002");
        assertNotNull(sms);
        ((EditText) v.findViewById(R.id.edit_content)).setText("0000".equals(sms.replaceAll("\\D", "")) ? "1111" : "0000");
        v.findViewById(R.id.tv_button_ok).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("验证码错误"));
        assertFalse("a wrong code must not log in", AppAcountCache.getLoginIsLogined());

        // The "code sent" toast already appeared after the first send. Clearing it makes the wait
        // below match only the toast from this second send.
        ShadowToast.reset();
        v.findViewById(R.id.tv_send_message).performClick();
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) v.findViewById(R.id.edit_content)).setText(SMSSDK.getInbox("13900000002").replaceAll("\\D", ""));
        v.findViewById(R.id.tv_button_ok).performClick();
        waitFor(AppAcountCache::getLoginIsLogined);
        assertTrue(AppAcountCache.getLoginIsLogined());
        assertEquals("13900000002", AppAcountCache.getLoginPhone());
        // The server's row for the cached userId carries the phone, which shows the SMS login
        // created a user on the server.
        assertEquals("13900000002", server.db.get("user", "userId", AppAcountCache.getLoginUserId()).getString("userPhone"));
    }

    /** 微信登录的新用户还没有手机号：转到绑定手机号，绑好才完成登录 */
    @Test
    public void weixinUserBindsAPhoneToFinishLogin() throws Exception {
        // Starts WeChat login with code "code7". The server then records "wxid_code7" as this
        // user's WeChat id, as the last assertions check.
        AppWXApi.getWXToken("code7");
        // This WeChat user has no phone yet, so the activity switches to the phone fragment and
        // relabels its button for binding.
        waitFor(() -> fragmentView(LoginByPhoneFragment.class).isShown());
        View v = fragmentView(LoginByPhoneFragment.class);
        assertTrue(v.isShown());
        assertEquals("绑定手机号", ((TextView) v.findViewById(R.id.tv_button_ok)).getText().toString());
        ((EditText) v.findViewById(R.id.edit_input)).setText("13900000003");
        v.findViewById(R.id.tv_send_message).performClick();
        waitFor(() -> SMSSDK.getInbox("13900000003") != null);
        ((EditText) v.findViewById(R.id.edit_content)).setText(SMSSDK.getInbox("13900000003").replaceAll("\\D", ""));
        v.findViewById(R.id.tv_button_ok).performClick();
        // Binding the phone completes login, and the login activity then finishes.
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals("13900000003", AppAcountCache.getLoginPhone());
        JSONObject row = server.db.get("user", "userId", AppAcountCache.getLoginUserId());
        // The phone and the WeChat id sit in the same server row, so binding updated the WeChat
        // user rather than creating a second account.
        assertEquals("wxid_code7", row.getString("userWxIdQt"));
        assertEquals("13900000003", row.getString("userPhone"));
    }

    /** 登录页的问号：联系我们，点联系方式复制 */
    @Test
    public void contactUsCopiesTheContact() {
        // The tv_right icon starts a NormalActivity for the contact page. Robolectric does not
        // launch it, so it is built here from the recorded intent.
        activity.findViewById(R.id.tv_right).performClick();
        NormalActivity contact = Robolectric.buildActivity(NormalActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("联系我们", ((TextView) contact.findViewById(R.id.tv_title)).getText().toString());
        contact.findViewById(R.id.tv_content).performClick();
        // Runs the work posted to the main thread so the toast and the clipboard write have both
        // happened before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = contact.getSystemService(ClipboardManager.class);
        assertEquals(contact.getString(R.string.contact_us_value), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
