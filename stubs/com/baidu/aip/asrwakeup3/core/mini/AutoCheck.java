// Stand-in for the unpublished module of Baidu's speech recognition demo (com.baidu.aip.asrwakeup3.core):
// checks the recognition parameters (credentials, input file, microphone permission) and reports to
// the handler with what 100.
package com.baidu.aip.asrwakeup3.core.mini;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

import java.io.File;
import java.util.Map;

public class AutoCheck {
    private final Context context;
    private final Handler handler;
    private final StringBuilder errors = new StringBuilder();

    public AutoCheck(Context context, Handler handler, boolean printAll) {
        this.context = context;
        this.handler = handler;
    }

    public void checkAsr(Map<String, Object> params) {
        if (params.get("appid") == null || params.get("key") == null) errors.append("缺少appid或key;");
        Object in = params.get("infile");
        if (in != null && !new File(in.toString()).isFile()) errors.append("输入文件不存在:").append(in).append(';');
        if (in == null && context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            errors.append("没有录音权限;");
        }
        handler.obtainMessage(100, this).sendToTarget();
    }

    public String obtainErrorMessage() {
        return errors.toString();
    }
}
