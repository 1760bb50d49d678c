/*
 * Wraps android.util.Log with one global isDebug switch; when it is false every call is dropped.
 */
package com.renledex.quting.util;

import android.util.Log;

/**
 * 日志工具：统一的 TAG 前缀，关闭 isDebug 后不再输出。
 */
public class LogUtils {
    private static final String TAG = "quting";
    public static boolean isDebug = true;

    public static void v(String tag, String msg) {
        // String.valueOf turns a null message into the text null, since Log fails on a null
        // message.
        if (isDebug) Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (isDebug) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (isDebug) Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (isDebug) Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }
}
