/*
 * Shows a refreshable list of the user's collected products, lets the user pick one, and hands the
 * pick back to the screen that opened it. The presenter owns the adapter, paging and the single
 * selection. The activity binds the recycler and refresh layout to the presenter, then starts a
 * refresh. The confirm button asks the presenter for the current pick, which comes back through
 * setSelectItem as either a toast or a result carrying id, image and title.
 */
package com.seldafen.haitao.tab.topic.collection;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.collection.CollectionListEntity;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.customview.CustomRefreshView;
import com.seldafen.haitao.customview.CustomToast;

/**
 * 收藏页
 */
public class CollectionActivity extends BaseActivity<CollectionPresenter> implements CollectionContract.IView {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collection;
    }

    @Override
    protected void initData() {
        initBaseView();
        RecyclerView recycler = findViewById(R.id.recycler);
        // The presenter has to create and attach its adapter here, before the refresh below, so
        // that loaded data has an adapter to land in.
        presenter.bindRecycler(recycler);
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(presenter.getRefreshListener())
                .setOnLoadMoreListener(presenter.getLoadMoreListener());
        setOnClickListenersByIds(R.id.title_left, R.id.btn_sure);
        // The refresh is started last, once the refresh and load-more listeners and the adapter
        // are all in place.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                presenter.getSelectItem();
                break;
            case R.id.title_left:
                // Back leaves through the activity manager without calling setResult, so the
                // caller gets no selection.
                ActManager.instance().popActivity();
                break;
        }
    }

    @Override
    public void setSelectItem(CollectionListEntity.DataBean item) {
        // The presenter passes null when nothing has been chosen, because it looks up index -1 in
        // that case.
        if(null == item){
            CustomToast.toastShort("请选择商品");
        }else {
            setResult(RESULT_OK, new Intent().putExtra("id",item.getId())
                    .putExtra("image",item.getImageUrl())
                    .putExtra("title",item.getTitle()));
            finish();
        }
    }
}
