package com.renledex.quting.activity.main.my.mp3totext;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.czt.mp3recorder.util.LameUtil;
import com.renledex.quting.R;
import com.renledex.quting.activity.pickfile.FileInfo;
import com.renledex.quting.activity.pickfile.PickFileActivity;
import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.app.proxy.NormalActivity;
import com.renledex.quting.app.proxy.ProxyActivityManager;
import com.renledex.quting.database.DBAllManager;
import com.renledex.quting.database.readtext.ReadTextInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * mp3转文字：选的 mp3 排队，一次转一个（解码、交给识别），转完下一个；转完的点开是分享文字页。
 * 识别引擎的替身认不出字，所以转出的文字是空的。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApplication.class)
public class Mp3ToTextListActivityTest {

    @Before
    public void setUp() throws Exception {
        // Permissions are granted once here. The reopened list near the end relies on not being
        // asked again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    /** 用应用的 LAME 编码器编一秒 16kHz 单声道的 mp3 */
    private static void mp3(String name) throws Exception {
        // The file goes under Music on external storage, where the file picker lists it by name.
        File mp3 = new File(Environment.getExternalStorageDirectory(), "Music/" + name);
        mp3.getParentFile().mkdirs();
        short[] pcm = new short[1152];
        // The buffer uses LAME's worst-case bound of 1.25 × samples + 7200, so 1152 samples give
        // 8640 bytes.
        byte[] buf = new byte[(int) (1152 * 1.25 + 7200)];
        LameUtil.init(16000, 1, 16000, 32, 7);
        try (FileOutputStream out = new FileOutputStream(mp3)) {
            // Frames of 1152 samples are written until one second at 16000 Hz is covered: 14
            // frames, 16128 samples.
            for (int n = 0; n < 16000; n += pcm.length) {
                // This makes a 440 Hz tone, and n + i keeps the phase running across frames.
                for (int i = 0; i < pcm.length; i++) pcm[i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * (n + i) / 16000));
                // Only the byte count that encode returns is written.
                out.write(buf, 0, LameUtil.encode(pcm, pcm, pcm.length, buf));
            }
            // Flush emits the frames still held by the encoder; without it the tail is lost.
            out.write(buf, 0, LameUtil.flush(buf));
        }
        // This frees the encoder, and the next call to mp3 initialises it again.
        LameUtil.close();
        // Without registered media info the shadow MediaPlayer cannot prepare this path. The
        // duration is 1000 ms with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** 在选文件页点名为 name 的文件，结果交回列表，再确认转换 */
    private static void pick(NormalActivity list, String name) {
        // The picker was started for a result, and its result is handed back to the list by hand.
        ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
        PickFileActivity picker = Robolectric.buildActivity(PickFileActivity.class, request.intent).setup().get();
        ListView files = picker.findViewById(R.id.file_path_list);
        for (int i = 0; i < files.getAdapter().getCount(); i++) {
            // There is no break, so every row with that name is clicked.
            if (name.equals(((FileInfo) files.getAdapter().getItem(i)).fileName)) files.performItemClick(null, i, i);
        }
        shadowOf(list).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_button).performClick();
    }

    private static String status(Mp3ToTextAdapter rows, String name) {
        for (int i = 0; i < rows.getData().size(); i++) {
            if (rows.getItem(i).getReadTextMp3OriginPath().endsWith(name)) {
                // The status is returned as text so that "none" can mark a missing row.
                return rows.getItem(i).getReadTextMp3OriginStatus() + "";
            }
        }
        return "none";
    }

    @Test
    public void picksQueueAndConvertOneAtATime() throws Exception {
        mp3("第一段.mp3");
        mp3("第二段.mp3");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NormalActivity.class)
                .putExtra(ProxyActivityManager.CLASS_PATH, Mp3ToTextListActivity.class.getName());
        NormalActivity list = Robolectric.buildActivity(NormalActivity.class, intent).setup().get();
        Mp3ToTextAdapter rows = (Mp3ToTextAdapter) ((RecyclerView) list.findViewById(R.id.recycler_view)).getAdapter();

        // 空列表先问要不要新建，确定后去选 mp3；转换中再加一个，它排队等着
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_button).performClick();
        pick(list, "第一段.mp3");
        list.findViewById(R.id.tv_right).performClick();
        pick(list, "第二段.mp3");
        // Right after the second pick the two rows are in different states, with the second queued
        // behind the first.
        assertEquals("2", status(rows, "第一段.mp3"));
        assertEquals("1", status(rows, "第二段.mp3"));

        // idleFor advances the fake clock 100 ms per round, and the sleep gives the decoding
        // thread real time. The loop runs up to 300 rounds, until the second file reaches 16.
        for (int i = 0; i < 300 && !"16".equals(status(rows, "第二段.mp3")); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertEquals("16", status(rows, "第一段.mp3"));
        assertEquals("16", status(rows, "第二段.mp3"));

        // 转完的一条点开分享文字页，标题是文件名
        rows.getOnItemClickListener().onItemClick(rows, null, 1);
        NormalActivity share = Robolectric.buildActivity(NormalActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("第一段", ((EditText) share.findViewById(R.id.edit_text_title)).getText().toString());

        // 库里有一条等着转的，再打开列表（权限早已给了）就接着转
        ReadTextInfo waiting = rows.getItem(0);
        // The row is written back to the database so that the reopened list loads it as waiting.
        waiting.setReadTextMp3OriginStatus(1);
        DBAllManager.getInstance().getReadTextModel().updateReadTextInfoItem(waiting);
        NormalActivity reopened = Robolectric.buildActivity(NormalActivity.class, intent).setup().get();
        Mp3ToTextAdapter again = (Mp3ToTextAdapter) ((RecyclerView) reopened.findViewById(R.id.recycler_view)).getAdapter();
        // Reopening the list starts the waiting row without a pick.
        assertEquals("2", status(again, "第二段.mp3"));
        for (int i = 0; i < 300 && !"16".equals(status(again, "第二段.mp3")); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertEquals("16", status(again, "第二段.mp3"));
    }
}
