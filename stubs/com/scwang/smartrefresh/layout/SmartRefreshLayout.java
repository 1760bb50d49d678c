// Stand-in for the unserved SmartRefreshLayout 1.x (the served 2.x needs the old support library): hands
// pull-to-refresh on to androidx SwipeRefreshLayout and asks for more when its RecyclerView reaches the end.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableLoadMore = true;
    private boolean mLoadingMore;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // SwipeRefreshLayout drags its first child other than the spinner: put headers behind the content.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View v = getChildAt(i);
            if (v instanceof ClassicsHeader) {
                removeViewAt(i);
                addView(v);
            } else if (v instanceof RecyclerView) {
                ((RecyclerView) v).addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView rv, int dx, int dy) {
                        // Load more fires only from a scroll that reaches the end, so a list too
                        // short to scroll never asks, unlike the library's pull-up footer.
                        if (dy > 0 && mEnableLoadMore && !mLoadingMore && mLoadMoreListener != null
                                && !rv.canScrollVertically(1)) {
                            mLoadingMore = true;
                            mLoadMoreListener.onLoadMore(SmartRefreshLayout.this);
                        }
                    }
                });
            }
        }
    }

    /** How far the header may be dragged, as a multiple of the default trigger distance (64dp). */
    public RefreshLayout setHeaderMaxDragRate(float rate) {
        setSlingshotDistance((int) (rate * 64 * getResources().getDisplayMetrics().density));
        return this;
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    public RefreshLayout setOnRefreshListener(final com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        super.setOnRefreshListener(listener == null ? null : () -> listener.onRefresh(this));
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        setRefreshing(false);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        postDelayed(() -> mLoadingMore = false, Math.max(0, delayed));
        return this;
    }
}
