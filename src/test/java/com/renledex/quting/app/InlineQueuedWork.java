package com.renledex.quting.app;

import android.app.QueuedWork;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Saves a SharedPreferences file at once on the thread that saves it, instead of leaving the write queued in
 * QueuedWork: Robolectric drops queued writes between tests, and the X5 SDK's TbsHandlerThread, which lives on
 * from test to test, then waits forever in TbsDownloadConfig.commit() holding the lock the next test's
 * QbSdk.initX5Environment needs. Set for every test in robolectric.properties.
 */
@Implements(QueuedWork.class)
public class InlineQueuedWork {
    /**
     * The shouldDelay flag is ignored. Every write runs now, so nothing is left queued to be
     * dropped.
     */
    @Implementation
    protected static void queue(Runnable work, boolean shouldDelay) {
        work.run();
    }
}
