/*
 * Drives TextToMp3ListActivity through NormalActivity, which receives the list class name as
 * ProxyActivityManager.CLASS_PATH, over records seeded by clip. clip writes a small file in the
 * cache dir, registers a 3000 ms duration for it with ShadowMediaPlayer and stores a ReadTextInfo
 * pointing at it. row measures and lays out the list before fetching a view holder, and more opens
 * a row's popup menu and picks an entry by index. The single test depends on its order: play,
 * re-edit and delete act on the second row, then playback after the file is deleted uses the one
 * row left.
 */
package com.renledex.quting.activity.main.my.texttomp3;

import static com.renledex.quting.net.TestSupport.popupMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.renledex.quting.R;
import com.renledex.quting.activity.record.RecordStep1Activity;
import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.app.proxy.NormalActivity;
import com.renledex.quting.app.proxy.ProxyActivityManager;
import com.renledex.quting.database.DBAllManager;
import com.renledex.quting.database.readtext.ReadTextInfo;
import com.renledex.quting.manager.play.MediaPlayerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

/** 文字转mp3 列表：播放一条；“更多”里对点开的那一条重新编辑、删除（记录和 mp3 文件）；文件丢了播放时提示 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApplication.class)
public class TextToMp3ListActivityTest {
    /**
     * The file name comes from the title, so titles must differ within a test or the second clip
     * overwrites the first file.
     */
    private static File clip(String title, String content, long date) throws Exception {
        File mp3 = new File(RuntimeEnvironment.getApplication().getCacheDir(), title + ".mp3");
        Files.write(mp3.toPath(), new byte[]{(byte) 0xff, (byte) 0xfb});
        // Registers a 3000 ms duration for this exact path so ShadowMediaPlayer can prepare and
        // play the file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ReadTextInfo info = new ReadTextInfo();
        // Both clips share this type value, which the final database query filters on.
        info.setReadTextType(16777216);
        info.setReadTextTitle(title);
        info.setReadTextContent(content);
        info.setReadTextMp3DownPath(mp3.getPath());
        // The list is expected newest first, so 晚安 (date 2000) comes before 早安 (date 1000).
        info.setReadTextCreateDate(date);
        info.setReadTextUpdateDate(date);
        DBAllManager.getInstance().getReadTextModel().addReadTextInfoItem(info);
        return mp3;
    }

    private static View row(RecyclerView rv, int position) {
        // findViewHolderForAdapterPosition returns null until layout has run; measuring and laying
        // out at a fixed 480x800 binds the visible rows first.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** 点某行的“更多”，在弹出的菜单里选第 item 项 */
    private static void more(RecyclerView rv, int position, int item) {
        row(rv, position).findViewById(R.id.tv_more).performClick();
        ListView menu = popupMenu();
        // Per the test's own comments, index 0 is the re-edit entry and index 1 the delete entry.
        menu.performItemClick(null, item, item);
    }

    @Test
    public void clipsPlayAndTheChosenOneIsReeditedOrDeleted() throws Exception {
        File morning = clip("早安", "早安，今天也要加油。", 1000);
        File night = clip("晚安", "晚安，明天见。", 2000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NormalActivity.class)
                .putExtra(ProxyActivityManager.CLASS_PATH, TextToMp3ListActivity.class.getName());
        NormalActivity list = Robolectric.buildActivity(NormalActivity.class, intent).setup().get();
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        TextToMp3Adapter rows = (TextToMp3Adapter) rv.getAdapter();
        assertEquals("晚安", rows.getItem(0).getReadTextTitle());
        assertEquals("早安", rows.getItem(1).getReadTextTitle());

        row(rv, 1).findViewById(R.id.tv_start).performClick();
        // Idling lets posted playback work run before isPlaying and the selected state are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MediaPlayerManager.getInstance().isPlaying());
        assertTrue(row(rv, 1).findViewById(R.id.tv_start).isSelected());
        // Pausing keeps playback from carrying into the later steps.
        MediaPlayerManager.getInstance().pause();

        // 第二行“重新编辑”：第一步带着这条的标题和正文
        more(rv, 1, 0);
        // Re-edit starts RecordStep1Activity; building it from the captured intent shows which
        // title and content the list passed on.
        RecordStep1Activity step1 = Robolectric.buildActivity(RecordStep1Activity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("早安", ((EditText) step1.findViewById(R.id.edit_text_title)).getText().toString());
        assertEquals("早安，今天也要加油。", ((EditText) step1.findViewById(R.id.edit_text_content)).getText().toString());

        // 第二行“删除”：只删这一条
        more(rv, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_button).performClick();
        // Confirming the delete dialog must remove the row from the adapter, the mp3 from disk and
        // the record from the database, while the other clip's file and record stay.
        assertEquals(1, rows.getData().size());
        assertEquals("晚安", rows.getItem(0).getReadTextTitle());
        assertFalse(morning.exists());
        assertTrue(night.exists());
        assertEquals(1, DBAllManager.getInstance().getReadTextModel().lastVisitedReadTextInfosByType(16777216, 0, 20).size());

        // mp3 文件没了：播放时提示去重新编辑
        night.delete();
        row(rv, 0).findViewById(R.id.tv_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("mp3文件丢失，可点击更多重新编辑", ShadowToast.getTextOfLatestToast());
    }
}
