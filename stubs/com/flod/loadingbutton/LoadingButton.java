// Stand-in for the unserved LoadingButton library (com.flod.loadingbutton): a Button that shows a
// loading text between start() and complete()/cancel(), then its own text again.
package com.flod.loadingbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class LoadingButton extends Button {
    private CharSequence mText;

    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        if (mText == null) mText = getText();
        setText("加载中…");
    }

    /** Ends the loading; the button is activated when it ended in success. */
    public void complete(boolean success) {
        setActivated(success);
        cancel();
    }

    public void cancel() {
        if (mText != null) setText(mText);
        mText = null;
    }
}
