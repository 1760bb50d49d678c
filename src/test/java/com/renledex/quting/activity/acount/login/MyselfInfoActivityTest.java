/*
 * Exercises the profile screens against the rule-managed local server. It covers name, sex and
 * city edits, avatar and banner uploads, the two identity-verification steps and the place picker.
 * The object returned by login is the user's server-side record, so the tests read it to see what
 * the server stored. Screens are launched through ProxyActivityManager as NormalActivity hosts,
 * and open builds each one from the recorded Intent. Location comes from a shadowed
 * LocationManager fix plus DeviceGeocoder, whose address list deviceInHangzhou fills.
 */
package com.renledex.quting.activity.acount.login;

import static com.renledex.quting.net.TestSupport.enableClicks;
import static com.renledex.quting.net.TestSupport.login;
import static com.renledex.quting.net.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.renledex.quting.R;
import com.renledex.quting.activity.image.UpdateGetImageVideoActivity;
import com.renledex.quting.activity.location.LocationActivity;
import com.renledex.quting.activity.location.LocationPoi;
import com.renledex.quting.activity.main.my.HeadImageActivity;
import com.renledex.quting.activity.newtext.input.InputTextToReadActivity;
import com.renledex.quting.activity.userauth.UserAuthStep1Activity;
import com.renledex.quting.activity.userauth.UserAuthStep2Activity;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.app.proxy.NormalActivity;
import com.renledex.quting.app.proxy.ProxyActivityManager;
import com.renledex.quting.manager.net.UserNetController;
import com.renledex.quting.net.LocalServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** 个人资料（用户名、性别、所在城市）、头像与背景图、实名认证的前两步、选位置：经本机后台替身 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApplication.class, shadows = MyselfInfoActivityTest.DeviceGeocoder.class)
public class MyselfInfoActivityTest {
    /** 设备的地址解析：给出测试放进去的地址 */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Static so the test can set it before any lookup. It is empty until deviceInHangzhou
         * fills it.
         */
        static List<Address> places = List.of();

