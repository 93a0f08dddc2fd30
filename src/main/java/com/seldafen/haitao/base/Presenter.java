package com.seldafen.haitao.base;

import androidx.lifecycle.LifecycleObserver;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * A screen's presenter. The screen creates it, attaches itself as the view and adds it to its
 * lifecycle.
 */
public interface Presenter<V extends BaseView> extends LifecycleObserver {

    void attachView(V view);

    BaseQuickAdapter.OnItemClickListener getItemClickListener();

    OnLoadMoreListener getLoadMoreListener();

    OnRefreshListener getRefreshListener();

    void requestData(boolean isRefresh);
}
