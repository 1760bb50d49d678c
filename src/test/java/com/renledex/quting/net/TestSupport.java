package com.renledex.quting.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.luck.picture.lib.tools.DoubleUtils;
import com.renledex.quting.R;
import com.renledex.quting.activity.main.my.mp3totext.Mp3ToTextHelper;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.bean.UserInfo;
import com.renledex.quting.database.DBAllManager;
import com.renledex.quting.manager.JsonParserManager;
import com.renledex.quting.manager.ReportTimeManager;
import com.renledex.quting.util.PhoneManager;
import com.renledex.quting.util.dialogs.editpop.HomePopData;
import com.renledex.quting.util.dialogs.editpop.HomePopWindow;
import com.renledex.quting.util.share.ShareUtils;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedMessageQueue;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import appserver.AppServer;
import butterknife.internal.DebouncingOnClickListener;
import cn.jpush.im.android.api.model.IMStore;
import cn.smssdk.SMSSDK;
import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * What the tests share: waiting on the main looper, signing in against the server stand-in, request bodies,
 * and putting back the static state one test leaves to the next in the same JVM. Robolectric runs
 * {@link #onSetupApplicationState} before every test, ahead of its new Application (the class is named in
 * META-INF/services/org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin).
 */
public final class TestSupport implements TestEnvironmentLifecyclePlugin {
    /**
     * 1500 rounds of 20 ms sleep is about 30 s, not counting looper work.
     */
    private static final int ROUNDS = 1500;

