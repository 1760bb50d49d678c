/*
 * Checks the tiers of TimeFormat.getDetailTime against the real clock. A time today shows only
 * HH:mm, yesterday adds 昨天, earlier days this year show month and day, and other years add the
 * year. The expected strings are built from the same Calendars, so they follow whatever today is.
 */
package com.renledex.quting.activity.main.chat.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class TimeFormatTest {
    private static String format(Calendar c) {
        return new TimeFormat(RuntimeEnvironment.getApplication(), c.getTimeInMillis()).getDetailTime();
    }

    /**
     * Sets hour and minute on today's date. Seconds and milliseconds stay at their current values.
     */
    private static Calendar today(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        return c;
    }

    @Test
    public void messageTimeShowsMoreTheOlderItIs() {
        assertEquals("09:05", format(today(9, 5)));
        Calendar yesterday = today(23, 59);
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        Calendar older = today(8, 0);
        older.add(Calendar.DAY_OF_YEAR, -2);
        Calendar lastYear = today(7, 30);
        lastYear.add(Calendar.YEAR, -1);
        // Near New Year the earlier dates fall in last year, where the year-less form does not
        // apply, so those asserts are skipped. For example, on January 2, older lands on December
        // 31 of last year.
        if (yesterday.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
            assertEquals("昨天 23:59", format(yesterday));
        }
        if (older.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
            assertEquals((older.get(Calendar.MONTH) + 1) + "月" + older.get(Calendar.DAY_OF_MONTH) + "日 08:00", format(older));
        }
        // Calendar.MONTH counts from 0, hence the + 1 for the displayed month.
        assertEquals(lastYear.get(Calendar.YEAR) + "年" + (lastYear.get(Calendar.MONTH) + 1) + "月"
                + lastYear.get(Calendar.DAY_OF_MONTH) + "日 07:30", format(lastYear));
    }
}
