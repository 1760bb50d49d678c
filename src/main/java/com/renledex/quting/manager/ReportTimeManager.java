/*
 * Speaks the time aloud on the hour and half hour while the report flag is on, and saves each
 * spoken sentence to the reading history. A CountDownTimer, started when the single instance is
 * built, ticks once a minute for as long as the process lives. Each tick checks the flag and the
 * current time, builds a sentence and hands it to SpeechManager and DBReadTextManager. Turning the
 * flag off only silences the ticks; the timer keeps running.
 */
package com.renledex.quting.manager;

import android.os.CountDownTimer;

import com.renledex.quting.database.DBReadTextManager;
import com.renledex.quting.manager.tts.synthesizer.speech.SpeechManager;
import com.renledex.quting.util.CMStringFormat;
import com.renledex.quting.util.LogUtils;

import java.util.Calendar;

public class ReportTimeManager {
    private static final String TAG = "ReportTimeManager";

    private boolean mReportTimeOn;

    public void setReportTimeOn(boolean reportTimeOn) {
        this.mReportTimeOn = reportTimeOn;
    }

    public boolean ismReportTimeOn() {
        return mReportTimeOn;
    }

    private static ReportTimeManager mInstance;

    /**
     * Double-checked locking creates the instance once. Building it also starts the timer, and
     * CountDownTimer delivers ticks through a Handler on the creating thread.
     */
    public static ReportTimeManager getInstance() {
        if (mInstance == null) {
            synchronized (ReportTimeManager.class) {
                if (mInstance == null) {
                    mInstance = new ReportTimeManager();
                }
            }
        }
        return mInstance;
    }

    private CountDownTimer mCountDownTimer;

    private ReportTimeManager() {
        mReportTimeOn = false;
        initCountDownTimerStart();
    }

    private void initCountDownTimerStart() {
        // With a Long.MAX_VALUE duration, onFinish is never reached in practice. Ticks come every
        // 60 seconds, counted from creation rather than from the start of a minute.
        mCountDownTimer = new CountDownTimer(Long.MAX_VALUE, 60 * 1000) {

            @Override
            public void onTick(long leftTime) {
                boolean on = ReportTimeManager.getInstance().ismReportTimeOn();
                LogUtils.e(TAG, "countDownTimer onTick() isOn=" + on);
                if (!on) {
                    return;
                }
                Calendar calendar = Calendar.getInstance();
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int min = calendar.get(Calendar.MINUTE);

                // Speaks only from 08:00 to 22:59. At other minutes the text is empty and nothing
                // is spoken or saved. Ticks drift from wall-clock minutes, so :00 or :30 can be
                // skipped.
                if (hour > 7 && hour < 23) {
                    String text = getReportTimeStringNow(hour, min);
                    // An empty sentence means the minute is neither :00 nor :30, so nothing is
                    // spoken and no history entry is written.
                    if (text.isEmpty()) {
                        return;
                    }
                    SpeechManager.getInstance().speakNormal(text);
                    DBReadTextManager.getInstance().saveTextToDBHistory(2097152, "", text);
                }
            }

            @Override
            public void onFinish() {

            }
        };
        mCountDownTimer.start();
    }

    /**
     * The do-while(true) runs once and uses break to leave early; out-of-range hours, or minutes
     * other than 0 and 30, return an empty string. For 21:00, h is 9 and the sentence ends with
     * the whole-hour suffix. For 14:30, h is 2, the digit is replaced by a fixed character, and
     * the half-hour suffix is used. Hour 12 stays 12.
     */
    private String getReportTimeStringNow(int hour, int min) {
        StringBuilder sb = new StringBuilder();
        LogUtils.e(TAG, "countDownTimer onTick() hour=" + hour + " min=" + min);
        do {
            if (hour <= 7 || hour >= 23) {
                break;
            }
            if (min != 0 && min != 30) {
                break;
            }
            String shike = CMStringFormat.getShikeString(hour);
            int h = hour;
            if (h > 12) {
                h = h - 12;
            }
            String temp = "" + h;
            if (h == 2) {
                temp = "\u4e24";
            }
            sb.append("泉涌趣听为你报时,");
            sb.append("现在时刻");
            sb.append(shike);
            sb.append(temp);
            if (min == 30) {
                sb.append("点半！");
            } else if (min == 0) {
                sb.append("点整！");
            }
            break;
        } while (true);
        return sb.toString();
    }

    /**
     * The constructor already starts the timer, so this only rebuilds it when mCountDownTimer is
     * null. On an instance from getInstance it does nothing further.
     */
    public void start() {
        if (mCountDownTimer == null) {
            initCountDownTimerStart();
        }
    }
}
