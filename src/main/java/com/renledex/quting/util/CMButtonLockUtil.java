/*
 * Disables a view and re-enables it 1000 ms later on the view's own message queue, blocking
 * repeated taps.
 */
package com.renledex.quting.util;

import android.view.View;

/**
 * 防止连点：点击后按钮锁定一秒。
 */
public class CMButtonLockUtil {

    public static void lockBtnOneSecond(final View view) {
        view.setEnabled(false);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, 1000);
    }
}
