/*
 * Drag-to-dismiss container built on ViewDragHelper. Any child can be grabbed and moved up or down
 * without limit while the layout's background fades with the distance. On release, the listener is
 * either told to finish or the child slides back. Touches go to the helper through
 * onInterceptTouchEvent and onTouchEvent, and computeScroll drives the slide-back. bind() clears
 * the window background so the screen underneath shows through as the background fades.
 */
package com.renledex.quting.view.draglayout;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

/**
 * 上下拖动内容即可关闭的布局：拖动时背景渐隐，拖过高度的五分之一或快速甩动松手即回调 onDragFinished，否则弹回
 */
public class DragLayout extends FrameLayout {
    private final ViewDragHelper mDragHelper;
    private DragListener mDragListener;

    public interface DragListener {
        void onDragFinished();
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return true;
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                // A non-zero vertical range lets the helper start a drag even when the child
                // handles touches itself.
                return getHeight();
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // Returning top unchanged allows dragging past both edges. The horizontal clamp is
                // not overridden, so the child stays at left 0.
                return top;
            }

            @Override
            public void onViewPositionChanged(View child, int left, int top, int dx, int dy) {
                if (getBackground() != null) {
                    // Fades twice as fast as the drag: with height 1000 and top 250, alpha is 255
                    // − 127500/1000 = 128, and at half the height it is gone. mutate keeps a
                    // shared background drawable from fading elsewhere.
                    getBackground().mutate().setAlpha(Math.max(0, 255 - 255 * Math.abs(top) * 2 / Math.max(getHeight(), 1)));
                }
            }

            @Override
            public void onViewReleased(View child, float xvel, float yvel) {
                // Finishes past a fifth of the height (200 px of 1000) or on a fling faster than
                // 3000 px/s in either direction. Without a listener the child always slides back.
                if (mDragListener != null && (Math.abs(child.getTop()) > getHeight() / 5 || Math.abs(yvel) > 3000)) {
                    mDragListener.onDragFinished();
                } else {
                    mDragHelper.settleCapturedViewAt(0, 0);
                    invalidate();
                }
            }
        });
    }

    /**
     * 窗口背景设为透明，拖动渐隐时能看到下面的界面
     */
    public DragLayout bind(Activity activity) {
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return this;
    }

    public void setDragListener(DragListener dragListener) {
        mDragListener = dragListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this layout.
        return true;
    }

    @Override
    public void computeScroll() {
        // Each frame advances the settle animation and requests another frame until the child is
        // back at 0,0.
        if (mDragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }
}
