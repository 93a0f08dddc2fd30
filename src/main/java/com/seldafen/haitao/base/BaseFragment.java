package com.seldafen.haitao.base;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Base of the presenter fragments. The presenter is built from the type argument in onCreate,
 * before initData, attached to this fragment and added to its lifecycle. A refresh view set up
 * with initRefreshView hands its gestures to the presenter.
 */
public abstract class BaseFragment<P extends Presenter> extends RefreshFragment implements BaseView {
    protected P presenter;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = (P) BaseDelegate.initPresenter(BaseDelegate.presenterClass(getClass()), this);
        getLifecycle().addObserver(presenter);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        presenter.getRefreshListener().onRefresh(refreshLayout);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        presenter.getLoadMoreListener().onLoadMore(refreshLayout);
    }

    /**
     * MainActivity calls this when the tab is selected (false) or tapped again (true).
     */
    public void updateFromActivity(boolean doubleClick) {

    }

    /**
     * Data MainActivity passes on when a forward switches to this tab.
     */
    public void setFragmentData(FragmentData data) {

    }
}
