// Stand-in for the unserved BottomBarLayout (com.chaychan.library): a row of tab items (e.g. BottomBarItem)
// tied to a ViewPager both ways; an item shows an unread count.
package com.chaychan.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

public class BottomBarLayout extends LinearLayout {

    public BottomBarLayout(Context context) {
        this(context, null);
    }

    public BottomBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(final ViewPager viewPager) {
        // Tab and page counts may differ here; the library throws when they do.
        for (int i = 0; i < getChildCount(); i++) {
            final int index = i;
            getChildAt(i).setOnClickListener(v -> viewPager.setCurrentItem(index, false));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }

    public void setUnread(int position, int unreadNum) {
        if (getChildAt(position) instanceof BottomBarItem) {
            ((BottomBarItem) getChildAt(position)).setUnreadNum(unreadNum);
        }
    }
}
