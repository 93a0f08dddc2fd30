/*
 * Shows a titled list screen whose rows, refresh and paging are all driven by the presenter. The
 * intent's "web" and "param" extras go to the presenter, its recycler binding and listeners are
 * attached, and a refresh starts at once.
 */
package com.seldafen.haitao.act.forward;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.R;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.customview.CustomRefreshView;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.tab.topic.news.PraisedDetailPresenter;

/**
 * 被点赞动态
 */
public class Second99807Activity extends BaseActivity<PraisedDetailPresenter> {

    @Override
    protected void initData() {
        initTitleBar();
        initBackButton();
        ((CustomTextView) findViewById(R.id.title)).setText("评论、点赞、收藏");
        Intent intent = getIntent();
        presenter.setParam(intent.getStringExtra("web"), intent.getStringExtra("param"));
        presenter.bindRecycler((RecyclerView) findViewById(R.id.recycler_view));
        refreshLayout = (CustomRefreshView) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(presenter.getRefreshListener());
        refreshLayout.setOnLoadMoreListener(presenter.getLoadMoreListener());
        // Runs last, after the parameters and both listeners are in place, so the first load
        // already uses the intent's values.
        refreshLayout.autoRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_praised_detail;
    }
}
