/*
 * Shows short messages from any thread, and error dialogs. Every toast goes through one private
 * method that drops empty text and posts the Toast to the main thread, using the application
 * instance as context, so no screen needs to be alive. The dialog overload of showError needs a
 * live Activity and falls back to a toast when it has none.
 */
package com.renledex.quting.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.renledex.quting.app.SpeechApplication;

/**
 * 提示消息，任何线程都可调用（切到主线程显示）。
 */
public class ToastUtil {
    /**
     * Bound to the main looper, so posts from worker threads run on the thread where a Toast may
     * be created.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private static void toast(final String msg, final int duration) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SpeechApplication.getInstance(), msg, duration).show();
            }
        });
    }

    public static void show(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    public static void showLongTime(String msg) {
        toast(msg, Toast.LENGTH_LONG);
    }

    public static void showNetError() {
        show("网络不可用，请检查网络");
    }

    public static void showHotline() {
        show("数据异常，请联系客服");
    }

    /**
     * 错误提示：标题加错误信息
     */
    public static void showError(String msg, String title) {
        // e.g. title 登录失败 with msg 超时 gives 登录失败：超时; an empty msg shows the title alone.
        show(TextUtils.isEmpty(msg) ? title : title + "：" + msg);
    }

    /**
     * 带错误码的错误对话框，界面已关闭时改为提示
     */
    public static void showError(Activity activity, String errorId, String msg, String title) {
        // A missing or finishing activity cannot host the dialog, so the text goes out as a toast
        // instead. Unlike the toasts, the dialog is built on the calling thread, which must be the
        // main thread.
        if (activity == null || activity.isFinishing()) {
            showError(msg, title);
            return;
        }
        new AlertDialog.Builder(activity).setTitle(title)
                .setMessage(TextUtils.isEmpty(errorId) ? msg : msg + "（错误码：" + errorId + "）")
                .setPositiveButton("确定", null).show();
    }
}
