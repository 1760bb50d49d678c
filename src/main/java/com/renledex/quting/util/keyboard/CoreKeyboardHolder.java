/*
 * Collects an Activity and a KeyboardStateCallback through chained setters that each return the
 * same holder, and build() passes both to a new CoreKeyboardState, so any value left unset is
 * passed as null.
 */
package com.renledex.quting.util.keyboard;

import android.app.Activity;

// 构造器分离；供外部使用（链式构造方式）
public class CoreKeyboardHolder {
    private KeyboardStateCallback mCallback;
    private Activity mActivity;


    /** package */ CoreKeyboardHolder() {
    }

    /** 设置监听键盘状态的Activity */
    public CoreKeyboardHolder setActivity(Activity activity) {
        mActivity = activity;
        return this;
    }

    /** 设置键盘状态的回调 */
    public CoreKeyboardHolder setKeyboardStateCallback(KeyboardStateCallback callback) {
        mCallback = callback;
        return this;
    }

    /**
     * 构造CoreKeyboardState实例
     */
    public CoreKeyboardState build() {
        return new CoreKeyboardState(mActivity, mCallback);
    }
}
