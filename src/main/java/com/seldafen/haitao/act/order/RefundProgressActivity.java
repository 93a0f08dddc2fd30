/*
 * Shows the refund progress of one goods item, identified by the "goodsUUid" intent extra, as a
 * vertical list of flow steps with a footer view. initData registers this activity as the MRefund
 * listener and builds the list and footer. It then calls request(), which is also the
 * pull-to-refresh action. Each request shows the progress dialog, and the MRefund callback it
 * leads to, onSuccess or onFailed, hides it again.
 */
package com.seldafen.haitao.act.order;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.order.adapter.RefundAdapter;
import com.seldafen.haitao.act.order.model.MRefund;
import com.seldafen.haitao.act.order.model.MRefundParam;
import com.seldafen.haitao.act.order.model.MRefundResponse;
import com.seldafen.haitao.act.order.model.entity.MOrderFlowOptStatusEntity;
import com.seldafen.haitao.act.order.view.CVRefundFooterView;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.customview.CustomSwipeRefreshLayout;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.customview.recyclerview.CustomRecyclerView;

import java.util.Collections;
import java.util.List;

public class RefundProgressActivity extends BaseActivity<EmptyPresenter> implements MRefund.IOrderDetailListener {
    private MRefund refund;
    private RefundAdapter adapter;
    private CVRefundFooterView cvRefundFooterView;
    private String goodsUUid = null;

    /**
     * Asks MRefund for the goods detail with the refund, returned and flow-status flags all set to
     * 1, and the answer arrives in onSuccess or onFailed. refund must already exist, so this is
     * only called after initData creates it.
     */
    private void request() {
        DialogTools.instance().showProgressDialog();
        MRefundParam param = new MRefundParam();
        param.setUuid(goodsUUid);
        param.setRefund(1);
        param.setReturned(1);
        param.setFlowOptStatus(1);
        refund.requestProductDetail(param);
    }

    @Override
    protected void initData() {
        super.initData();

        goodsUUid = getIntent().getStringExtra("goodsUUid");

        initTitle(R.string.STR_ORDER_51, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActManager.instance().popActivity();
            }
        });
        initTitleBar();

        refund = new MRefund();
        refund.setOrderDetailListener(this);

        CustomRecyclerView rvRefundStep = findViewById(R.id.rv_refund_step);
        rvRefundStep.initLinearViews(LinearLayoutManager.VERTICAL);
        adapter = new RefundAdapter();
        cvRefundFooterView = new CVRefundFooterView(this);
        adapter.setFooterView(cvRefundFooterView);
        rvRefundStep.setAdapter(adapter);

        CustomSwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnPullRefreshListener(new CustomSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                request();
            }

        });
        request();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.order_refund_page;
    }

    @Override
    public void onFailed(String msg) {
        DialogTools.instance().hideProgressDialog();
        if (!TextUtils.isEmpty(msg)) {
            CustomToast.toastShort(msg);
        }
    }

    @Override
    public void onSuccess(MRefundResponse response) {
        DialogTools.instance().hideProgressDialog();
        if (response != null) {
            if (response.getFlowOptStatus() != null) {
                Collections.reverse(response.getFlowOptStatus());
                List<MOrderFlowOptStatusEntity> list = response.getFlowOptStatus();
                // Steps with an empty reason are dropped, and i is decremented after each removal
                // so the element that shifts into slot i is checked too. For [A, B(empty),
                // C(empty), D]: at i=1 B is removed, i drops to 0 and returns to 1, C now sits
                // there and is removed, leaving [A, D].
                for (int i = 0; i < list.size(); i++) {
                    if ((TextUtils.isEmpty(list.get(i).getReason()))) {
                        list.remove(i--);
                    }
                }

                adapter.setData(list);
            }
            // The footer receives the whole response even when it carries no flow-status list.
            cvRefundFooterView.setData(response);
        }
    }
}
