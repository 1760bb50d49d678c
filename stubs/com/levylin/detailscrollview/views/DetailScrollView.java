// Stand-in for the unserved DetailScrollView library (com.levylin.detailscrollview): the article page
// that scrolls its children (the web view, then the comment list) as one column.
package com.levylin.detailscrollview.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

public class DetailScrollView extends NestedScrollView {
    private final LinearLayout mColumn;

    public DetailScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mColumn = new LinearLayout(context);
        mColumn.setOrientation(LinearLayout.VERTICAL);
        super.addView(mColumn, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    // Children written in the layout go into the column.
    @Override
    public void addView(View child) {
        mColumn.addView(child);
    }

    @Override
    public void addView(View child, int index) {
        mColumn.addView(child, index);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        mColumn.addView(child, params);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        mColumn.addView(child, index, params);
    }

    /** Brings the list (the child after the web view) to the top of the view. */
    public void forceScrollToListView() {
        View list = mColumn.getChildAt(Math.min(1, mColumn.getChildCount() - 1));
        if (list != null) scrollTo(0, list.getTop());
    }

    public void scrollToTop() {
        scrollTo(0, 0);
    }
}
