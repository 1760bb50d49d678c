/*
 * A modal countdown that shows 3, 2, 1 in tv_time once a second, then closes itself and runs the
 * callback. Pressing dialog_ok_button ends it early in the same way. The count is driven by a
 * Runnable posted on the content view and started from show(). Every ending goes through
 * finishCount, so the callback fires at most once per showing.
 */
package com.renledex.quting.util.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.renledex.quting.R;

/**
 * 进入界面倒计时：tv_time 显示 3、2、1，数完（或点 dialog_ok_button）关闭并回调 okListener。
 */
public class CountDownDialog extends Dialog {
    private final View mView;
    private final TextView mTimeView;
    private final View.OnClickListener mOkListener;
    /**
     * Seconds still to display. It counts down to 0 and is never reset, so showing the same dialog
     * again ends it at once.
     */
    private int mCount = 3;

    public CountDownDialog(Activity activity, int layoutId, View.OnClickListener okListener) {
        super(activity, R.style.LoadingDialogTheme);
        mOkListener = okListener;
        mView = getLayoutInflater().inflate(layoutId, null);
        setContentView(mView);
        mTimeView = mView.findViewById(R.id.tv_time);
        View okButton = mView.findViewById(R.id.dialog_ok_button);
        if (okButton != null) {
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishCount();
                }
            });
        }
    }

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Trace: show() displays 3 and leaves 2. A second later it shows 2 and leaves 1, then
            // shows 1 and leaves 0. The fourth run, about three seconds in, finishes.
            if (mCount <= 0) {
                finishCount();
                return;
            }
            if (mTimeView != null) {
                mTimeView.setText(String.valueOf(mCount));
            }
            mCount--;
            mView.postDelayed(this, 1000);
        }
    };

    @Override
    public void show() {
        super.show();
        mTick.run();
    }

    private void finishCount() {
        // Removing the pending tick first stops a button press from being followed by another
        // tick. The isShowing check keeps the callback from running twice.
        mView.removeCallbacks(mTick);
        if (isShowing()) {
            dismiss();
            if (mOkListener != null) {
                mOkListener.onClick(mView);
            }
        }
    }
}
