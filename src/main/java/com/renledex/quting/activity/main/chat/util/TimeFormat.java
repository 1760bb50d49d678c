/*
 * Formats a message timestamp relative to the current date, choosing a shorter pattern the nearer
 * the message is to today.
 */
package com.renledex.quting.activity.main.chat.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 消息时间的显示：今天只显示时分，昨天加“昨天”，今年显示月日，更早显示年月日
 */
public class TimeFormat {
    private final long mTime;

    public TimeFormat(Context context, long time) {
        mTime = time;
    }

    public String getDetailTime() {
        Calendar now = Calendar.getInstance(), msg = Calendar.getInstance();
        msg.setTimeInMillis(mTime);
        String pattern;
        // Any year mismatch shows the full date, even for a message from the previous night across
        // a new year.
        if (now.get(Calendar.YEAR) != msg.get(Calendar.YEAR)) {
            pattern = "yyyy年M月d日 HH:mm";
        } else {
            // Day-of-year difference within the same year: 0 gives the time only, 1 adds the 昨天
            // prefix, and anything else shows month and day. For example, a message from day 40
            // viewed on day 42 uses M月d日 HH:mm.
            int days = now.get(Calendar.DAY_OF_YEAR) - msg.get(Calendar.DAY_OF_YEAR);
            pattern = days == 0 ? "HH:mm" : days == 1 ? "昨天 HH:mm" : "M月d日 HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(mTime);
    }
}
