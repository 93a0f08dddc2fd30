/*
 * Shows one tab of order groups, filtered by the order type given at construction, in an
 * expandable list with pull-to-refresh and load-more. Each group is a content entry and its
 * children come from that entry's order list. After each change with rows, all groups are
 * expanded, and group clicks are consumed so they stay open. request sends the query through
 * MOrders, whose onSuccess and onFailed callbacks replace or append groups and track whether more
 * pages exist. The adapter's actions route through operListener: row taps to the listener, cancel
 * to a delete-order request, and pay to event logging and the pay screen.
 */
package com.seldafen.haitao.act.order.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.order.Second99959Activity;
import com.seldafen.haitao.act.order.adapter.OrderAdapter;
import com.seldafen.haitao.act.order.model.MDelOrderParam;
import com.seldafen.haitao.act.order.model.MOrderResponse;
import com.seldafen.haitao.act.order.model.MOrders;
import com.seldafen.haitao.act.order.model.MQueryOrdersParam;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.CustomRefreshView;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.util.STEventIDs;

import java.util.ArrayList;
import java.util.List;

public class OrderView extends RelativeLayout implements MOrders.IOrdersListener
{
    private CustomRefreshView refreshLayout;
    private View layoutNoOrder;
    private CustomTextView tvInfo, btnGoHome;
    private ExpandableListView expandableListView;
    private MOrders orders;
    private static final int PAGE_SIZE = 10;
    /**
     * Page to ask for next: reset to 1 on refresh, raised by load-more, then overwritten with the
     * server's page number on each successful response.
     */
    private int pageNum = 1;
    private boolean lastPage = false;
    /**
     * True only after a successful response that was not the last page; any failure clears it.
     */
    private boolean isLoadMore = false;
    /**
     * Set by onRefresh; while it is set, a page with rows replaces contentEntities instead of
     * being appended, and only a response with rows clears it.
     */
    private boolean isRefresh;              // 是否刷新
    private OrderAdapter orderAdapter;
    /**
     * Groups currently shown; the adapter is given this same list, and child taps index into it.
     */
    private List<MOrderResponse.ContentEntity> contentEntities = new ArrayList<>();
    private MOrders.OrderType orderType;
    /**
     * Receives the id of a tapped order; while it is null, taps do nothing.
     */
    private Second99959Activity.IProductClick listener = null;               // 监听接口

    public void setListener(Second99959Activity.IProductClick listener)
    {
        this.listener = listener;
    }

    /**
     * orderType fixes the status filter and the empty message; nothing is loaded until autoRefresh
     * or a pull gesture.
     */
    public OrderView(Context context, MOrders.OrderType orderType)
    {
        super(context);
        this.orderType = orderType;
        initViews();
    }

