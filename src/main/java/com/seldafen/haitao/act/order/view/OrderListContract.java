/*
 * Presenter and view contract for the order list: the presenter is handed the ExpandableListView
 * itself, the order type to list and the hosting Activity.
 */
package com.seldafen.haitao.act.order.view;

import android.app.Activity;
import android.widget.ExpandableListView;

import com.seldafen.haitao.act.order.model.MOrders;
import com.seldafen.haitao.base.BaseView;
import com.seldafen.haitao.base.Presenter;

/**
 * Contract of the order list (MyOrderListActivity).
 */
public interface OrderListContract {
    interface IPresenter extends Presenter<IView> {
        void bindExpandableListView(ExpandableListView expandableListView, MOrders.OrderType type,
                Activity activity);
    }

    /**
     * Empty, so the view gets no data callbacks of its own here.
     */
    interface IView extends BaseView {
    }
}
