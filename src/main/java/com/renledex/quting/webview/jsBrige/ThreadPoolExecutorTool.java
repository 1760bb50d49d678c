/*
 * Lazily creates and holds one ThreadPoolExecutor that LoadIframeParserHtml submits its fetch and
 * parse tasks to.
 */
package com.renledex.quting.webview.jsBrige;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolExecutorTool {

    private ThreadPoolExecutor mThreadPool;

    private static ThreadPoolExecutorTool mTool;

    public static ThreadPoolExecutorTool getInstance() {
        if (mTool == null) {
            mTool = new ThreadPoolExecutorTool();
        }
        return mTool;
    }

    private ThreadPoolExecutorTool() {
        // Runs 3 core threads and queues up to 128 tasks before starting extra threads, up to 5.
        // Extra idle threads stop after 10 seconds. When all 5 threads are busy and the queue is
        // full, the default policy rejects new tasks.
        mThreadPool = new ThreadPoolExecutor(3, 5, 10, TimeUnit.SECONDS,
                new ArrayBlockingQueue<Runnable>(128));
    }

    public ThreadPoolExecutor getThreadPool() {
        return mThreadPool;
    }

}