    private void initViews()
    {
        LayoutInflater.from(getContext()).inflate(R.layout.order_view, this, true);
        refreshLayout = (CustomRefreshView) findViewById(R.id.refresh_layout);
        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
        layoutNoOrder = findViewById(R.id.layout_no_order);
        tvInfo = (CustomTextView) findViewById(R.id.tv_info);
        btnGoHome = (CustomTextView) findViewById(R.id.btn_go_home);
        orders = new MOrders(this);
        orderAdapter = new OrderAdapter();
        // operListener is a field initializer, so it is already set when the constructor runs
        // initViews and it is handed to the adapter here.
        orderAdapter.setListener(operListener);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener()
        {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout)
            {
                if (isLoadMore)
                {
                    // The footer's loading state ends at once; new groups arrive later through
                    // onSuccess.
                    refreshLayout.finishLoadMore();
                    // Example: after page 1 with more pages left, pageNum becomes 2 and page 2 is
                    // requested; a failure then clears isLoadMore, so further load-more gestures
                    // show no more data.
                    pageNum++;
                    request(pageNum);
                } else
                {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout)
            {
                refreshlayout.finishRefresh();
                refreshlayout.setNoMoreData(false);
                // The flag is set before the request so that the response replaces the groups
                // rather than appending to them.
                isRefresh = true;
                pageNum = 1;
                request(pageNum);
            }
        });
        expandableListView.setAdapter(orderAdapter);
        // The default arrow and divider are removed because groups are kept expanded.
        expandableListView.setGroupIndicator(null);
        expandableListView.setDivider(null);//设置不显示默认分割线
        //不让默认动画执行
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
        {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
            {
                // Returning true marks the click as handled, so the list neither collapses nor
                // expands the group.
                return true;
            }
        });
        btnGoHome.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ActManager.instance().goHome();
            }
        });
    }

    /**
     * @Description: 展开所有项
     */
    private void expandAllGroup()
    {
        // Called after every setData with rows, so newly added groups are opened as well.
        for (int i = 0; i < orderAdapter.getGroupCount(); i++)
        {
            expandableListView.expandGroup(i);
        }
    }

    /**
     * @Description: 取消订单
     */
    private void cancelOrder(String uuid)
    {
        // The whole group is cancelled by its uuid, with a fixed reason and description.
        MDelOrderParam param = new MDelOrderParam();
        param.setGroupUuid(uuid);
        param.setReason(MDelOrderParam.Reason.Other);
        param.setReasonDescr("APP 取消购买");
        orders.requestDelOrder(param);
    }

    /**
     * @Description: 支付
     */
    private void pay(String payLink)
    {
        // ToPay is logged on every call; a second event is logged only on the All and WaitPay
        // tabs.
        AppGlobal.getInstance().mobOnEvent(STEventIDs.ToPay);
        if (orderType == MOrders.OrderType.All)
        {
            AppGlobal.getInstance().mobOnEvent(STEventIDs.P014_01);
        } else if (orderType == MOrders.OrderType.WaitPay)
        {
            AppGlobal.getInstance().mobOnEvent(STEventIDs.P015_01);
        }
        // The events are still logged when payLink is null, but no pay screen is opened.
        if (payLink != null)
        {
            ActManager.instance().forwardPayActivity(getContext(), payLink);
        }
    }

    public void freeMemory()
    {
        if (orderAdapter != null)
        {
            orderAdapter.freeMemory();
        }
        if (contentEntities != null)
        {
            contentEntities.clear();
            contentEntities = null;
        }
    }

    OrderAdapter.IOrderOperListener operListener = new OrderAdapter.IOrderOperListener()
    {
        @Override
        public void onItemClick(int position, int childPosition)
        {
            if (listener!=null)
            {
                // position picks the group in contentEntities and childPosition the order inside
                // that group's order list; that order's id is passed on.
                listener.onClick(contentEntities.get(position).getOrderList().get(childPosition).getId());
            }
        }

        @Override
        public void onCancel(String uuid)
        {
            cancelOrder(uuid);
        }

        @Override
        public void onPay(String payLink)
        {
            pay(payLink);
        }
    };

    /**
     * @Description: 显示无数据视图
     */
    private void showNoDataView()
    {
        String info = "";
        // Each type picks its own message, and only the All tab shows the go-home button; a type
        // outside these cases leaves the text empty and the button unchanged.
        switch (orderType)
        {
            case WaitPay:
                info = getContext().getString(R.string.STR_COMMON_18);
                btnGoHome.setVisibility(View.GONE);
                break;
            case WaitShip:
                info = getContext().getString(R.string.STR_COMMON_19);
                btnGoHome.setVisibility(View.GONE);
                break;
            case AlreadyShip:
                info = getContext().getString(R.string.STR_COMMON_20);
                btnGoHome.setVisibility(View.GONE);
                break;
            case RefundSale:
                info = getContext().getString(R.string.STR_COMMON_21);
                btnGoHome.setVisibility(View.GONE);
                break;
            case WaitEvaluate:
                info = getContext().getString(R.string.STR_COMMON_39);
                btnGoHome.setVisibility(View.GONE);
                break;
            case All:
                info = getContext().getString(R.string.STR_COMMON_17);
                btnGoHome.setVisibility(View.VISIBLE);
                break;
        }
        tvInfo.setCustomText(info);
        // Hiding the refresh layout makes the empty view replace the list entirely.
        refreshLayout.setVisibility(View.GONE);
        layoutNoOrder.setVisibility(View.VISIBLE);
    }

    /**
     * @Description: 刷新订单列表
     */
    public void autoRefresh()
    {
        if (refreshLayout != null)
        {
            // The layout's auto-refresh runs onRefresh above, which requests page 1.
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onFailed(String error)
    {
        // No further pages are requested after a failure; pageNum and isRefresh keep their values.
        isLoadMore = false;
        DialogTools.instance().hideProgressDialog();
    }

    @Override
    public void onSuccess(MOrders.OrdersRequestType requestType, Object object)
    {
        // The progress dialog is hidden for every result, whatever its type.
        DialogTools.instance().hideProgressDialog();
        if (object instanceof MOrderResponse)
        {
            MOrderResponse orderResponse = (MOrderResponse) object;
            // Taking the page number from the server lets the next load-more continue from the
            // page actually returned.
            pageNum = orderResponse.getPageNo();
            lastPage = orderResponse.isLastPage();
            if (lastPage)
            {
                isLoadMore = false;
            } else
            {
                isLoadMore = true;
            }
            if (orderResponse.getContent() != null && !orderResponse.getContent().isEmpty())
            {
                if (isRefresh)
                {
                    isRefresh = false;
                    // A refresh takes the response's list itself as contentEntities; later pages
                    // are appended to it and the whole list is handed to the adapter again.
                    contentEntities = orderResponse.getContent();
                } else
                {
                    contentEntities.addAll(orderResponse.getContent());
                }
                refreshLayout.setVisibility(View.VISIBLE);
                layoutNoOrder.setVisibility(View.GONE);
                orderAdapter.setData(contentEntities);
                // Expanding after every data change keeps appended groups open too.
                expandAllGroup();
            } else if (isRefresh || contentEntities == null || contentEntities.isEmpty())
            {
                // An empty refresh page clears every row already loaded and shows the empty view.
                // An empty load-more page keeps the rows already shown.
                orderAdapter.setData(null);
                showNoDataView();
            }
        } else
        {
            // Any other result type clears the adapter and shows the empty view, even when groups
            // were loaded.
            orderAdapter.setData(null);
            showNoDataView();
        }
    }

    /**
     * @Description: 请求订单列表
     */
    public void request(int pageNo)
    {
        // Every query asks for PAGE_SIZE rows of the given page with depth 4.
        MQueryOrdersParam param = new MQueryOrdersParam();
        param.setPageNo(pageNo);
        param.setPageSize(PAGE_SIZE);
        param.setDeepth(4);
        // WaitPay filters through the status field while the other tabs use the status-type field;
        // All sets neither, so its query carries no status filter.
        switch (orderType)
        {
            case WaitPay:
                param.setStatus(MQueryOrdersParam.OrderStatus.WaitPay.getType());
                break;
            case WaitShip:
                param.setStatusType(MQueryOrdersParam.OrderStatusType.WaitShip.getType());
                break;
            case AlreadyShip:
                param.setStatusType(MQueryOrdersParam.OrderStatusType.AlreadyShip.getType());
                break;
            case RefundSale:
                param.setStatusType(MQueryOrdersParam.OrderStatusType.RefundSale.getType());
                break;
            case WaitEvaluate:
                param.setStatusType(MQueryOrdersParam.OrderStatusType.WaitEvaluate.getType());
                break;
        }
        // The result comes back later through onSuccess or onFailed.
        orders.requestQueryOrders(orderType, param);
    }
}