        @Implementation
        protected static boolean isPresent() {
            // Makes Geocoder.isPresent() report true, so code gated on it goes on to call
            // getFromLocation.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Ignores the coordinates and maxResults and returns the whole prepared list.
            return places;
        }
    }

    @Rule
    public final LocalServer server = new LocalServer();
    private Activity host;
    private JSONObject me;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Creates and logs in a user whose head image URL points at the same local server.
        me = login(server, "张三", "userWxIdQt", "wx-me", "userHeadImage", server.url("quting") + "h.png");
        // A bare activity acts as the launch point, and its recorded Intents are read by open.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static NormalActivity open(Activity from) {
        // Consumes the next Intent recorded on from and builds it. The started activity must be a
        // NormalActivity, or the cast fails.
        return Robolectric.buildActivity(NormalActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** 设备定位在杭州西湖区，附近有两处地点 */
    private void deviceInHangzhou() throws Exception {
        // Grants every permission the location and profile flows check, so none of them asks the
        // user.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET);
        LocationManager lm = app.getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.15);
        // GPS fix at 30.25, 120.15, which later appears as the stored value "30.25,120.15".
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address[] places = {new Address(Locale.CHINA), new Address(Locale.CHINA)};
        String[] names = {"断桥", "苏堤"};
        for (int i = 0; i < 2; i++) {
            places[i].setLocality("杭州市");
            places[i].setSubLocality("西湖区");
            places[i].setFeatureName(names[i]);
            // Address lines differ by index: 北山街0号 and 北山街1号.
            places[i].setAddressLine(0, "北山街" + i + "号");
        }
        // Two places named 断桥 and 苏堤, both in 杭州市 西湖区.
        DeviceGeocoder.places = List.of(places);
    }

    /** 5. 改用户名（空的不收，提示）、性别、所在城市：存到后台并显示在资料页 */
    @Test
    public void profileEditsReachTheServer() throws Exception {
        ProxyActivityManager.getInstance().startActivity(host, MyselfInfoActivity.class);
        NormalActivity info = open(host);
        // First a blank name, which must be refused with a toast, then 李四, which must be saved.
        for (String name : new String[]{"  ", "李四"}) {
            info.findViewById(R.id.rl_name).performClick();
            ShadowActivity.IntentForResult edit = shadowOf(info).getNextStartedActivityForResult();
            InputTextToReadActivity input = Robolectric.buildActivity(InputTextToReadActivity.class, edit.intent).setup().get();
            ((EditText) input.findViewById(R.id.edit_text_content)).setText(name);
            input.findViewById(R.id.tv_right).performClick();
            // Hands the editor's result code and Intent back to the info screen as if the editor
            // had returned.
            shadowOf(info).receiveResult(edit.intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
            if (name.trim().isEmpty()) {
                // Lets the posted toast appear before it is read.
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
            }
        }
        // Polls until the server round-trip updates the label, then checks the record itself.
        waitFor(() -> "李四".equals(text(info, R.id.tv_name)));
        assertEquals("李四", me.optString("userName"));

        info.findViewById(R.id.rl_sex).performClick();
        ListView sexes = (ListView) shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getView();
        // Selects list position 1, the second choice, which is shown as 女 and stored as userSex 2.
        sexes.performItemClick(null, 1, 1);
        waitFor(() -> "女".equals(text(info, R.id.tv_sex)));
        assertEquals(2, me.optInt("userSex"));

        deviceInHangzhou();
        info.findViewById(R.id.rl_location).performClick();
        // Tapping location uses the GPS fix and the geocoder's places, all in 杭州市.
        waitFor(() -> "杭州市".equals(text(info, R.id.tv_location)));
        assertEquals("杭州市", me.optString("userLocation"));
        // Latitude and longitude are joined by a comma in the stored value.
        assertEquals("30.25,120.15", me.optString("userLocationValue"));
    }

    /** 6. 头像与背景图：“更换”选图裁剪，上传到后台替身，存为账号的头像/背景图 */
    @Test
    public void avatarAndBannerAreUploadedAndSaved() throws Exception {
        // Index 0 runs the avatar flow and index 1 the banner flow. Each uploads to the field
        // named here.
        String[] keys = {"userHeadImage", "userHeadImageBg"};
        for (int i = 0; i < 2; i++) {
            HeadImageActivity.startActivity(host, "", me.getInt("userId"), i == 0);
            NormalActivity head = open(host);
            assertEquals(i == 0 ? "头像" : "背景图", text(head, R.id.tv_title));
            // PictureSelector 不打开距上次不到 0.8 秒的第二个选图页（按真实时间）：人点不了这么快，清掉上次的时间
            enableClicks();
            head.findViewById(R.id.tv_right).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(head).getNextStartedActivityForResult();
            UpdateGetImageVideoActivity picker = Robolectric.buildActivity(UpdateGetImageVideoActivity.class, pick.intent).setup().get();
            // A 40×40 PNG in solid red for the avatar or blue for the banner. It is written to the
            // cache directory and given as both the path and the crop path.
            File cut = new File(app.getCacheDir(), "cut" + i + ".png");
            Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(i == 0 ? Color.RED : Color.BLUE);
            try (FileOutputStream out = new FileOutputStream(cut)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            LocalMedia media = new LocalMedia();
            media.setPath(cut.getPath());
            media.setCut(true);
            media.setCutPath(cut.getPath());
            // Delivers the one cropped item through PictureSelectionConfig's static result
            // listener. waitFor then waits until the picker screen has set its result.
            PictureSelectionConfig.listener.onResult(Collections.singletonList(media));
            waitFor(() -> shadowOf(picker).getResultIntent() != null);
            // before is taken just before the result is passed on, so the next wait ends only when
            // the server record changes.
            String key = keys[i], before = me.optString(key);
            shadowOf(head).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            waitFor(() -> !before.equals(me.optString(key)));
            // Downloads the new URL to confirm the upload left a non-empty file.
            try (InputStream in = new URL(me.optString(key)).openStream()) {
                assertTrue(in.readAllBytes().length > 0);
            }
        }
        // Both uploads must also reach the local account cache.
        waitFor(() -> AppAcountCache.getLoginHeadBgUrl().equals(me.optString("userHeadImageBg")));
        assertEquals(me.optString("userHeadImage"), AppAcountCache.getLoginHeadUrl());
        assertEquals(me.optString("userHeadImageBg"), AppAcountCache.getLoginHeadBgUrl());
    }

    /** 8. 实名认证：第一步逐项检查（先要绑手机），资料齐了进第二步；第二步检查身份证号；没登录时先去登录，退回来不再打开登录页 */
    @Test
    public void certificationChecksProfileThenIdNumber() throws Exception {
        // A product of type 120 owned by the user makes the cached product total positive, which
        // the loop waits for.
        server.db.insert("product", "productId", new JSONObject().put("productUserId", me.getInt("userId")).put("productType", 120));
        // First pass with an empty phone, second with a number; each opens step 1 and presses OK.
        // After the loop, the next Intent on host must name UserAuthStep2Activity.
        for (String phone : new String[]{"", "13800000001"}) {
            me.put("userPhone", phone);
            // Refetches the user so the cache picks up the phone just written to the server
            // record.
            UserNetController.getInstance().excuteGetUserInfoById(me.getInt("userId"), null);
            waitFor(() -> phone.equals(AppAcountCache.getLoginPhone()) && AppAcountCache.getLoginUserProductNumTotal() > 0);
            ProxyActivityManager.getInstance().startActivity(host, UserAuthStep1Activity.class);
            NormalActivity step1 = open(host);
            // Drops earlier toasts so each pass starts without them.
            ShadowToast.reset();
            step1.findViewById(R.id.tv_button_ok).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(UserAuthStep2Activity.class.getName(), shadowOf(host).getNextStartedActivity().getStringExtra(ProxyActivityManager.CLASS_PATH));
        ProxyActivityManager.getInstance().startActivity(host, UserAuthStep2Activity.class);
        NormalActivity step2 = open(host);
        ((EditText) step2.findViewById(R.id.edit_text_user_name)).setText("张三");
        // Each pair is an ID number and the toast expected for it. The first is rejected as
        // invalid. The second passes that check, so the screen asks for the portrait photo next.
        String[][] ids = {{"110105194912310021", "请输入正确的身份证号"}, {"11010519491231002X", "请上传身份证人像面照片"}};
        for (String[] id : ids) {
            ((EditText) step2.findViewById(R.id.edit_user_identity)).setText(id[0]);
            step2.findViewById(R.id.tv_button_ok).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(id[1], ShadowToast.getTextOfLatestToast());
        }
        // After logout, opening step 1 must first start LoginActivity.
        AppAcountCache.logout();
        ProxyActivityManager.getInstance().startActivity(host, UserAuthStep1Activity.class);
        NormalActivity guest = open(host);
        Intent login = shadowOf(guest).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Cancelling the login returns to step 1 without another login screen being opened.
        shadowOf(guest).receiveResult(login, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(guest).getNextStartedActivity());
    }

    /** 9. 选位置：不显示位置、城市、区和附近地点依次列出，点一个地点带回去 */
    @Test
    public void placePickerReturnsTheChosenPlace() throws Exception {
        deviceInHangzhou();
        LocationActivity.startActivityForResult(host, 5);
        NormalActivity pick = open(host);
        RecyclerView list = pick.findViewById(R.id.recycler_view);
        // Five rows are expected; the two geocoder places come last, so position 4 is 苏堤.
        waitFor(() -> list.getAdapter().getItemCount() >= 5);
        // Measuring and laying out the list gives it a size, so findViewHolderForAdapterPosition
        // can return the bound row.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        assertEquals(5, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        LocationPoi poi = shadowOf(pick).getResultIntent().getParcelableExtra(LocationActivity.LOCATION_POI_INFO);
        assertEquals("苏堤", poi.getName());
        assertEquals("30.25,120.15", poi.getLocationValue());
        // Picking a place sets a result holding the LocationPoi and closes the picker.
        assertTrue(pick.isFinishing());
    }
}
