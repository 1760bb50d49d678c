/*
 * Watches the window's layout passes to tell when the soft keyboard or the bottom navigation bar
 * covers the screen, and reports only changes to the callback. It compares the decor view's full
 * height with the bottom of the visible frame: a large gap means a keyboard, a small one a
 * navigation bar. A null activity registers nothing. Otherwise destroy() must be called to take
 * the listener off the view tree.
 */
package com.renledex.quting.util.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听系统键盘和底部导航栏的显示变化：比较窗口可见区域与根布局高度。
 */
public class CoreKeyboardState implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View mRootView;
    private final KeyboardStateCallback mCallback;
    private boolean mKeyboardShowing;
    private boolean mBarShowing;

    public static CoreKeyboardHolder create() {
        return new CoreKeyboardHolder();
    }

    public CoreKeyboardState(Activity activity, KeyboardStateCallback callback) {
        mCallback = callback;
        mRootView = activity == null ? null : activity.getWindow().getDecorView();
        if (mRootView != null) {
            mRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        mRootView.getWindowVisibleDisplayFrame(r);
        // Example: a root of 2000 px with the visible bottom at 1200 gives hidden 800. That is
        // over 2000/4 = 500, so it reports a keyboard of height 800. A bottom at 1880 gives 120, a
        // navigation bar.
        int hidden = mRootView.getRootView().getHeight() - r.bottom;
        // 被遮挡超过屏幕四分之一算键盘，否则遮挡部分是导航栏
        boolean keyboard = hidden > mRootView.getRootView().getHeight() / 4;
        if (keyboard != mKeyboardShowing) {
            mKeyboardShowing = keyboard;
            if (mCallback != null) {
                mCallback.keyboardState(keyboard, keyboard ? hidden : 0);
            }
        }
        boolean bar = !keyboard && hidden > 0;
        // The bar state is only updated while no keyboard is up, so a keyboard covering the bar
        // area does not count as a bar change.
        if (!keyboard && bar != mBarShowing) {
            mBarShowing = bar;
            if (mCallback != null) {
                mCallback.navigationBarState(bar);
            }
        }
    }

    public void destroy() {
        if (mRootView != null) {
            mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
