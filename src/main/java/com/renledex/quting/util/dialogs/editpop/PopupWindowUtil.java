/*
 * Places a popup near a touch point so it stays on screen, returning x, y and a flag mask that the
 * caller maps to an animation.
 */
package com.renledex.quting.util.dialogs.editpop;

import android.view.View;

import com.renledex.quting.util.ScreenViewUtil;

public class PopupWindowUtil {

	public static int right_flag = 1;
	public static int bottom_flag = 2;
	public static int left_flag = 0;
	public static int top_flag = 0;

	/**
	 * Measures the popup at its natural size. Past mid-screen it is drawn left of x with
	 * right_flag set, and if it would overrun the bottom it is drawn above y with bottom_flag set.
	 * For example, on a 1080x1920 screen a 300x400 popup touched at (800,1700) gives {500,1300,3}.
	 */
	public static int[] calculatePopWindowPos(final View parentView, final View windowView, int position_x, int positon_y) {
		int[] postion = new int[3];
		int[] location = new int[2];
		parentView.getLocationOnScreen(location);
		int parenHeight = parentView.getHeight();
		int screenHeight = ScreenViewUtil.getScreenHeight(parentView.getContext());
		int screenWidth = ScreenViewUtil.getScreenWidth(parentView.getContext());
		int x = position_x;
		int y = positon_y;

		windowView.measure(0, 0);
		int popHeight = windowView.getMeasuredHeight();
		int popWidth = windowView.getMeasuredWidth();

		postion[0] = x;
		if (x > screenWidth / 2) {
			postion[0] = x - popWidth;
			postion[2] |= right_flag;
		}
		postion[1] = y;
		if (y + popHeight > screenHeight) {
			postion[1] = y - popHeight;
			postion[2] |= bottom_flag;
		}

		return postion;
	}
}
