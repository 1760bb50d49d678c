/*
 * Robolectric tests of the three-step recording flow and the screens that feed it, run against a
 * LocalServer whose database is seeded and inspected directly. Before each test a fixed user logs
 * in and its JSON is kept in me; after each test the fake microphone source is cleared. waitNext
 * polls for the next activity an activity starts, and throughStep2 drives step 1 with a title and
 * text and step 2 through synthesis. From there the tests follow one of several paths. They
 * publish to an album and query the work back over HTTP, decode a local MP3, record from a fake
 * microphone, publish a sale ad under a chosen category, or save text as a local MP3 that then
 * shows in its list.
 */
package com.renledex.quting.activity.record;

import static com.renledex.quting.net.TestSupport.layout;
import static com.renledex.quting.net.TestSupport.login;
import static com.renledex.quting.net.TestSupport.loginAs;
import static com.renledex.quting.net.TestSupport.texts;
import static com.renledex.quting.net.TestSupport.until;
import static com.renledex.quting.net.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renledex.quting.net.LocalServer;
import com.renledex.quting.R;
import com.renledex.quting.activity.main.my.texttomp3.TextToMp3Adapter;
import com.renledex.quting.activity.main.my.texttomp3.TextToMp3ListActivity;
import com.renledex.quting.activity.play.ProductPlayActivity;
import com.renledex.quting.activity.poetry.play.PlayPoemActivity;
import com.renledex.quting.activity.record.album.AlbumListActivity;
import com.renledex.quting.activity.salead.SaleAdActivity;
import com.renledex.quting.activity.salead.SaleAdFragment;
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
import com.renledex.quting.bean.constant.UserConstants;
import com.renledex.quting.activity.pickfile.FileInfo;
import com.renledex.quting.activity.pickfile.PickFileActivity;
import com.renledex.quting.manager.tts.synthesizer.speech.SpeechFileUtil;
import com.renledex.quting.net.OKHttpManager;
import com.renledex.quting.net.RequRespUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import appserver.AppServer;

