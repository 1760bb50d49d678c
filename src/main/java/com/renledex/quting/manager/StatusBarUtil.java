/*
 * Status bar helpers. One group toggles the light-status-bar flag, which chooses dark or white
 * text. The other makes the status bar a tinted transparent layer over content laid out beneath it
 * and pushes a chosen view down once by the status bar height. Status bar height comes from
 * ScreenViewUtil.
 */
package com.renledex.quting.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.renledex.quting.R;
import com.renledex.quting.util.ScreenViewUtil;

/**
 * 沉浸式状态栏：透明状态栏、状态栏文字深浅色。
 */
public class StatusBarUtil {

    /**
     * @param isBlack true 深色文字（浅色背景），false 白色文字
     */
    public static void changeStatusBarTextColor(Activity activity, boolean isBlack) {
        View decor = activity.getWindow().getDecorView();
        // The current flags are read first so only the light-status-bar bit changes and all other
        // system UI bits survive.
        int flags = decor.getSystemUiVisibility();
        // For example, flags 0x400 with isBlack true become 0x2400; with false the 0x2000 bit is
        // cleared again.
        flags = isBlack ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    public static void setLightMode(Activity activity) {
        changeStatusBarTextColor(activity, true);
    }

    public static void setDarkMode(Activity activity) {
        changeStatusBarTextColor(activity, false);
    }

    public static int getStatusBarHeight(Context context) {
        return ScreenViewUtil.getStatusBarHeight(context);
    }

    /**
     * 状态栏透明、内容延伸到状态栏下；alpha(0-255)为状态栏上黑色遮罩的透明度，
     * needOffsetView 下移一个状态栏高度，避免被状态栏挡住
     */
    public static void setTranslucentForImageView(Activity activity, int alpha, View needOffsetView) {
        Window window = activity.getWindow();
        // The status bar color only takes effect when translucent-status is cleared and the window
        // draws the system bar backgrounds, hence this order before setStatusBarColor.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // alpha is the black overlay's opacity: 0 is fully clear and 255 is solid black; for
        // example 112 gives about 44 percent black.
        window.setStatusBarColor(Color.argb(alpha, 0, 0, 0));
        View decor = window.getDecorView();
        // Layout-fullscreen lets content extend under the status bar, and layout-stable keeps
        // insets from jumping when bars change.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // The tag marks a view that has already been offset, so repeated calls add the height only
        // once; with a 24 px bar, a second call would otherwise make the margin 48 px.
        if (needOffsetView != null && needOffsetView.getTag(R.id.status_bar_offset_tag) == null) {
            ViewGroup.LayoutParams lp = needOffsetView.getLayoutParams();
            // Views whose layout params have no margins are not moved, yet they are still tagged
            // below, so later calls skip them too.
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) lp).topMargin += getStatusBarHeight(activity);
                needOffsetView.setLayoutParams(lp);
            }
            needOffsetView.setTag(R.id.status_bar_offset_tag, true);
        }
    }

    /**
     * 界面由多个 Fragment 组成时使用：只让状态栏透明，由各 Fragment 自己留出状态栏高度
     */
    public static void setTranslucentForImageViewInFragment(Activity activity, int alpha, View needOffsetView) {
        // Delegates unchanged, so a needOffsetView passed here is offset exactly as in the
        // activity variant.
        setTranslucentForImageView(activity, alpha, needOffsetView);
    }
}
