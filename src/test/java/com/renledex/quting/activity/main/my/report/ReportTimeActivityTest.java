/*
 * Robolectric tests for the screen that announces the time on the hour and half hour, opened
 * through the NormalActivity proxy with the screen's class name as an extra. The helper clock
 * moves local time by replacing the default time zone, and the system clock is not touched. The
 * helper minute sets the clock and then advances the main looper by sixty seconds, so the screen's
 * repeating check runs at that time. The first test turns the header switch on, steps through
 * three minutes and reopens the screen to read the stored announcements. tearDown restores the
 * zone and stops speech, because both are process-wide and would carry into later tests.
 */
package com.renledex.quting.activity.main.my.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renledex.quting.R;
import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.app.proxy.NormalActivity;
import com.renledex.quting.app.proxy.ProxyActivityManager;
import com.renledex.quting.database.readtext.ReadTextInfo;
import com.renledex.quting.manager.tts.synthesizer.speech.SpeechManager;
import com.suke.widget.SwitchButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** 整点报时：打开开关后每分钟看一次钟，整点、半点报时并记下，列表列出报过的，点一条再读 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApplication.class)
public class ReportTimeActivityTest {
    /**
     * Captured when the test instance is created, before clock replaces the default, so tearDown
     * can put back the real zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void tearDown() throws Exception {
        TimeZone.setDefault(zone);
        // SpeechManager is reached through getInstance, so speech started by one test would still
        // be running in the next unless it is stopped here.
        SpeechManager.getInstance().stop();
    }

    /** 让本地时间此刻是 hh:mm:05 */
    private static void clock(int hh, int mm) {
        // want is the wanted local time of day in milliseconds. The extra 5 seconds keeps the
        // clock on minute mm for about 55 more seconds after the call.
        long day = 24 * 3600_000L, want = (hh * 3600L + mm * 60L + 5) * 1000;
        // The offset is (want − UTC time of day) taken into the range 0 to one day, because Java's
        // % can be negative. Example: at UTC 01:00:00 (3,600,000 ms) with want 10:00:05
        // (36,005,000 ms), the offset is 32,405,000 ms, so local time reads 10:00:05. The offset
        // stays under 86,400,000, so the int cast cannot overflow.
        TimeZone.setDefault(new SimpleTimeZone((int) (((want - System.currentTimeMillis() % day) % day + day) % day), "test"));
    }

    private static BaseQuickAdapter<ReadTextInfo, ?> rows(NormalActivity page) {
        // The cast is unchecked; the screen's list adapter is taken to hold ReadTextInfo rows.
        return (BaseQuickAdapter<ReadTextInfo, ?>) ((RecyclerView) page.findViewById(R.id.recycler_view)).getAdapter();
    }

    /** 列表头上的开关 */
    private static void toggle(NormalActivity page) {
        ((SwitchButton) rows(page).getHeaderLayout().findViewById(R.id.no_disturb_slip_btn)).toggle();
        // Runs the work the switch posts to the main looper, so the switch listener has finished
        // before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static NormalActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NormalActivity.class)
                .putExtra(ProxyActivityManager.CLASS_PATH, ReportTimeActivity.class.getName());
        NormalActivity page = Robolectric.buildActivity(NormalActivity.class, intent).setup().get();
        // Drains the tasks posted during setup, such as loading the stored rows, so the list is
        // filled when open returns.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static void minute(int hh, int mm) {
        clock(hh, mm);
        // idleFor advances Robolectric's scheduler clock, so delayed tasks due within the next
        // minute run while local time reads hh:mm.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
    }

    @Test
    public void announcesOnTheHourAndHalfHourAndListsThem() {
        // Starting at 9:59 means the switch is on before the first whole hour is reached.
        clock(9, 59);
        NormalActivity page = open();
        toggle(page);
        minute(10, 0);
        // 10:01 is neither the hour nor the half hour, so no row should be added for it.
        minute(10, 1);
        minute(10, 30);
        // Stops the last announcement, so only the later tap can make isSpeeking true.
        SpeechManager.getInstance().stop();

        // A fresh screen reads the stored rows. The newest row comes first, so the 10:30 row is at
        // position 0.
        BaseQuickAdapter<ReadTextInfo, ?> rows = rows(open());
        assertEquals(2, rows.getData().size());
        assertEquals("泉涌趣听为你报时,现在时刻上午10点半！", rows.getItem(0).getReadTextContent());
        assertEquals("泉涌趣听为你报时,现在时刻上午10点整！", rows.getItem(1).getReadTextContent());
        // Calls the click listener directly with a null view; position 1 is the 10:00 row.
        rows.getOnItemClickListener().onItemClick(rows, null, 1);
        assertTrue(SpeechManager.getInstance().isSpeeking());
    }

    @Test
    public void switchWithNotificationsOffAsksForThem() {
        // With notifications turned off on the shadow manager, turning the switch on must give the
        // permission toast instead of starting the announcements.
        shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        NormalActivity page = open();
        toggle(page);
        assertEquals("请打开泉涌趣听通知权限", ShadowToast.getTextOfLatestToast());
    }
}
