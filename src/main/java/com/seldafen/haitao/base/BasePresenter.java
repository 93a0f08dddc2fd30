/*
 * Holds a view reference and turns list-widget callbacks into overridable hooks. The item-click,
 * load-more and refresh listeners are created on first request, cached, and each forwards to a
 * protected hook. Refresh and load-more both end in requestData: true for a refresh, false for a
 * next page. attachView sets the view and the ON_DESTROY lifecycle event clears it, so getBaseView
 * returns null after destruction.
 */
package com.seldafen.haitao.base;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class BasePresenter<V extends BaseView> implements Presenter<V> {

    /**
     * Null before attachView and again after onDestroy, so callbacks that finish late can find it
     * null.
     */
    protected V view; //获得BaseView

    /**
     * Paging state starting at page 1 with 10 items per page; this class never changes it, so
     * subclasses advance or reset it in requestData.
     */
    protected int pageIndex = 1;
    protected int pageSize = 10;

    // 上拉事件
    protected void loadMore(@NonNull RefreshLayout refreshLayout) {
        requestData(false);
    }

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    public V getBaseView() {
        return view;
    }

    private BaseQuickAdapter.OnItemClickListener itemClickListener;
    private OnLoadMoreListener loadMoreListener;
    private OnRefreshListener refreshListener;

    @Override
    public BaseQuickAdapter.OnItemClickListener getItemClickListener() {
        // Built once and cached, so repeated calls hand adapters the same listener object.
        if (itemClickListener == null) {
            itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The qualified call reaches the presenter's hook; an unqualified onItemClick
                    // here would call the anonymous listener's own method again.
                    BasePresenter.this.onItemClick(adapter, view, position);
                }
            };
        }
        return itemClickListener;
    }

    @Override
    public OnLoadMoreListener getLoadMoreListener() {
        if (loadMoreListener == null) {
            loadMoreListener = new OnLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    loadMore(refreshLayout);
                }
            };
        }
        return loadMoreListener;
    }

    @Override
    public OnRefreshListener getRefreshListener() {
        if (refreshListener == null) {
            refreshListener = new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    // Clears any earlier no-more-data state so load-more works again once the list
                    // is reloaded.
                    refreshLayout.setNoMoreData(false);
                    BasePresenter.this.onRefresh(refreshLayout);
                }
            };
        }
        return refreshListener;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    @CallSuper
    public void onDestroy() {
        // Releases the destroyed view; overriders must call super, as @CallSuper marks.
        view = null;

    }

    // 刷新事件
    protected void onRefresh(@NonNull RefreshLayout refreshLayout) {
        requestData(true);
    }

    protected void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    /**
     * Empty default; isRefresh is true from pull-to-refresh and false from load-more.
     */
    @Override
    public void requestData(boolean isRefresh) {

    }
}
