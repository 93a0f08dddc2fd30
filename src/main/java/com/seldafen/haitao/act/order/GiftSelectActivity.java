/*
 * Screen for changing the gifts on an order. It reads the order key and grouping uuid from its
 * Intent, passes them to the presenter, binds the list and starts a refresh, which makes the
 * presenter load the gift list. Confirming calls the presenter's submit, and on success changed
 * hands the updated order back to the caller and closes.
 */
package com.seldafen.haitao.act.order;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.seldafen.haitao.R;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.customview.CustomRefreshView;
import com.seldafen.haitao.tab.golbalmarket.model.ConfirmOrderEntity;

public class GiftSelectActivity extends BaseActivity<GiftSelectPresenter> implements GiftSelectContract.IView {
    private CustomRefreshView refreshView;

    @Override
    public void changed(ConfirmOrderEntity model) {
        Intent intent = new Intent();
        // The caller reads the updated order from the result Intent under the key
        // ConfirmOrderEntity, along with RESULT_OK.
        intent.putExtra("ConfirmOrderEntity", model);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gift_select;
    }

    @Override
    protected void initData() {
        initHeader();
        setTopBarTitle("更换赠品", v -> ActManager.instance().popActivity());
        Intent intent = getIntent();
        String key = intent.getStringExtra("orderKey");
        String groupingUuid = intent.getStringExtra("uuid");
        // The parameters must be set before the refresh below triggers loadGiftList, which sends
        // them.
        presenter.setParam(key, groupingUuid);
        presenter.bindRecycler(findViewById(R.id.recycler_view));
        setOnClickListenersByIds(R.id.tv_sure);
        refreshView = findViewById(R.id.refresh_layout);
        refreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                presenter.loadGiftList();
            }
        });
        // autoRefresh fires onRefresh, so the first load takes the same path as a pull-down.
        refreshView.autoRefresh();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sure:
                presenter.submitGift();
                break;
        }
    }

    @Override
    public void updateRefresh(boolean b) {
        // Called by the presenter with whether the load succeeded, to end the refresh animation.
        refreshView.finishRefresh(b);
    }
}
