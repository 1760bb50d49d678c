/*
 * Grid layout manager for a RecyclerView inside another scrolling view. Vertical scrolling is
 * turned off so the outer view scrolls, and auto-measure lets the RecyclerView size itself to all
 * its rows.
 */
package com.renledex.quting.util.recycler;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 嵌在滚动布局里的网格：自己不滚动，按内容撑开高度。
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }
}
