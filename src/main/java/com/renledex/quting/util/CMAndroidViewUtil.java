/*
 * Small view helpers: dp-to-pixel rounding, colour and drawable lookup through the application
 * context, single-side TextView icons, and a clear button tied to an EditText's focus and text.
 */
package com.renledex.quting.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.renledex.quting.app.SpeechApplication;

/**
 * 控件小工具：尺寸换算、颜色图片资源、TextView 图标、输入框的清除按钮。
 */
public class CMAndroidViewUtil {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncation rounds to nearest, e.g. 10dp at density 2.75 gives 27.5 +
        // 0.5 = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getColor(int colorId) {
        return ContextCompat.getColor(SpeechApplication.getInstance(), colorId);
    }

    /** 0 表示不要图（调用方用 0 清掉 TextView 的图标） */
    public static Drawable getDrawable(int drawableId) {
        return drawableId == 0 ? null : ContextCompat.getDrawable(SpeechApplication.getInstance(), drawableId);
    }

    public static void setBackgroundOfVersion(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    public static void setTextViewLeftDrawable(TextView textView, int drawableId) {
        // Passing null for the other three sides also removes any icon already on them.
        textView.setCompoundDrawablesWithIntrinsicBounds(getDrawable(drawableId), null, null, null);
    }

    public static void setTextViewRightDrawable(TextView textView, int drawableId) {
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawable(drawableId), null);
    }

    /**
     * 输入框有焦点且有内容时显示删除按钮，点删除按钮清空内容
     */
    public static void setEditTextFocouseContentShowDeleteListener(final EditText editText, final View deleteView) {
        // One check is shared by the first call, focus changes and text changes, so the button's
        // visibility follows both conditions.
        final Runnable update = new Runnable() {
            @Override
            public void run() {
                boolean show = editText.hasFocus() && !TextUtils.isEmpty(editText.getText());
                deleteView.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        };
        // Runs once now so the button matches the field's current state before any event arrives.
        update.run();
        // This replaces any focus listener already set on the field.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                update.run();
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                update.run();
            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which hides the button again.
                editText.setText("");
            }
        });
    }
}
