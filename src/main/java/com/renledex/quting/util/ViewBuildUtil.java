/*
 * Builds a fully transparent drawable for dialog windows, so only the dialog layout's own
 * background shows.
 */
package com.renledex.quting.util;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * 代码里构建的控件背景。
 */
public class ViewBuildUtil {

    /**
     * 对话框窗口的透明背景，只显示布局自己的背景
     */
    public static Drawable getDialogTranslateBG() {
        // A new drawable on each call, so one window changing it does not affect another.
        return new ColorDrawable(Color.TRANSPARENT);
    }
}
