// Stand-in for SlidingScaleTabLayout of the unserved FlycoTabLayoutZ fork: hands on to the served
// flycoTabLayout SlidingTabLayout and scales the selected title up as the pager moves onto it.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SlidingScaleTabLayout extends SlidingTabLayout {
    private static final float SCALE = 0.2f;

    public SlidingScaleTabLayout(Context context) {
        super(context);
    }

    public SlidingScaleTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingScaleTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        for (int i = 0; i < getTabCount(); i++) {
            float s = 1 + SCALE * (i == position ? 1 - positionOffset : i == position + 1 ? positionOffset : 0);
            TextView title = getTitleView(i);
            if (title != null) {
                title.setScaleX(s);
                title.setScaleY(s);
            }
        }
    }
}
