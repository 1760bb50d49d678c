/*
 * Drives the online FM screen under Robolectric. It opens the screen from the main-screen tile,
 * checks the prompt for an empty address, and plays a station served by the local server. It then
 * pauses, switches to a second station and lets that one finish. ShadowMediaPlayer is told each
 * URL's length in advance, so the progress text follows the main looper's virtual clock. The
 * service is built by hand from the Intent the screen sent, because Robolectric only records
 * started services.
 */
package com.dorrolix.wlmusic.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrolix.wlmusic.service.WlMusicService;
import com.renledex.quting.R;
import com.renledex.quting.activity.main.main.MainActivity;
import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.net.LocalServer;
import com.renledex.quting.util.PersistTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import appserver.AppServer;

/** 在线FM（首页开着 FM 时的磁贴）：输入电台地址播放、暂停，换台，播完；没填地址时提示 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApplication.class)
public class WlHomeActivityTest {

    @Test
    public void stationsPlayPauseSwitchAndEnd() throws Exception {
        AppServer server = LocalServer.start(null);
        String one = server.url("fm/1.mp3"), two = server.url("fm/2.mp3");
        // The lengths are 60 s and 5 s. The short second station lets its end be reached within
        // the idle time.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(one), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(two), new ShadowMediaPlayer.MediaInfo(5_000, 0));
        try {
            // Stored before MainActivity is built, so its setup reads the agreement flag as
            // already set.
            PersistTool.saveBoolean("checkAppAgreement", true);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(R.id.tv_main_app_22_2).performClick();
            // The FM screen is built from the Intent that MainActivity recorded when the tile was
            // clicked.
            WlHomeActivity fm = Robolectric.buildActivity(WlHomeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            TextView play = fm.findViewById(R.id.tv_play), status = fm.findViewById(R.id.tv_status);
            EditText url = fm.findViewById(R.id.edit_text_url);

            play.performClick();
            // Runs pending main-looper work before the latest toast is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("请输入电台地址", ShadowToast.getTextOfLatestToast());

            url.setText(one);
            // Clears earlier records, so getNextStartedService returns the service this click
            // starts.
            shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
            play.performClick();
            Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            ServiceController<WlMusicService> service = Robolectric.buildService(WlMusicService.class, start).create().startCommand(0, 1);
            // Advances 2050 ms of virtual time, which gives about two seconds of playback, shown
            // as 00:02 of the 01:00 length.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2050));
            assertEquals("暂停", play.getText().toString());
            assertEquals("00:02 / 01:00", status.getText().toString());

            play.performClick();
            assertEquals("播放", play.getText().toString());

            // 换台：新地址从头播放，播完后显示结束
            url.setText(two);
            play.performClick();
            // The new station restarts from zero: after 1050 ms the status shows 00:01 of 00:05.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1050));
            assertEquals("00:01 / 00:05", status.getText().toString());
            // Five more seconds passes the 5 s length, so completion resets both the status and
            // the button.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertEquals("播放结束", status.getText().toString());
            assertEquals("播放", play.getText().toString());
            // The service is destroyed here and the server is stopped in finally, so neither
            // outlives the test.
            service.destroy();
        } finally {
            server.stop();
        }
    }
}
