/*
 * Runs tasks off the calling thread on one shared single-thread executor, so submitted tasks run
 * one at a time in submission order.
 */
package com.renledex.quting.activity.main.chat.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程执行任务
 */
public class ThreadUtil {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void runInThread(Runnable task) {
        EXECUTOR.execute(task);
    }
}
