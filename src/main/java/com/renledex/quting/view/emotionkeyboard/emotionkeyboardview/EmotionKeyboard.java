/*
 * Switches the bottom of a chat screen between the soft keyboard and an emoticon panel. Configure
 * it in order: with(), setEmotionView, bindToContent, bindToEditText, bindToEmotionButton, then
 * build(). The touch and click handlers read the panel view, and build() needs the EditText. Each
 * switch pins the content view at its current pixel height, swaps panel and keyboard, and restores
 * the original height 200 ms later, so the content does not jump while the keyboard animates.
 */
package com.renledex.quting.view.emotionkeyboard.emotionkeyboardview;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 表情面板与软键盘的切换：表情按钮在两者间切换，点输入框收起表情面板；切换时内容区高度先锁住，避免跳动
 */
public class EmotionKeyboard {
    private Activity mActivity;
    private InputMethodManager mInputManager;
    private View mEmotionLayout;
    private View mContentView;
    private EditText mEditText;
    private int mSavedHeight;
    private Runnable mRestoreHeight;

    public static EmotionKeyboard with(Activity activity) {
        EmotionKeyboard keyboard = new EmotionKeyboard();
        keyboard.mActivity = activity;
        keyboard.mInputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        return keyboard;
    }

    public EmotionKeyboard setEmotionView(View emotionView) {
        mEmotionLayout = emotionView;
        return this;
    }

    public EmotionKeyboard bindToContent(View contentView) {
        mContentView = contentView;
        return this;
    }

    public EmotionKeyboard bindToEditText(EditText editText) {
        mEditText = editText;
        mEditText.requestFocus();
        mEditText.setOnTouchListener((v, event) -> {
            // Reacts only on ACTION_UP. Returning false lets the EditText still place the cursor
            // and take focus.
            if (event.getAction() == MotionEvent.ACTION_UP && mEmotionLayout.isShown()) {
                switchPanel(false);
            }
            return false;
        });
        return this;
    }

    public EmotionKeyboard bindToEmotionButton(View emotionButton) {
        emotionButton.setOnClickListener(v -> switchPanel(!mEmotionLayout.isShown()));
        return this;
    }

    public EmotionKeyboard build() {
        // ADJUST_RESIZE makes the window shrink for the keyboard, and the keyboard starts hidden.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        return this;
    }

    /**
     * showEmotion 为 true 时收起软键盘、显示表情面板，否则相反
     */
    private void switchPanel(boolean showEmotion) {
        final ViewGroup.LayoutParams params = mContentView != null ? mContentView.getLayoutParams() : null;
        // While a restore is pending, the view is still pinned, so the saved value is used as the
        // original. e.g. MATCH_PARENT (-1) pinned to 1500 px and switched again within 200 ms
        // stays -1 rather than becoming 1500.
        final int height = mRestoreHeight != null ? mSavedHeight : params != null ? params.height : 0;
        if (mRestoreHeight != null) {
            mEditText.removeCallbacks(mRestoreHeight);
            mRestoreHeight = null;
        }
        if (params != null) {
            // Pins the current measured height, so the view keeps its size while the keyboard or
            // panel changes. Without a content view there is no pinning.
            params.height = mContentView.getHeight();
            mContentView.setLayoutParams(params);
        }
        mEmotionLayout.setVisibility(showEmotion ? View.VISIBLE : View.GONE);
        if (showEmotion) {
            mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        } else {
            mEditText.requestFocus();
            mInputManager.showSoftInput(mEditText, 0);
        }
        if (params != null) {
            mSavedHeight = height;
            mRestoreHeight = () -> {
                mRestoreHeight = null;
                params.height = height;
                mContentView.setLayoutParams(params);
            };
            // Posted on the EditText. A second switch within these 200 ms cancels this restore and
            // reuses mSavedHeight.
            mEditText.postDelayed(mRestoreHeight, 200L);
        }
    }
}
