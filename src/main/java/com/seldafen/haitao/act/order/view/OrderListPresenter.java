/*
 * Loads a paged list of orders into an ExpandableListView and handles the pay, cancel and
 * open-detail actions that the adapter reports back. bindExpandableListView must run first: it
 * creates the adapter, wires orderListener and fixes the order type. requestData later uses that
 * type to pick the endpoint, and onItemClick uses it to build the detail intent. requestData asks
 * for ten items per page, then replaces or extends orderList and expands every group. orderList is
 * shared by the network callback and the click handler, which indexes it by the adapter's
 * positions. A successful cancel reloads the list from page one.
 */
package com.seldafen.haitao.act.order.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.collection.ArrayMap;

import com.seldafen.haitao.act.order.OrderDetailActivity;
import com.seldafen.haitao.act.order.adapter.OrderListAdapter;
import com.seldafen.haitao.act.order.model.MDelOrderParam;
import com.seldafen.haitao.act.order.model.MOrders;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.BasePresenter;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.network.IRequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderListPresenter extends BasePresenter<OrderListContract.IView> implements OrderListContract.IPresenter {
    /**
     * Next 1-based page to request. It is reset on refresh and advanced after each successful
     * response.
     */
    private int page = 1;
    private OrderListAdapter orderAdapter;
    private Activity activity;
    private ExpandableListView expandableListView;
    /**
     * Backing data for the adapter. After a refresh it becomes the response's own list, and later
     * pages are appended to it.
     */
    private List<OrderListEntity.ContentBean> orderList = new ArrayList<>();
    private MOrders.OrderType orderType = MOrders.OrderType.All;

    @Override
    public void bindExpandableListView(ExpandableListView expandableListView, MOrders.OrderType type, Activity activity) {
        this.expandableListView = expandableListView;
        this.activity = activity;
        orderType = type;
        orderAdapter = new OrderListAdapter(activity);//初始化适配器
        orderAdapter.setListener(orderListener);
        expandableListView.setAdapter(orderAdapter);//绑定适配器
        expandableListView.setGroupIndicator(null);
        expandableListView.setDivider(null);
        //默认点击不会伸缩父项
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Consuming the click keeps groups from collapsing, so the groups opened by
                // expandAllGroup stay open.
                return true;// 默认返回false ，设置为true ，不展开
            }
        });
    }

    @Override
    public void requestData(final boolean refresh) {
        // A refresh starts again from the first page; a load-more keeps the current page counter.
        if (refresh) {
            page = 1;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("pageSize", 10);
        // Only the All and AllBill types are mapped to an endpoint here.
        String url = null;
        switch (orderType) {
            case All:
                url = IDs.M_ORDER_LIST;
                break;
            case AllBill:
                url = IDs.M_BILL_ORDER_LIST;
                break;
        }

        HttpUtil.get(url, params, new BaseResponse<OrderListEntity>() {
            @Override
            public void success(OrderListEntity result) {
                // The view may be detached before the response arrives; in that case nothing is
                // updated.
                if (view == null) return;
                // The page advances on every success, even when the page came back empty.
                page++;
                List<OrderListEntity.ContentBean> list = result.getContent();
                // The last argument tells the view there is no more data, which is true when the
                // page is null or empty.
                view.updateRefresh(refresh, true, list == null || list.size() == 0);
                if (list != null && list.size() > 0) {
                    // Example: a refresh returns 10 orders, so orderList has 10 and page becomes
                    // 2. A load-more then returns 10 more, so orderList has 20 and page becomes 3.
                    if (refresh) {
                        orderList = list;
                    } else {
                        orderList.addAll(list);
                    }
                    orderAdapter.setData(orderList);
                    expandAllGroup();
                } else if (refresh) {
                    // An empty refresh clears the list. An empty load-more leaves the rows already
                    // shown.
                    orderAdapter.setData(null);
                }
            }

            @Override
            public void failure(int code, String msg, Throwable cause) {
                super.failure(code, msg, cause);
                if (view == null) return;
                // A failure with code IDs.NO_DATA is reported to the view as the end of the data.
                view.updateRefresh(refresh, true,
                        code == IDs.NO_DATA);
            }
        });
    }


    //展开所有组
    private void expandAllGroup() {
        // Runs after each setData, so groups added by a new page are opened as well.
        for (int i = 0; i < orderAdapter.getGroupCount(); i++) {
            expandableListView.expandGroup(i);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the adapter's resources and drops the list when the presenter is torn down.
        if (orderAdapter != null) {
            orderAdapter.freeMemory();
        }
        if (orderList != null) {
            orderList.clear();
            orderList = null;
        }
    }

    /**
     * Given to the adapter in bindExpandableListView; the adapter reports row buttons and row taps
     * through it.
     */
    OrderListAdapter.IOrderListener orderListener = new OrderListAdapter.IOrderListener() {

        @Override
        public void onPay(String payLink) {
            pay(payLink);
        }

        @Override
        public void onCancel(String groupUuid) {
            cancelOrder(groupUuid);
        }

        @Override
        public void onItemClick(int groupPosition, int childPosition) {
            Intent intent = new Intent(activity, OrderDetailActivity.class);
            switch (orderType) {
                case All:
                    // The positions index orderList directly, so they must match the data the
                    // adapter was last given.
                    intent.putExtra("orderId", orderList.get(groupPosition).getData().get(childPosition).getOrderId());
                    break;
                case AllBill:
                    // For bill orders, type 2 passes orderId and any other type passes orderUuid.
                    // billType carries the type on to the detail screen.
                    if (orderList.get(groupPosition).getData().get(childPosition).getType() == 2) {
                        intent.putExtra("orderId", orderList.get(groupPosition).getData().get(childPosition).getOrderId());
                    } else {
                        intent.putExtra("orderId", orderList.get(groupPosition).getData().get(childPosition).getOrderUuid());
                    }
                    intent.putExtra("billType", orderList.get(groupPosition).getData().get(childPosition).getType());
                    break;
            }
            ActManager.instance().forwardActivity(activity, intent);
        }
    };

    private void pay(String payLink) {
        // A null payLink opens nothing.
        if (payLink != null) {
            ActManager.instance().forwardPayActivity(activity, payLink);
        }
    }

    /**
     * APP 手动取消购买
     *
     * @param groupUuid 订单UUID
     */
    private void cancelOrder(String groupUuid) {
        // Cancels with reason Other and a fixed description. Success reloads from page one; a
        // failure is ignored.
        Map<String, Object> params = new ArrayMap<>();
        params.put("groupUuid", groupUuid);
        params.put("reason", MDelOrderParam.Reason.Other.getType() + "");
        params.put("reasonDescr", "APP 取消购买");
        HttpUtil.get(IDs.M_DEL_ORDER_INFO, params, new IRequestListener() {
            @Override
            public void onSuccess(String result) {
                requestData(true);
            }

            @Override
            public void onFailure(int code, Throwable msg, String description) {

            }
        });
        params.clear();
    }
}
