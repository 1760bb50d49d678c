/*
 * Wraps ViewPager so that swiping can be switched off; it is off until setSlidingEnable(true).
 * While disabled, touch and intercept both return false, so swipes neither page nor get consumed.
 * setCurrentItem(int) always jumps without the smooth-scroll animation.
 */
package com.renledex.quting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean isSlidingEnable = false;//设置是否允许滑动

    //触摸事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Short-circuit: when sliding is disabled, the superclass never sees the event.
        return isSlidingEnable && super.onTouchEvent(event);
    }

    //拦截事件
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return isSlidingEnable && super.onInterceptTouchEvent(event);
    }

    public void setSlidingEnable(boolean slidingEnable) {
        isSlidingEnable = slidingEnable;
    }

    @Override
    public void setCurrentItem(int item) {
        //切换页面时不使用平滑滚动动画
        super.setCurrentItem(item, false);
    }
}
