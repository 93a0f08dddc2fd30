package com.seldafen.haitao.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * @className：下拉刷新、上拉加载布局（无参回调）
 * Pulling down calls OnPullRefreshListener and the header closes right away: the screens show
 * their own progress and never end the refresh. Pushing up at the end calls
 * OnPushLoadMoreListener, which is on only once that listener is set; the screen ends it with
 * setLoadMore(false).
 **/
public class CustomSwipeRefreshLayout extends SmartRefreshLayout {

    public CustomSwipeRefreshLayout(Context context) {
        super(context);
        setEnableLoadMore(false);
    }

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEnableLoadMore(false);
    }

    public void setOnPullRefreshListener(final OnPullRefreshListener listener) {
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                listener.onRefresh();
                refreshLayout.finishRefresh();
            }
        });
    }

    public void setOnPushLoadMoreListener(final OnPushLoadMoreListener listener) {
        setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                listener.onLoadMore();
            }
        });
        setEnableLoadMore(true);
    }

    /**
     * false ends a running load-more, so the footer closes and the next push can load again.
     * The screens start loading only by the push gesture, so true changes nothing.
     */
    public void setLoadMore(boolean loadMore) {
        if (!loadMore) {
            finishLoadMore();
        }
    }

    public interface OnPullRefreshListener {
        void onRefresh();
    }

    public interface OnPushLoadMoreListener {
        void onLoadMore();
    }
}
