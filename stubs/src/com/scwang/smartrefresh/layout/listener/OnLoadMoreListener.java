/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.listener.OnLoadMoreListener),
 * which no registry serves.
 */
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {

    /** The layout is loading until finishLoadMore (or ...WithNoMoreData) is called on it. */
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
