/*
 * Exercises BackgroundMusicActivity as a picker started for result by RecordStep2Activity and as
 * the entry point for uploading music, with a user logged in on a LocalServer. channel waits for
 * the BackgroundMusicFragment whose PARAM_CHANNEL_CODE argument matches and whose view exists, row
 * waits until an adapter position is bound and returns the row or a child view, and list reads the
 * adapter data. The tests check which server rows the recommend page lists, that collected or
 * uploaded music shows up on channel 101, and that the chosen music's downloaded bytes and name
 * reach step 2.
 */
package com.renledex.quting.activity.music;

import static com.renledex.quting.activity.play.ProductPlayActivityTest.login;
import static com.renledex.quting.net.TestSupport.next;
import static com.renledex.quting.net.TestSupport.tickUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renledex.quting.R;
import com.renledex.quting.activity.pickfile.FileInfo;
import com.renledex.quting.activity.pickfile.PickFileActivity;
import com.renledex.quting.activity.record.RecordStep1Activity;
import com.renledex.quting.activity.record.RecordStep2Activity;
import com.renledex.quting.activity.record.RecordStepInfo;
import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.app.proxy.NormalActivity;
import com.renledex.quting.bean.MusicInfo;
import com.renledex.quting.net.LocalServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** 配乐：录制第二步选配乐（试听、收藏、使用）；上传自己的配乐 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApplication.class, qualifiers = "w400dp-h1600dp")
public class BackgroundMusicActivityTest {
    @Rule
    public final LocalServer server = new LocalServer();

