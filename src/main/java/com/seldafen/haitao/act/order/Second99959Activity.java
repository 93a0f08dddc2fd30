/*
 * Shows one order list chosen by the "type" extra. WaitPay uses an OrderView, and WaitShip,
 * AlreadyShip, RefundSale and WaitEvaluate use an OrderStatusView. Either view is placed alone in
 * layout_order and refreshed at once. A webUrl of "99959" forces WaitPay. Tapping a product in
 * either view opens OrderDetailActivity with the order number under "orderId".
 */
package com.seldafen.haitao.act.order;

import android.view.View;
import android.widget.LinearLayout;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondIntentActivity;
import com.seldafen.haitao.act.order.model.MOrders;
import com.seldafen.haitao.act.order.view.OrderStatusView;
import com.seldafen.haitao.act.order.view.OrderView;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.EmptyPresenter;

public class Second99959Activity extends SecondIntentActivity<EmptyPresenter> {
    OrderView orderView;
    OrderStatusView orderStatusView;
    private LinearLayout layoutOrder;

    /**
     * Shared by both view kinds, so product taps lead to the same detail screen whichever list is
     * shown.
     */
    IProductClick productClickListener = new IProductClick() {
        @Override
        public void onClick(String orderNum) {
            ActManager.instance().forwardActivity(Second99959Activity.this, OrderDetailActivity.class, "orderId", orderNum);
        }

    };

    private MOrders.OrderType orderType;

    public interface IProductClick {
        void onClick(String orderNum);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_order;
    }

    @Override
    protected void initData() {
        super.initData();
        orderType = (MOrders.OrderType) getIntent().getSerializableExtra("type");
        // This overrides whatever type the intent carried.
        if (webUrl != null && webUrl.equals("99959")) {
            orderType = MOrders.OrderType.WaitPay;
        }
        layoutOrder = (LinearLayout) findViewById(R.id.layout_order);
        // The default title is kept when the type is null or not one of the listed cases; in that
        // case no list view is added.
        int titleResID = R.string.STR_ORDER_04;

        if (orderType != null) {
            switch (orderType) {
                case WaitPay:
                    titleResID = R.string.STR_ORDER_02;
                    orderView = new OrderView(this, orderType);
                    orderView.setListener(productClickListener);
                    layoutOrder.removeAllViews();
                    layoutOrder.addView(orderView);
                    orderView.autoRefresh();
                    break;
                case WaitShip:
                    titleResID = R.string.STR_ORDER_08;
                    addOrderStatusView();
                    break;
                case AlreadyShip:
                    titleResID = R.string.STR_ORDER_09;
                    addOrderStatusView();
                    break;
                case RefundSale:
                    titleResID = R.string.STR_ORDER_10;
                    addOrderStatusView();
                    break;
                case WaitEvaluate:
                    titleResID = R.string.STR_ORDER_70;
                    addOrderStatusView();
                    break;
                default:
                    break;
            }
        }
        initTitle(titleResID, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActManager.instance().popActivity();
            }
        });
        showTitle();
    }

    @Override
    protected void onDestroy() {
        // Only the status view is released here; the OrderView built for WaitPay gets no such
        // call.
        if (orderStatusView != null) {
            orderStatusView.freeMemory();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Clears layout_order first so only this view shows, then starts its first load.
     */
    public void addOrderStatusView() {
        orderStatusView = new OrderStatusView(this, orderType);
        orderStatusView.setListener(productClickListener);
        layoutOrder.removeAllViews();
        layoutOrder.addView(orderStatusView);
        orderStatusView.autoRefresh();
    }
}
