// Stand-in for the unpublished module of Baidu's speech recognition demo (com.baidu.aip.asrwakeup3.core):
// an engine that cannot be had. It runs the listener's callbacks in order (ready, begin; end at stop or
// at once for an input file) and ends through the error path, as no speech is recognized.
package com.baidu.aip.asrwakeup3.core.recog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.aip.asrwakeup3.core.recog.listener.StatusRecogListener;

import java.util.Map;

public class MyRecognizer {
    private final StatusRecogListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;

    public MyRecognizer(Context context, StatusRecogListener listener) {
        this.listener = listener;
    }

    public void start(final Map<String, Object> params) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                running = true;
                listener.onAsrReady();
                listener.onAsrBegin();
                if (params.get("infile") != null) stop();
            }
        });
    }

    public void stop() {
        if (!running) return;
        listener.onAsrEnd();
        String msg = "语音识别不可用";
        listener.onAsrFinishError(1, 1, msg, new RecogResult("{\"error\":1,\"desc\":\"" + msg + "\"}"));
        cancel();
    }

    public void cancel() {
        if (!running) return;
        running = false;
        listener.onAsrExit();
    }

    public void release() {
        cancel();
    }
}