/**
 * 三步录制：文字经机器朗读合成、混音成 MP3、选文集、上传并发布，后台替身随后列出该用户的这件作品（类型随文集，点开可播放）；
 * 文字转mp3 走前两步后存到本地，并出现在“文字转mp3”列表里；人声也可以自己录或用本地MP3；叫卖广告按分类浏览与发布
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApplication.class)
public class RecordStepsTest {
    @Rule
    public final LocalServer server = new LocalServer();
    /**
     * Login response of the current user; localMp3IsDecodedAndMixed adds a permission to it and
     * logs in again.
     */
    private JSONObject me;

    @Before
    public void setUp() throws Exception {
        me = login(server, "朗读者");
    }

    @After
    public void tearDown() {
        // The fake audio source is static in Robolectric, so without clearing it the microphone
        // stub from one test would feed later tests.
        ShadowAudioRecord.clearSource();
    }

    private static Intent waitNext(Activity activity) throws Exception {
        // Steps start the next activity after asynchronous work, so this polls until a started
        // intent is recorded and returns it.
        return until(() -> shadowOf(activity).getNextStartedActivity());
    }

    /** 第一步填标题和正文，第二步合成人声后点“下一步” */
    private static RecordStep2Activity throughStep2(Intent step1Intent, String title, String content) throws Exception {
        // The caller's intent carries the mode extras, such as PARAM_RECORD_FOR or the sale-ad
        // flow, into step 1.
        RecordStep1Activity step1 = Robolectric.buildActivity(RecordStep1Activity.class, step1Intent).setup().get();
        ((EditText) step1.findViewById(R.id.edit_text_title)).setText(title);
        ((EditText) step1.findViewById(R.id.edit_text_content)).setText(content);
        step1.findViewById(R.id.tv_right).performClick();

        RecordStep2Activity step2 = Robolectric.buildActivity(RecordStep2Activity.class, waitNext(step1)).setup().get();
        // button_start triggers voice synthesis; the time label ends with 秒 once a duration is
        // known, which marks the voice as ready.
        step2.findViewById(R.id.button_start).performClick();
        TextView time = step2.findViewById(R.id.textview_time_show);
        waitFor(() -> time.getText().toString().endsWith("秒"));
        step2.findViewById(R.id.tv_right).performClick();
        return step2;
    }

    @Test
    public void threeStepsPublishAWorkListedForItsUser() throws Exception {
        // 文集多于一页：共 11 个（较早的 9 个加上下面两个）
        for (int i = 1; i <= 9; i++) {
            // Albums belong to the logged-in user and are inserted in order, so 旧文集1 is the
            // earliest and appears last in the list.
            server.db.insert("album", "albumId", new JSONObject().put("albumUserId", AppAcountCache.getLoginUserId())
                    .put("albumTitle", "旧文集" + i).put("albumType", 113).put("albumStatus", 2));
        }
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
        // The album list loads from the server asynchronously, so rows are awaited before
        // scrolling.
        waitFor(() -> rv.findViewHolderForAdapterPosition(1) != null);
        // 滑到底，第 11 个（最早的“旧文集1”）也列出
        waitFor(() -> { layout(rv, 8000); return texts(rv).contains("旧文集1"); });
        assertEquals(11, ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size());
        // Position 1 is chosen without assuming which album sits there; its identity is read back
        // from the result intent below.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Robolectric does not deliver activity results by itself, so the album screen's result is
        // handed to step 3 by hand.
        shadowOf(step3).receiveResult(pick, shadowOf(albums).getResultCode(), shadowOf(albums).getResultIntent());
        ((CheckBox) step3.findViewById(R.id.checkBox_agreement)).setChecked(true);
        step3.findViewById(R.id.tv_right).performClick();
        Intent sent = waitNext(step3);
        assertEquals(RecordSendResultActivity.class.getName(), sent.getComponent().getClassName());
        // 发布成功页“去听听”打开这件作品
        RecordSendResultActivity result = Robolectric.buildActivity(RecordSendResultActivity.class, sent).setup().get();
        // The result screen's button opens PlayPoemActivity with the new work first in
        // productList.
        result.findViewById(R.id.tv_button_ok).performClick();
        Intent listen = shadowOf(result).getNextStartedActivity();
        assertEquals(PlayPoemActivity.class.getName(), listen.getComponent().getClassName());
        assertEquals("春晓", ((ProductUserInfo) listen.getParcelableArrayListExtra("productList").get(0)).getProductArticleTitle());

        OKHttpManager http = OKHttpManager.getInstance();
        // The work is fetched independently of the UI: products of this user whose type lies from
        // 110 to 170, first page of 10, sent encrypted and decrypted with RequRespUtil.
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
        // The published work takes its productType from the album picked in step 3.
        assertEquals(chosen.getAlbumType(), work.getInt("productType"));
        // Opening the same work from its list data goes to ProductPlayActivity, unlike the result
        // screen's button, which opened PlayPoemActivity.
        ItemInfoManager.getInstance().startActivity(step3, FastJsonHelper.parserJsonToObject(work.toString(), ProductUserInfo.class));
        assertEquals(ProductPlayActivity.class.getName(), shadowOf(step3).getNextStartedActivity().getComponent().getClassName());
        try (InputStream in = new URL(work.getString("productFileUrl")).openStream()) {
            byte[] head = new byte[3];
            assertEquals(3, in.read(head));
            assertNotNull(head);
            // An MP3 starts either with an ID3 tag or with an MPEG frame whose first byte is 0xFF.
            assertTrue("an mp3 file", (head[0] == 'I' && head[1] == 'D' && head[2] == '3') || (head[0] & 0xff) == 0xff);
        }
    }

    /** 本地MP3（有此权限的用户）：选一个 MP3，解码成人声，第二步显示时长，混音后进第三步 */
    @Test
    public void localMp3IsDecodedAndMixed() throws Exception {
        // This permission must be set on the session for step 1 to allow a local MP3 as the voice.
        loginAs(me.put("userPermissions", UserConstants.UserPermissions.USER_PERMISSION_USE_LOCAL_MP3));
        File mp3 = new File(RuntimeEnvironment.getApplication().getCacheDir(), "我的朗读.mp3");
        // The server's default music is copied into the app cache and serves as the local MP3.
        try (InputStream in = new URL("http://127.0.0.1:" + server.port() + AppServer.DEFAULT_MUSIC).openStream()) {
            java.nio.file.Files.write(mp3.toPath(), in.readAllBytes());
        }
        RecordStep1Activity step1 = Robolectric.buildActivity(RecordStep1Activity.class, new Intent().putExtra("PARAM_RECORD_FOR", 0)).setup().get();
        ((EditText) step1.findViewById(R.id.edit_text_title)).setText("登鹳雀楼");
        ((EditText) step1.findViewById(R.id.edit_text_content)).setText("白日依山尽，黄河入海流。");
        ((RadioButton) step1.findViewById(R.id.radio1)).setChecked(true);
        // With radio1 checked and no file picked yet, next is refused with a toast.
        step1.findViewById(R.id.tv_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请选择本地MP3文件", ShadowToast.getTextOfLatestToast());
        step1.findViewById(R.id.tv_files_path).performClick();
        // The file-pick request is captured and then cleared, so the later waitNext sees step 2
        // rather than the picker.
        ShadowActivity.IntentForResult pick = shadowOf(step1).getNextStartedActivityForResult();
        shadowOf(step1).clearNextStartedActivities();
        FileInfo file = new FileInfo();
        file.filePath = mp3.getPath();
        // The picker's result is simulated with a FileInfo pointing at the copied file.
        shadowOf(step1).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra(PickFileActivity.PARAM_FILE_INFO, file));
        step1.findViewById(R.id.tv_right).performClick();
        RecordStep2Activity step2 = Robolectric.buildActivity(RecordStep2Activity.class, waitNext(step1)).setup().get();
        step2.findViewById(R.id.button_start).performClick();
        TextView time = step2.findViewById(R.id.textview_time_show);
        waitFor(() -> time.getText().toString().endsWith("秒"));
        // 替身的默认配乐长 8 秒
        assertEquals("8秒", time.getText().toString());
        step2.findViewById(R.id.tv_right).performClick();
        RecordStep3Activity step3 = Robolectric.buildActivity(RecordStep3Activity.class, waitNext(step2)).setup().get();
        assertTrue(new File(((TextView) step3.findViewById(R.id.tv_files_path)).getText().toString()).length() > 0);
    }

    /** 自己录音：麦克风录下的声音存为人声，第二步显示时长，混音后进第三步 */
    @Test
    public void ownVoiceIsRecordedAndMixed() throws Exception {
        // 设备的麦克风：按 16k 单声道的速度给出一段非静音的声音
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                for (int i = offset; i < offset + size; i++) data[i] = (byte) (i % 2 == 0 ? 0x10 : 0x20);
                try {
                    Thread.sleep(size / 32);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
        RecordStep1Activity step1 = Robolectric.buildActivity(RecordStep1Activity.class, new Intent().putExtra("PARAM_RECORD_FOR", 0)).setup().get();
        ((EditText) step1.findViewById(R.id.edit_text_title)).setText("静夜思");
        ((EditText) step1.findViewById(R.id.edit_text_content)).setText("床前明月光，疑是地上霜。");
        ((RadioButton) step1.findViewById(R.id.rb_button_lrc)).setChecked(true);
        step1.findViewById(R.id.tv_right).performClick();
        RecordStep2Activity step2 = Robolectric.buildActivity(RecordStep2Activity.class, waitNext(step1)).setup().get();
        CheckBox start = step2.findViewById(R.id.button_start);
        assertEquals("开始录音", start.getText().toString());
        start.performClick();
        assertEquals("停止录音", start.getText().toString());
        // Recording runs about 1.2 seconds, enough for the duration to show at least one whole
        // second.
        Thread.sleep(1200);
        start.performClick();
        TextView time = step2.findViewById(R.id.textview_time_show);
        waitFor(() -> time.getText().toString().endsWith("秒"));
        assertEquals("重新录音", start.getText().toString());
        // The label must be a positive whole number of seconds, so a zero-length recording fails.
        assertTrue(time.getText().toString(), time.getText().toString().matches("[1-9]\\d*秒"));
        byte[] voice = java.nio.file.Files.readAllBytes(SpeechFileUtil.getSrcPcmPath().toPath());
        // The raw PCM ends in 0x20, the value the fake source writes at odd indexes, showing the
        // microphone bytes reached the file unchanged.
        assertEquals(0x20, voice[voice.length - 1]);
        step2.findViewById(R.id.tv_right).performClick();
        RecordStep3Activity step3 = Robolectric.buildActivity(RecordStep3Activity.class, waitNext(step2)).setup().get();
        assertTrue(new File(((TextView) step3.findViewById(R.id.tv_files_path)).getText().toString()).length() > 0);
    }

    /** 叫卖广告：分类页列出该类的广告；“+”录一条（第一步不填不能下一步），第三步选了分类才发布，存为该分类 */
    @Test
    public void saleAdsListByCategoryAndANewOneIsPublishedUnderIt() throws Exception {
        // Ten titled items plus one more give 11 rows of type 303; a single row of type 302 goes
        // to the other category.
        for (int i = 1; i <= 10; i++) {
            server.db.insert("product", "productId", new JSONObject().put("productStatus", 2).put("productType", 303).put("productArticleTitle", "蔬菜" + i));
        }
        server.db.insert("product", "productId", new JSONObject().put("productStatus", 2).put("productType", 303).put("productRecommendText", "新鲜白菜"));
        server.db.insert("product", "productId", new JSONObject().put("productStatus", 2).put("productType", 302).put("productRecommendText", "甜西瓜"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SaleAdActivity.startActivity(host, 0);
        SaleAdActivity ads = Robolectric.buildActivity(SaleAdActivity.class, waitNext(host)).setup().get();
        SaleAdFragment fruit = (SaleAdFragment) ads.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SaleAdFragment && f.getArguments().getInt("PARAM_CHANNEL_CODE") == 302).findFirst().get();
        RecyclerView rv = fruit.getView().findViewById(R.id.recycler_view);
        // Up to 300 rounds, each advancing the main looper by 20 ms and sleeping 10 ms of real
        // time, so network callbacks can arrive and bind the first row.
        for (int i = 0; i < 300 && rv.findViewHolderForAdapterPosition(0) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // The category tab lists only its own single product.
        assertEquals(1, ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size());
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent play = waitNext(ads);
        assertEquals(PlayPoemActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("甜西瓜", ((ProductUserInfo) play.getParcelableArrayListExtra("productList").get(0)).getProductRecommendText());
        // 蔬菜类有 11 条：滑到底，第 11 条（最早的“蔬菜1”）也列出
        ((ViewPager) ads.findViewById(R.id.vp_content)).setCurrentItem(1);
        SaleAdFragment vegetables = (SaleAdFragment) ads.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SaleAdFragment && f.getArguments().getInt("PARAM_CHANNEL_CODE") == 303).findFirst().get();
        RecyclerView vegList = vegetables.getView().findViewById(R.id.recycler_view);
        waitFor(() -> { layout(vegList, 8000); return texts(vegList).contains("蔬菜1"); });
        assertEquals(11, ((BaseQuickAdapter<?, ?>) vegList.getAdapter()).getData().size());

        // tv_right on the ad screen starts step 1 in sale-ad mode, which titles it 叫卖广告.
        ads.findViewById(R.id.tv_right).performClick();
        Intent step1Intent = waitNext(ads);
        RecordStep1Activity empty = Robolectric.buildActivity(RecordStep1Activity.class, step1Intent).setup().get();
        assertEquals("叫卖广告", ((TextView) empty.findViewById(R.id.tv_title)).getText().toString());
        empty.findViewById(R.id.tv_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请填写标题和内容", ShadowToast.getTextOfLatestToast());

        // The same step 1 intent is reused, so the filled-in run is also in sale-ad mode.
        RecordStep2Activity step2 = throughStep2(step1Intent, "卖萝卜", "萝卜萝卜，又大又甜的萝卜。");
        RecordStep3Activity step3 = Robolectric.buildActivity(RecordStep3Activity.class, waitNext(step2)).setup().get();
        ((CheckBox) step3.findViewById(R.id.checkBox_agreement)).setChecked(true);
        step3.findViewById(R.id.tv_right).performClick();
        // Publishing without a category is refused with a toast and starts nothing.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请选择分类", ShadowToast.getTextOfLatestToast());
        step3.findViewById(R.id.tv_class_content).performClick();
        ((ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).performItemClick(null, 1, 1);
        step3.findViewById(R.id.tv_right).performClick();
        assertEquals(RecordSendResultActivity.class.getName(), waitNext(step3).getComponent().getClassName());
        JSONObject ad = server.db.first("product", x -> "卖萝卜".equals(x.optString("productArticleTitle")));
        assertEquals(303, ad.getInt("productType"));
        assertTrue(ad.getString("productFileUrl").endsWith(".mp3"));
    }

    @Test
    public void textToMp3IsAddedToItsList() throws Exception {
        // NormalActivity hosts the activity class named in the CLASS_PATH extra, here the
        // text-to-MP3 list.
        Intent listIntent = new Intent(RuntimeEnvironment.getApplication(), NormalActivity.class)
                .putExtra(ProxyActivityManager.CLASS_PATH, TextToMp3ListActivity.class.getName());
        NormalActivity list = Robolectric.buildActivity(NormalActivity.class, listIntent).setup().get();
        list.findViewById(R.id.tv_right).performClick();
        // The confirm button of the dialog opened by tv_right leads into the recording steps.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_button).performClick();
        RecordStep2Activity step2 = throughStep2(waitNext(list), "晚安", "晚安，明天见。");
        // In this mode step 2 finishes itself after saving locally, instead of starting step 3.
        waitFor(step2::isFinishing);

        // A fresh list screen rereads storage; the new item is expected first, with an MP3 file
        // that is not empty.
        NormalActivity again = Robolectric.buildActivity(NormalActivity.class, listIntent).setup().get();
        TextToMp3Adapter rows = (TextToMp3Adapter) ((RecyclerView) again.findViewById(R.id.recycler_view)).getAdapter();
        assertEquals("晚安", rows.getItem(0).getReadTextTitle());
        assertTrue(new File(rows.getItem(0).getReadTextMp3DownPath()).length() > 0);
    }
}
