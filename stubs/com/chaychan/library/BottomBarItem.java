// Stand-in for the unserved BottomBarLayout's item (com.chaychan.library): a TextView tab (icon as
// drawableTop, selector drawables and text colours follow the selected state) with a red unread badge.
package com.chaychan.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The library's item is a LinearLayout holding an icon and text, not a TextView.
 */
public class BottomBarItem extends TextView {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mUnreadNum;

    public BottomBarItem(Context context) {
        this(context, null);
    }

    public BottomBarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUnreadNum(int unreadNum) {
        mUnreadNum = unreadNum;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mUnreadNum <= 0) return;
        float d = getResources().getDisplayMetrics().density, r = 8 * d;
        float cx = getWidth() / 2f + 12 * d, cy = getPaddingTop() + r;
        mPaint.setColor(Color.RED);
        canvas.drawCircle(cx, cy, r, mPaint);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(10 * d);
        mPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(mUnreadNum > 99 ? "99+" : String.valueOf(mUnreadNum), cx, cy - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
    }
}
