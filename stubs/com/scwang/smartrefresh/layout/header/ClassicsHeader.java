// Stand-in for the unserved SmartRefreshLayout 1.x header: a marker child of SmartRefreshLayout, which
// shows its pull state with SwipeRefreshLayout's spinner instead, so the header itself takes no space.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ClassicsHeader extends View {
    private boolean mEnableLastTime = true;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    /** Whether the header would show the last refresh time; the spinner shows no text. */
    public ClassicsHeader setEnableLastTime(boolean enable) {
        mEnableLastTime = enable;
        return this;
    }
}
