package com.renledex.quting.activity.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.renledex.quting.net.LocalServer;
import com.renledex.quting.R;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.bean.UserInfo;
import com.renledex.quting.net.OKHttpManager;
import com.renledex.quting.net.RequRespUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.util.function.Supplier;

import appserver.AppServer;

/** 三步录制：文字经机器朗读合成、混音成 MP3、上传并发布，后台替身随后列出该用户的这件作品 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApplication.class)
public class RecordStepsTest {
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(null);
        JSONObject me = server.db.insert("user", "userId", new JSONObject().put("userName", "朗读者").put("userToken", "tk-rec"));
        UserInfo u = new UserInfo();
        u.userId = me.getInt("userId");
        u.userName = "朗读者";
        u.userToken = "tk-rec";
        AppAcountCache.login(u, me.toString());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Intent waitNext(Activity activity) throws InterruptedException {
        Supplier<Intent> next = () -> shadowOf(activity).getNextStartedActivity();
        for (int i = 0; i < 1500; i++) {
            Intent intent = next.get();
            if (intent != null) return intent;
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        throw new AssertionError("no next screen from " + activity.getClass().getSimpleName());
    }

    @Test
    public void threeStepsPublishAWorkListedForItsUser() throws Exception {
        RecordStep1Activity step1 = Robolectric.buildActivity(RecordStep1Activity.class,
                new Intent().putExtra("PARAM_RECORD_FOR", 0)).setup().get();
        ((EditText) step1.findViewById(R.id.edit_text_title)).setText("春晓");
        ((EditText) step1.findViewById(R.id.edit_text_content)).setText("春眠不觉晓，处处闻啼鸟。");
        step1.findViewById(R.id.tv_right).performClick();

        RecordStep2Activity step2 = Robolectric.buildActivity(RecordStep2Activity.class, waitNext(step1)).setup().get();
        step2.findViewById(R.id.button_start).performClick();
        TextView time = step2.findViewById(R.id.textview_time_show);
        for (int i = 0; i < 1500 && !time.getText().toString().endsWith("秒"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        step2.findViewById(R.id.tv_right).performClick();

        RecordStep3Activity step3 = Robolectric.buildActivity(RecordStep3Activity.class, waitNext(step2)).setup().get();
        ((CheckBox) step3.findViewById(R.id.checkBox_agreement)).setChecked(true);
        step3.findViewById(R.id.tv_right).performClick();
        assertEquals(RecordSendResultActivity.class.getName(), waitNext(step3).getComponent().getClassName());

        OKHttpManager http = OKHttpManager.getInstance();
        JSONObject req = http.buildRequstParamJson().put("userId", AppAcountCache.getLoginUserId())
                .put("productTypeFrom", 110).put("productTypeTo", 170).put("pageIndex", 0).put("pageSize", 10);
        AppBean<AppData> bean = http.getAppBusiness().getProductByUserId(http.buildRequestFormBody(RequRespUtil.encryptReqJson(req).toString())).execute().body();
        JSONArray list = new JSONObject(RequRespUtil.excuteRepsAppBean(bean.data, true).app_service_resp_de).getJSONArray("productList");
        assertEquals(1, list.length());
        JSONObject work = list.getJSONObject(0);
        assertEquals("春晓", work.getString("productArticleTitle"));
        assertTrue(work.getString("productArticleLrcText").contains("春眠不觉晓"));
        assertTrue(work.getLong("productTimeLength") > 0);
        try (InputStream in = new URL(work.getString("productFileUrl")).openStream()) {
            byte[] head = new byte[3];
            assertEquals(3, in.read(head));
            assertNotNull(head);
            assertTrue("an mp3 file", (head[0] == 'I' && head[1] == 'D' && head[2] == '3') || (head[0] & 0xff) == 0xff);
        }
    }
}
