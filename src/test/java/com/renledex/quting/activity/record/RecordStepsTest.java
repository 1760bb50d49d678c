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

import androidx.recyclerview.widget.RecyclerView;

import com.renledex.quting.net.LocalServer;
import com.renledex.quting.R;
import com.renledex.quting.activity.main.my.texttomp3.TextToMp3Adapter;
import com.renledex.quting.activity.main.my.texttomp3.TextToMp3ListActivity;
import com.renledex.quting.activity.play.ProductPlayActivity;
import com.renledex.quting.activity.record.album.AlbumListActivity;
import com.renledex.quting.app.proxy.NormalActivity;
import com.renledex.quting.app.proxy.ProxyActivityManager;
import com.renledex.quting.bean.ProductUserInfo;
import com.renledex.quting.manager.FastJsonHelper;
import com.renledex.quting.manager.ItemInfoManager;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.bean.AlbumInfo;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.function.Supplier;

import appserver.AppServer;

/**
 * 三步录制：文字经机器朗读合成、混音成 MP3、选文集、上传并发布，后台替身随后列出该用户的这件作品（类型随文集，点开可播放）；
 * 文字转mp3 走前两步后存到本地，并出现在“文字转mp3”列表里
 */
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

    /** 第一步填标题和正文，第二步合成人声后点“下一步” */
    private static RecordStep2Activity throughStep2(Intent step1Intent, String title, String content) throws Exception {
        RecordStep1Activity step1 = Robolectric.buildActivity(RecordStep1Activity.class, step1Intent).setup().get();
        ((EditText) step1.findViewById(R.id.edit_text_title)).setText(title);
        ((EditText) step1.findViewById(R.id.edit_text_content)).setText(content);
        step1.findViewById(R.id.tv_right).performClick();

        RecordStep2Activity step2 = Robolectric.buildActivity(RecordStep2Activity.class, waitNext(step1)).setup().get();
        step2.findViewById(R.id.button_start).performClick();
        TextView time = step2.findViewById(R.id.textview_time_show);
        for (int i = 0; i < 1500 && !time.getText().toString().endsWith("秒"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        step2.findViewById(R.id.tv_right).performClick();
        return step2;
    }

    @Test
    public void threeStepsPublishAWorkListedForItsUser() throws Exception {
        server.db.insert("album", "albumId", new JSONObject().put("albumUserId", AppAcountCache.getLoginUserId())
                .put("albumTitle", "春日").put("albumType", 113).put("albumStatus", 2));
        server.db.insert("album", "albumId", new JSONObject().put("albumUserId", AppAcountCache.getLoginUserId())
                .put("albumTitle", "古诗").put("albumType", 117).put("albumStatus", 2));
        RecordStep2Activity step2 = throughStep2(new Intent().putExtra("PARAM_RECORD_FOR", 0), "春晓", "春眠不觉晓，处处闻啼鸟。");

        RecordStep3Activity step3 = Robolectric.buildActivity(RecordStep3Activity.class, waitNext(step2)).setup().get();
        // 选文集：作品的类型随所选文集
        step3.findViewById(R.id.tv_album_content).performClick();
        Intent pick = waitNext(step3);
        AlbumListActivity albums = Robolectric.buildActivity(AlbumListActivity.class, pick).setup().get();
        RecyclerView rv = albums.findViewById(R.id.recycler_view);
        for (int i = 0; i < 300 && rv.findViewHolderForAdapterPosition(1) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(step3).receiveResult(pick, shadowOf(albums).getResultCode(), shadowOf(albums).getResultIntent());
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
        AlbumInfo chosen = shadowOf(albums).getResultIntent().getParcelableExtra("albumInfo");
        assertEquals(chosen.getAlbumType(), work.getInt("productType"));
        ItemInfoManager.getInstance().startActivity(step3, FastJsonHelper.parserJsonToObject(work.toString(), ProductUserInfo.class));
        assertEquals(ProductPlayActivity.class.getName(), shadowOf(step3).getNextStartedActivity().getComponent().getClassName());
        try (InputStream in = new URL(work.getString("productFileUrl")).openStream()) {
            byte[] head = new byte[3];
            assertEquals(3, in.read(head));
            assertNotNull(head);
            assertTrue("an mp3 file", (head[0] == 'I' && head[1] == 'D' && head[2] == '3') || (head[0] & 0xff) == 0xff);
        }
    }

    @Test
    public void textToMp3IsAddedToItsList() throws Exception {
        Intent listIntent = new Intent(RuntimeEnvironment.getApplication(), NormalActivity.class)
                .putExtra(ProxyActivityManager.CLASS_PATH, TextToMp3ListActivity.class.getName());
        NormalActivity list = Robolectric.buildActivity(NormalActivity.class, listIntent).setup().get();
        list.findViewById(R.id.tv_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_button).performClick();
        RecordStep2Activity step2 = throughStep2(waitNext(list), "晚安", "晚安，明天见。");
        for (int i = 0; i < 1500 && !step2.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        NormalActivity again = Robolectric.buildActivity(NormalActivity.class, listIntent).setup().get();
        TextToMp3Adapter rows = (TextToMp3Adapter) ((RecyclerView) again.findViewById(R.id.recycler_view)).getAdapter();
        assertEquals("晚安", rows.getItem(0).getReadTextTitle());
        assertTrue(new File(rows.getItem(0).getReadTextMp3DownPath()).length() > 0);
    }
}