    @Before
    public void setUp() throws Exception {
        // login comes from ProductPlayActivityTest; both tests need a logged-in user for
        // collecting and uploading.
        login(server, "配乐人");
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<?> list(Fragment f) {
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) f.getView().findViewById(R.id.recycler_view)).getAdapter()).getData();
    }

    /** 频道 code 的那一页（页面按 ViewPager 生成的先后放在 FragmentManager 里） */
    private static Fragment channel(BackgroundMusicActivity a, int code) throws Exception {
        // Scans every fragment on each tick and keeps a match only once its view exists, since
        // callers read its RecyclerView right away.
        Fragment[] page = new Fragment[1];
        tickUntil(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (f instanceof BackgroundMusicFragment && f.getArguments().getInt(BackgroundMusicFragment.PARAM_CHANNEL_CODE) == code && f.getView() != null) page[0] = f;
            }
            return page[0] != null;
        });
        return page[0];
    }

    private static View row(Fragment f, int index, int viewId) throws Exception {
        RecyclerView rv = f.getView().findViewById(R.id.recycler_view);
        // requestLayout on each tick lets newly loaded rows get bound so the holder check can
        // succeed.
        tickUntil(() -> {
            rv.requestLayout();
            return rv.findViewHolderForAdapterPosition(index) != null;
        });
        // viewId 0 returns the whole row, used for the row click that starts a preview.
        return viewId == 0 ? rv.findViewHolderForAdapterPosition(index).itemView : rv.findViewHolderForAdapterPosition(index).itemView.findViewById(viewId);
    }

    /** 1. 第二步点“配乐”：推荐页列出审核过的配乐，点一首试听，收藏它，再“使用”，第二步换成这首 */
    @Test
    public void pickMusicForARecording() throws Exception {
        for (String name : new String[]{"溪流", "雨声"}) {
            // Each file is served under a path built from the name's hashCode and the music row
            // points at that URL, so choosing it downloads exactly these bytes, compared at the
            // end.
            server.files.put("/quting/" + name.hashCode() + ".mp3", ("mp3 of " + name).getBytes());
            server.db.insert("music", "musicId", new JSONObject().put("musicName", name).put("musicType", 102).put("musicStatus", 2)
                    .put("musicFileUrl", server.url("quting") + name.hashCode() + ".mp3"));
        }
        // This row has status 1 and no file; the recommend page is expected to list only the two
        // with status 2.
        server.db.insert("music", "musicId", new JSONObject().put("musicName", "待审核").put("musicType", 102).put("musicStatus", 1));
        RecordStepInfo info = new RecordStepInfo();
        info.setRecordTitle("春晓");
        info.setRecordContent("春眠不觉晓");
        // Step 2 is started with a RecordStepInfo extra holding only a title and content.
        RecordStep2Activity step2 = Robolectric.buildActivity(RecordStep2Activity.class,
                new Intent().putExtra(RecordStep1Activity.PARAM_RECORD_STEP_INFO, info)).setup().get();
        step2.findViewById(R.id.button_check_music1).performClick();
        // Step 2 opens the music picker for result; the captured intent builds the picker and
        // later routes its result back.
        ShadowActivity.IntentForResult request = shadowOf(step2).getNextStartedActivityForResult();
        BackgroundMusicActivity music = Robolectric.buildActivity(BackgroundMusicActivity.class, request.intent).setup().get();
        Fragment recommend = channel(music, 102);
        tickUntil(() -> list(recommend).size() == 2);
        assertEquals(2, list(recommend).size());
        // 雨声 was inserted after 溪流 and is expected first.
        assertEquals("雨声", ((MusicInfo) list(recommend).get(0)).musicName);

        row(recommend, 0, 0).performClick();
        // The start button's selected state marks the playing row and is set asynchronously, hence
        // the wait.
        tickUntil(() -> row(recommend, 0, R.id.tv_start).isSelected());
        assertTrue(row(recommend, 0, R.id.tv_start).isSelected());
        row(recommend, 0, R.id.tv_collection).performClick();
        ((ViewPager) music.findViewById(R.id.uc_viewpager)).setCurrentItem(0);
        Fragment collection = channel(music, 101);
        tickUntil(() -> list(collection).size() == 1);
        assertEquals("雨声", ((MusicInfo) list(collection).get(0)).musicName);

        row(recommend, 0, R.id.tv_use).performClick();
        // The result carries a MusicInfo whose musicMp3File is a local file holding the served
        // bytes.
        MusicInfo chosen = shadowOf(music).getResultIntent().getParcelableExtra("musicInfo");
        assertArrayEquals("mp3 of 雨声".getBytes(), Files.readAllBytes(new File(chosen.musicMp3File).toPath()));
        shadowOf(step2).receiveResult(request.intent, shadowOf(music).getResultCode(), shadowOf(music).getResultIntent());
        // Delivering the picker's result to step 2 relabels its music button with the chosen name.
        assertEquals("配乐：雨声", ((TextView) step2.findViewById(R.id.button_check_music1)).getText().toString());
    }

    /** 2. “+”上传自己的配乐：没填名称时提示；选文件（上传）、类型、作者、图标、同意承诺后提交，待审核并进了收藏 */
    @Test
    public void uploadOwnMusic() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Starting through a host activity lets next(host) build the music activity from the
        // started intent.
        host.startActivity(new Intent(host, BackgroundMusicActivity.class));
        BackgroundMusicActivity music = (BackgroundMusicActivity) next(host);
        music.findViewById(R.id.tv_right).performClick();
        NormalActivity add = (NormalActivity) next(music);
        // Submitting the empty form must only show the name prompt.
        add.findViewById(R.id.tv_button_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入名称", ShadowToast.getTextOfLatestToast());

        File mp3 = new File(add.getCacheDir(), "海浪.mp3");
        Files.write(mp3.toPath(), "mp3 of the waves".getBytes());
        add.findViewById(R.id.rl_music_file).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(PickFileActivity.class.getName(), pick.intent.getComponent().getClassName());
        FileInfo file = new FileInfo();
        file.fileName = mp3.getName();
        file.filePath = mp3.getPath();
        // Returning a FileInfo from the picker starts an upload; the field shows the uploaded URL
        // once it finishes, hence the wait for an http prefix.
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra(PickFileActivity.PARAM_FILE_INFO, file));
        TextView fileUrl = add.findViewById(R.id.tv_music_file_content);
        tickUntil(() -> fileUrl.getText().toString().startsWith("http"));
        add.findViewById(R.id.rl_music_tpye).performClick();
        ((ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).performItemClick(null, 1, 1);
        add.findViewById(R.id.rl_music_author).performClick();
        ShadowActivity.IntentForResult author = shadowOf(add).getNextStartedActivityForResult();
        // The author editor's result is given directly through PARAM_EDIT_CONTENT.
        shadowOf(add).receiveResult(author.intent, Activity.RESULT_OK, new Intent().putExtra("PARAM_EDIT_CONTENT", "涛声"));
        add.findViewById(R.id.iv_music_icon).performClick();
        ShadowActivity.IntentForResult icon = shadowOf(add).getNextStartedActivityForResult();
        shadowOf(add).receiveResult(icon.intent, Activity.RESULT_OK, new Intent().putExtra("PARAM_FILE_URL", server.url("quting") + "icon.png"));
        ((CheckBox) add.findViewById(R.id.checkBox_agreement)).setChecked(true);
        add.findViewById(R.id.tv_button_ok).performClick();
        // The add page finishes only after the submission is accepted, so the server row is read
        // afterwards.
        tickUntil(add::isFinishing);

        // This test inserts no other music, so the first row of the table is the uploaded one.
        JSONObject stored = server.db.first("music", x -> true);
        assertEquals("海浪", stored.getString("musicName"));
        assertEquals("涛声", stored.optString("musicAuthor"));
        assertEquals(104, stored.getInt("musicType"));
        // The upload is stored with status 1, like the row the first test expects to stay off the
        // recommend page.
        assertEquals(1, stored.getInt("musicStatus"));
        assertEquals(server.url("quting") + "icon.png", stored.getString("musicIconUrl"));
        assertEquals("mp3 of the waves", new String(server.files.get(fileUrl.getText().toString().replaceFirst("^http://[^/]+", ""))));
        assertEquals("已添加在收藏中", ShadowToast.getTextOfLatestToast());
        ((ViewPager) music.findViewById(R.id.uc_viewpager)).setCurrentItem(0);
        // The upload must also land on channel 101, matching the toast above.
        Fragment collection = channel(music, 101);
        tickUntil(() -> list(collection).size() == 1);
        assertEquals("海浪", ((MusicInfo) list(collection).get(0)).musicName);
    }
}
