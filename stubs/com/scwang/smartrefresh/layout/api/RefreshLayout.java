// Stand-in for the unserved SmartRefreshLayout 1.x: the layout as its refresh and load-more listeners see it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore(int delayed);
}
