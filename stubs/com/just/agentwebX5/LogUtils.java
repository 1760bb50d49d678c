// Stand-in for the unserved AgentWebX5 library's LogUtils: error logging handed on to android.util.Log.
package com.just.agentwebX5;

import android.util.Log;

public class LogUtils {
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
