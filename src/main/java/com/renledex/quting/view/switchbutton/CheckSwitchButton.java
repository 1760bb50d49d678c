/*
 * Remembers its change listener so that setCheckedNoOn can change the state without that listener
 * hearing about it.
 */
package com.renledex.quting.view.switchbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * 开关按钮；setCheckedNoOn 只改状态，不回调监听（用于显示服务器上的设置）
 */
public class CheckSwitchButton extends Switch {
    private OnCheckedChangeListener mListener;

    public CheckSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    public void setCheckedNoOn(boolean checked) {
        // setChecked calls the listener synchronously. It is therefore removed first and the
        // stored one restored afterwards.
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(mListener);
    }
}
