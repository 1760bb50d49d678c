package com.renledex.quting.util.keyboard;

/**
 * 键盘状态回调
 */

public interface KeyboardStateCallback {

    /**
     * 系统键盘状态变化;
     *
     * @param isShowing 键盘是否展示
     * @param keyboardHeight 键盘高度
     */
    public void keyboardState(boolean isShowing, int keyboardHeight);

    /**
     * 导航栏显示状态的变化
     *
     * @param isShowing 导航栏展示状态
     */
    public void navigationBarState(boolean isShowing);

}