    @Override
    public void onSetupApplicationState() {
        try {
            // A failed reflective reset stops the test before it starts instead of leaking state
            // into it.
            resetLeakedState();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Static state that belongs to the previous test's Application, windows and main looper. */
    private static void resetLeakedState() throws Exception {
        // 单例里的库对象、SDK 实例、计时器属于上一个 Application，换了 Application 后要重建
        for (String name : new String[]{"mChannelModel", "mHistoryModel", "mBookmarkDatabase", "mDBManager"}) setStatic(DBAllManager.class, name, null);
        setStatic(PhoneManager.class, "instance", null);
        setStatic(ShareUtils.class, "mShareUtils", null);
        setStatic(ReportTimeManager.class, "mInstance", null);
        setStatic(Mp3ToTextHelper.class, "mInstance", null);
        setStatic(IMStore.class, "me", null);
        // 弹出菜单属于上一个测试的窗口
        setStatic(HomePopWindow.class, "mInstance", null);
        // 主线程投递的事件若在上一个测试结束时还没送出，默认 EventBus 的主线程投递会一直停着：用新的
        setStatic(EventBus.class, "defaultInstance", null);
        // 没关掉的登录页的短信验证处理者，别收到这个测试的短信事件
        Field handlers = SMSSDK.class.getDeclaredField("HANDLERS");
        // The list is cleared in place rather than replaced.
        handlers.setAccessible(true);
        ((List<?>) handlers.get(null)).clear();
        // FileProvider 记下的目录属于上一个测试的外部存储
        setStatic(FileProvider.class, "sCache", new HashMap<>());
        // 主线程已在时（第一个测试之前还没有，那时也没有关着的防连点）：上一个测试的网络线程迟到的投递（如提示）别在这个测试的启动里跑；
        // 再打开 ButterKnife 的防连点
        if (Looper.getMainLooper() != null) {
            ((ShadowPausedMessageQueue) Shadow.extract(Looper.getMainLooper().getQueue())).reset();
            // This runs only once a main looper exists; before the first test no click guard can
            // be shut.
            enableClicks();
        }
    }

    /**
     * Opens the click guards again: ButterKnife's debounce (opened on the main thread after a click, so it stays shut
     * when a test ends before that) and PictureSelector's, which opens no second picker within 0.8 s of real time.
     */
    public static void enableClicks() throws Exception {
        setStatic(DebouncingOnClickListener.class, "enabled", true);
        // 0 makes the last click look long past, so the next one opens a picker.
        setStatic(DoubleUtils.class, "lastClickTime", 0L);
    }

    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        // getDeclaredField sees only fields declared on that class itself. A wrong name throws
        // NoSuchFieldException.
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        // The receiver is null because every field set here is static.
        f.set(null, value);
    }

    /** Runs the main looper ten times, letting background threads work in between. */
    public static void idle() throws InterruptedException {
        idle(10);
    }

    public static void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            // idle() runs only what is due now. The sleep gives background threads time to post
            // more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until done holds (up to 30 s); tells whether it held. */
    public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        boolean ok = false;
        // done is checked before each idle. ok keeps the last result, so a timeout returns false
        // instead of throwing.
        for (int i = 0; i < ROUNDS && !(ok = done.getAsBoolean()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return ok;
    }

    /** Runs the main looper until value gives something other than null or false (up to 30 s), and returns it. */
    public static <T> T until(Callable<T> value) throws Exception {
        for (int i = 0; i < ROUNDS; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.call();
            // false counts as not yet, so Boolean checks work too. value is read after each idle.
            if (v != null && !Boolean.FALSE.equals(v)) return v;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Moves the main looper's clock on 20 ms and runs what is due until done holds (up to 30 s); so a click's
     * debounce opens again and a toast shows before the check.
     */
    public static void tickUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < ROUNDS; i++) {
            // idleFor moves the clock, so delayed messages such as a debounce reset or a toast
            // come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.call()) return;
            // On timeout this returns without failing; the caller's own check decides.
            Thread.sleep(10);
        }
    }

    /** The latest toast, after the main looper has shown what is pending. */
    public static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Pulls a SwipeRefreshLayout to refresh: runs the listener the screen set on it. */
    public static void pull(View refreshLayout) throws Exception {
        // This is a private field. If the screen set no listener, onRefresh throws
        // NullPointerException.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(refreshLayout)).onRefresh();
    }

    /** The texts of the TextViews in a view tree, in order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        // Depth-first, with the parent's own text before its children's.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** Lays a list out 1080 px wide and up to height px high, so that it binds the rows that fit. */
    public static void layout(View v, int height) {
        // AT_MOST lets the list measure shorter, but it is laid out at the full height.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, height);
    }

    /** Writes a one-page PDF holding one line of text. */
    public static void writePdf(File file, String line) throws IOException {
        try (PDDocument doc = new PDDocument()) {
            PDPage page = new PDPage();
            doc.addPage(page);
            try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                cs.beginText();
                // Standard 14 fonts such as Helvetica cover only WinAnsi characters; showText
                // throws on others, e.g. Chinese.
                cs.setFont(PDType1Font.HELVETICA, 12);
                // The origin is bottom-left, and PDPage defaults to US Letter (612 × 792 pt), so y
                // = 700 is near the top.
                cs.newLineAtOffset(50, 700);
                cs.showText(line);
                cs.endText();
            }
            doc.save(file);
        }
    }

    /** The first view of that type in a view tree, or null. */
    public static <T extends View> T find(View v, Class<T> type) {
        // The root itself is checked before its children.
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** The list of the app's pop-up menu (one HomePopWindow for the whole app). */
    public static ListView popupMenu() {
        return HomePopWindow.getInstance().getPopupWindow().getContentView().findViewById(R.id.listView);
    }

    /** Clicks the item of that name in the pop-up menu; tells whether there was one. */
    public static boolean pickInMenu(String name) {
        ListView menu = popupMenu();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Every adapter item must be a PopEditInfo, or the cast throws.
            if (name.equals(((HomePopData.PopEditInfo) menu.getAdapter().getItem(i)).showName)) {
                // There is no row view; the position doubles as the id.
                menu.performItemClick(null, i, i);
                return true;
            }
        }
        return false;
    }

    /** Waits for the next activity from started and builds it. */
    public static Activity next(Activity from) throws Exception {
        Intent[] intent = new Intent[1];
        // tickUntil does not fail on timeout. If no activity was started, intent[0] stays null and
        // the next line throws.
        tickUntil(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(Class.forName(intent[0].getComponent().getClassName()).asSubclass(Activity.class), intent[0]).setup().get();
    }

    /**
     * Adds a user to the server stand-in (a name, a token and the given key-value fields, e.g. "userPermissions", 4),
     * signs the app in as them and gives their row.
     */
    public static JSONObject login(AppServer server, String name, Object... fields) throws Exception {
        // The token depends only on the name. fields are put after userName and userToken, so they
        // can override both.
        return loginAs(server.db.insert("user", "userId", put(new JSONObject().put("userName", name).put("userToken", "tk-" + name.hashCode()), fields)));
    }

    /** Signs the app in as the user of that row (again, after a change to it). */
    public static JSONObject loginAs(JSONObject row) {
        AppAcountCache.login(JsonParserManager.parserByGson(row.toString(), UserInfo.class), row.toString());
        return row;
    }

    /** Signs in through the app's WeChat sign-in call, which adds the account the first time. */
    public static UserInfo signIn(String wxId, String name, Object... fields) throws Exception {
        // fields come after wxId and name, so a field with the same key overrides them.
        Object[] kv = Stream.concat(Stream.of("userWxIdQt", wxId, "userName", name), Stream.of(fields)).toArray();
        String json = call(OKHttpManager.getInstance().getLoginAccountApi().loginByWXQt(body(kv))).toString();
        UserInfo user = JsonParserManager.parserByGson(json, UserInfo.class);
        AppAcountCache.login(user, json);
        return user;
    }

    /** Sends a call to the server stand-in, checks it answered 0000 and gives its decrypted reply. */
    public static JSONObject call(Call<AppBean<AppData>> call) throws Exception {
        AppBean<AppData> bean = call.execute().body();
        // On failure the assert message is the server's retMsg.
        assertEquals(bean.retMsg, "0000", bean.retCode);
        // With no reply payload, an empty object is returned without decrypting.
        return bean.data.app_service_resp == null ? new JSONObject() : new JSONObject(RequRespUtil.excuteRepsAppBean(bean.data, true).app_service_resp_de);
    }

    /** A request body as the app builds it: its common parameters and the given key-value pairs, encrypted. */
    public static RequestBody body(Object... kv) throws Exception {
        OKHttpManager http = OKHttpManager.getInstance();
        // kv is put over the common parameters, so a matching key replaces one; the result is
        // encrypted and sent as a form body.
        return http.buildRequestFormBody(RequRespUtil.encryptReqJson(put(http.buildRequstParamJson(), kv)).toString());
    }

    /** Puts the key-value pairs into json. */
    public static JSONObject put(JSONObject json, Object... kv) throws Exception {
        // kv alternates String key and value. An odd length throws ArrayIndexOutOfBoundsException,
        // and a null value removes the key.
        for (int i = 0; i < kv.length; i += 2) json.put((String) kv[i], kv[i + 1]);
        return json;
    }
}
