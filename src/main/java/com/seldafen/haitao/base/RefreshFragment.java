/*
 * Wires a CustomRefreshView to this fragment as its refresh and load-more listener, and later ends
 * those gestures. initRefreshView must run first; until then the update methods return without
 * effect. updateRefresh uses its isRefresh flag to route a finished request to the refresh ending
 * or the load-more ending.
 */
package com.seldafen.haitao.base;

import androidx.annotation.CallSuper;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.seldafen.haitao.customview.CustomRefreshView;

public abstract class RefreshFragment extends FMBase implements OnRefreshListener, OnLoadMoreListener {

    protected CustomRefreshView refreshLayout;

    protected void initRefreshView(CustomRefreshView refreshLayout, boolean enableRefresh, boolean enableLoadMore) {
        this.refreshLayout = refreshLayout;

        //刷新控件设置
        refreshLayout.setEnableRefresh(enableRefresh);
        // Only enabled gestures get a listener; the fragment implements both callbacks itself.
        if (enableRefresh) {
            refreshLayout.setOnRefreshListener(this);
        }

        refreshLayout.setEnableLoadMore(enableLoadMore);
        if (enableLoadMore) {
            refreshLayout.setOnLoadMoreListener(this);
        }
    }

    //结束加载更多
    public void updateLoadMore(boolean success, boolean noMoreData) {
        SmartRefreshLayout refreshLayout = this.refreshLayout;
        if (refreshLayout == null) {
            return;
        }

        // When noMoreData is true, success is ignored and the layout is marked as fully loaded.
        if (noMoreData) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore(success);
        }
    }

    @CallSuper
    public void updateRefresh(boolean isRefresh, boolean isSuccess, boolean isMore) {
        if (refreshLayout == null) {
            return;
        }

        if (isRefresh) {
            updateRefreshEx(isSuccess);
        } else {
            // isMore is passed as noMoreData, so true here means there are no further pages, not
            // that more exist.
            updateLoadMore(isSuccess, isMore);
        }
    }

    //结束刷新
    public void updateRefreshEx(boolean success) {
        SmartRefreshLayout refreshLayout = this.refreshLayout;
        if (refreshLayout == null) {
            return;
        }

        refreshLayout.finishRefresh(success);
    }
}
