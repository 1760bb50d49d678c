/*
 * Frame layout with a menu behind a sliding content view. ViewDragHelper lets only the second
 * child be dragged horizontally, between 0 and minus the first child's width. Releasing a drag or
 * calling settle animates the content to fully open or closed. Registered SwipeListeners receive
 * position updates, release events and open/close notifications, and computeScroll drives the
 * settle animation frame by frame.
 */
package com.renledex.quting.activity.main.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧滑菜单：第一个子 View 是底下的菜单（靠右），第二个是上层内容；左滑露出菜单，右滑收起
 */
public class SwipeLayout extends FrameLayout {
    private final List<SwipeListener> mListeners = new ArrayList<>();
    private final ViewDragHelper mDragHelper;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the content child can be grabbed; touches on the menu do not start a drag.
                return child == getChildAt(1);
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A nonzero range lets the helper intercept horizontal drags that start over
                // clickable children.
                return getChildAt(0).getWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Example: with a 200px menu, left is kept within -200..0, so the content moves
                // left by at most the menu width.
                return Math.max(-getChildAt(0).getWidth(), Math.min(0, left));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                for (SwipeListener l : mListeners) l.onUpdate(SwipeLayout.this, left, top);
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                for (SwipeListener l : mListeners) l.onHandRelease(SwipeLayout.this, xvel, yvel);
                // Opens on any leftward fling. With no fling, it opens when dragged past half the
                // menu, e.g. left below -100 for a 200px menu. Otherwise it closes, including on
                // rightward flings.
                settle(xvel < 0 || (xvel == 0 && releasedChild.getLeft() < -getChildAt(0).getWidth() / 2));
            }
        });
    }

    public void addSwipeListener(SwipeListener listener) {
        // Registering the same listener twice has no effect.
        if (!mListeners.contains(listener)) mListeners.add(listener);
    }

    /** 滑到打开或关闭的位置 */
    public void settle(boolean open) {
        for (SwipeListener l : mListeners) {
            if (open) l.onStartOpen(this);
            else l.onStartClose(this);
        }
        // smoothSlideViewTo only starts the slide; computeScroll advances it each frame.
        if (mDragHelper.smoothSlideViewTo(getChildAt(1), open ? -getChildAt(0).getWidth() : 0, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
        // onOpen and onClose fire right after the slide starts, not when the animation ends.
        for (SwipeListener l : mListeners) {
            if (open) l.onOpen(this);
            else l.onClose(this);
        }
    }

    @Override
    public void computeScroll() {
        // Keeps requesting frames while the helper is still settling.
        if (mDragHelper.continueSettling(true)) ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Lets the helper take the gesture from children once it detects a drag.
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDragHelper.processTouchEvent(event);
        super.onTouchEvent(event);
        // Always consumes the event so the helper keeps receiving the following move and up
        // events.
        return true;
    }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }
}
