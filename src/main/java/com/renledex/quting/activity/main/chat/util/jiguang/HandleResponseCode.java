/*
 * Maps an IM error status to a Chinese message and toasts it on the main thread, centered when
 * isCenter is true. Status 0 returns without a toast. Listed codes get fixed messages, and any
 * other code gets a generic failure text that includes the number.
 */
package com.renledex.quting.activity.main.chat.util.jiguang;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 把 IM 服务的错误码转成提示语并在主线程提示用户（isCenter 时居中显示）
 */
public class HandleResponseCode {

    public static void onHandle(Context context, int status, boolean isCenter) {
        String msg;
        switch (status) {
            // Success needs no message, so callers may pass any result code straight in.
            case 0:
                return;
            case 871300:
                msg = "未登录，请先登录";
                break;
            case 801003:
            case 898002:
                msg = "用户不存在";
                break;
            case 801004:
                msg = "密码错误";
                break;
            case 871310:
                msg = "没有该好友请求";
                break;
            case 871317:
                msg = "不能添加自己为好友";
                break;
            case 803005:
                msg = "你不在该群组中";
                break;
            case 803008:
                msg = "对方已将你加入黑名单";
                break;
            case 859001:
                msg = "你已经是群成员";
                break;
            case 898009:
                msg = "群组不存在";
                break;
            case 871102:
            case 871103:
            case 871104:
                msg = "网络连接失败，请检查网络";
                break;
            default:
                // Unlisted codes still produce a toast, containing the raw code.
                msg = "操作失败，错误码：" + status;
                break;
        }
        final String text = msg;
        // The posted task keeps only the application context, not the caller's context, so a
        // caller that finishes right after still gets its toast shown.
        final Context app = context.getApplicationContext();
        // Posting to the main looper means this can be called from IM callbacks on any thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            Toast toast = Toast.makeText(app, text, Toast.LENGTH_SHORT);
            if (isCenter) toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        });
    }
}
