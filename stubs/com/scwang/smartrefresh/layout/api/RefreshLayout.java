// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), written for this app.
package com.scwang.smartrefresh.layout.api;

/** The refresh layout as its listeners see it. */
public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(int delayed);

    RefreshLayout finishLoadMore();

    RefreshLayout finishLoadMore(int delayed);
}
