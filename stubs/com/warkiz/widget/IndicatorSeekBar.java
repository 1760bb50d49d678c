// Stand-in for the unserved IndicatorSeekBar library (com.warkiz.widget, the app's modified copy with
// isIsTouching): Android's SeekBar with the library's listener, track sizes and indicator text.
package com.warkiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class IndicatorSeekBar extends SeekBar {
    private OnSeekChangeListener mListener;
    private boolean mTouching;
    private String mIndicatorFormat = "${PROGRESS}";

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar s, int progress, boolean fromUser) {
                // The indicator text only becomes the accessibility state; no indicator bubble is
                // drawn, unlike the library.
                setStateDescription(mIndicatorFormat.replace("${PROGRESS}", "" + progress).replace("${TICK_TEXT}", "" + progress));
                if (mListener != null) mListener.onSeeking(new SeekParams(progress));
            }

            public void onStartTrackingTouch(SeekBar s) {
                mTouching = true;
                if (mListener != null) mListener.onStartTrackingTouch(IndicatorSeekBar.this);
            }

            public void onStopTrackingTouch(SeekBar s) {
                mTouching = false;
                if (mListener != null) mListener.onStopTrackingTouch(IndicatorSeekBar.this);
            }
        });
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        mListener = listener;
    }

    public boolean isIsTouching() {
        return mTouching;
    }

    public void setIndicatorTextFormat(String format) {
        mIndicatorFormat = format;
    }

    /** Track sizes are in dp; the SeekBar draws one track, so both set its thickness. */
    public void setBackgroundTrackSize(int dp) {
        setProgressTrackSize(dp);
    }

    public void setProgressTrackSize(int dp) {
        int px = Math.round(dp * getResources().getDisplayMetrics().density);
        setMinHeight(px);
        setMaxHeight(px);
        requestLayout();
    }
}
