/*
 * Computes where a popup should open around a touch point so it fits on screen. Returns {x, y,
 * flags}, where flags combine right_flag and bottom_flag.
 */
package com.just.agentwebX5.editpop;

import android.view.View;

public class PopupWindowUtil {
    /**
     * left_flag and top_flag are 0, so only right_flag (1) and bottom_flag (2) ever change the
     * flag word.
     */
    public static int left_flag = 0x0;
    public static int right_flag = 0x1;
    public static int top_flag = 0;
    public static int bottom_flag = 0x2;

    public static int[] calculatePopWindowPos(final View anchorView, final View contentView,
                                              int x, int y) {
        final int windowPos[] = new int[3];
        final int anchorLoc[] = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc);

        anchorView.getHeight();// 获取锚点View的高度
        // 获取屏幕的高宽

        final int screenHeight = ScreenViewUtil.getScreenHeight(anchorView.getContext());
        final int screenWidth = ScreenViewUtil.getScreenWidth(anchorView.getContext());

        // 计算contentView的高宽
        contentView.measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);

        // Measuring with UNSPECIFIED gives the content's natural size before it is shown.
        final int windowHeight = contentView.getMeasuredHeight();
        final int windowWidth = contentView.getMeasuredWidth();

        // 判断需要向上弹出还是向下弹出显示
        windowPos[0] = x;
        // Past mid-screen the window opens to the left of x. For example, screen width 1080, x 800
        // and window width 300 give x 500 and flag 1.
        if (x > screenWidth / 2) {
            windowPos[0] -= windowWidth;
            windowPos[2] |= right_flag;
        }

        windowPos[1] = y;
        //窗口位置

        if (y + windowHeight > screenHeight) {
            // If the window would run past the bottom, it opens above y instead. For example,
            // screen height 1920, y 1800 and window height 400 give y 1400 and add flag 2.
            windowPos[1] = y
                    - windowHeight;
            windowPos[2] |= bottom_flag;
        }
        return windowPos;
    }

}
