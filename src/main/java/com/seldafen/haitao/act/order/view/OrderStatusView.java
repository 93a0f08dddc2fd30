/*
 * Shows one tab of orders, filtered by the order type given at construction, as a paged vertical
 * list with pull-to-refresh and load-more. A pull gesture or autoRefresh goes back to page 1 and
 * marks the next result as a refresh. A load-more gesture asks for the next page only while the
 * last successful response said more pages exist. request builds the query and MOrders runs it,
 * then calls back onSuccess or onFailed on this view. Those callbacks replace or append rows in
 * contentEntities and hand that list to the adapter. When nothing has been loaded, the list is
 * hidden and a per-type empty message is shown instead.
 */
package com.seldafen.haitao.act.order.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.order.Second99959Activity;
import com.seldafen.haitao.act.order.adapter.OrderStatusAdapter;
import com.seldafen.haitao.act.order.model.MOrderNoGroupResponse;
import com.seldafen.haitao.act.order.model.MOrders;
import com.seldafen.haitao.act.order.model.MQueryOrdersParam;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.customview.CustomRefreshView;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.customview.recyclerview.CustomRecyclerView;
import com.seldafen.haitao.customview.recyclerview.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class OrderStatusView extends RelativeLayout implements MOrders.IOrdersListener
{
    private CustomRefreshView refreshLayout;
    private View layoutNoOrder;
    private CustomTextView tvInfo, btnGoHome;
    private MOrders orders;
    /**
     * Rows asked for per request; every query built in request sends it.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Page to ask for next: reset to 1 on refresh, raised by load-more, then overwritten with the
     * page number the server reports in each successful response.
     */
    private int pageNum = 1;
    private boolean lastPage = false;
    /**
     * True only after a successful response that was not the last page; it gates onLoadMore and
     * any failure clears it.
     */
    private boolean isLoadMore = false;
    /**
     * Set by onRefresh and cleared by the next order-list response; while it is set, a page with
     * rows replaces contentEntities instead of being appended.
     */
    private boolean isRefresh;              // 是否刷新
    private OrderStatusAdapter groupAdapter;
    /**
     * Rows currently shown, in the order received; the adapter is given this same list, and row
     * taps index into it.
     */
    private List<MOrderNoGroupResponse.ContentEntity> contentEntities = new ArrayList<>();
    private MOrders.OrderType orderType;
    /**
     * Receives the order id of a tapped row; while it is null, taps do nothing.
     */
    private Second99959Activity.IProductClick listener = null;               // 监听接口

    public void setListener(Second99959Activity.IProductClick listener)
    {
        this.listener = listener;
    }

    /**
     * orderType fixes the status filter and the empty message for the life of the view; nothing is
     * loaded until autoRefresh or a pull gesture.
     */
    public OrderStatusView(Context context, MOrders.OrderType orderType)
    {
        super(context);
        this.orderType = orderType;
        initViews();
    }

    private void initViews()
    {
        // Inflating with attachToRoot true puts the layout inside this view, so the findViewById
        // calls below search it.
        LayoutInflater.from(getContext()).inflate(R.layout.order_no_group_view, this, true);
        refreshLayout = (CustomRefreshView) findViewById(R.id.refresh_layout);
        layoutNoOrder = findViewById(R.id.layout_no_order);
        tvInfo = (CustomTextView) findViewById(R.id.tv_info);
        btnGoHome = (CustomTextView) findViewById(R.id.btn_go_home);
        // MOrders reports each query result back to this view through the IOrdersListener
        // callbacks.
        orders = new MOrders(this);
        groupAdapter = new OrderStatusAdapter(getContext());
        groupAdapter.setItemClickListener(new OrderStatusAdapter.OrderItemClickListener()
        {
            @Override
            public void onItemClick(int position)
            {
                if (listener!=null)
                {
                    // position is used directly as an index into contentEntities, so it must match
                    // the list last handed to the adapter.
                    listener.onClick(contentEntities.get(position).getOrderId());
                }
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener()
        {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout)
            {
                if (isLoadMore)
                {
                    // The footer's loading state ends at once; the new rows arrive later through
                    // onSuccess.
                    refreshLayout.finishLoadMore();
                    // Example: after page 1 with more pages left, pageNum becomes 2 and page 2 is
                    // requested; if that fails, isLoadMore turns false and later load-more
                    // gestures show no more data.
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
                // The flag is set before the request so that the response replaces the rows rather
                // than appending to them.
                isRefresh = true;
                refreshlayout.finishRefresh();
                // Clears a no-more-data state left on the footer by an earlier last page.
                refreshlayout.setNoMoreData(false);
                pageNum = 1;
                request(pageNum);
            }
        });
        CustomRecyclerView recyclerView = (CustomRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.initLinearViews(LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(groupAdapter);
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
     * @Description: 显示无数据视图
     */
    private void showNoDataView()
    {
        String info = "";
        // Each type picks its own message, and only the All tab shows the go-home button; a type
        // outside these cases leaves the text empty and the button as it was.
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
        // The whole refresh layout is hidden, so the empty view replaces the list entirely.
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

    /**
     * @Description: 释放内存
     */
    public void freeMemory()
    {
        if (groupAdapter != null)
        {
            groupAdapter.freeMemory();
        }
        if (contentEntities != null)
        {
            contentEntities.clear();
            // After this the list is null until the next response with rows assigns it again.
            contentEntities = null;
        }
    }

    public boolean isRefresh()
    {
        return isRefresh;
    }

    /**
     * Setting true makes the next order-list response replace the rows instead of appending to
     * them.
     */
    public void setRefresh(boolean refresh)
    {
        isRefresh = refresh;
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
        if (object instanceof MOrderNoGroupResponse)
        {
            MOrderNoGroupResponse orderNoGroupResponse = (MOrderNoGroupResponse) object;
            // Taking the page number from the server lets the next load-more continue from the
            // page actually returned.
            pageNum = orderNoGroupResponse.getPageNo();
            lastPage = orderNoGroupResponse.isLastPage();
            if (lastPage)
            {
                isLoadMore = false;
            } else
            {
                isLoadMore = true;
            }
            // An empty load-more page keeps the rows already shown. An empty refresh page clears
            // them. The empty view appears only when nothing has been loaded.
            if (orderNoGroupResponse.getContent()!=null && !orderNoGroupResponse.getContent().isEmpty())
            {
                // A refresh takes the response's list itself as contentEntities; later pages are
                // appended to that list.
                if (isRefresh)
                {
                    isRefresh = false;
                    contentEntities = orderNoGroupResponse.getContent();
                }else {
                    // The list is null after freeMemory, so it is recreated before appending.
                    if (contentEntities == null)
                    {
                        contentEntities = new ArrayList<>();
                    }
                    contentEntities.addAll(orderNoGroupResponse.getContent());
                }
                refreshLayout.setVisibility(View.VISIBLE);
                layoutNoOrder.setVisibility(View.GONE);
                groupAdapter.setData(contentEntities);
            } else
            {
                if (isRefresh)
                {
                    isRefresh = false;
                    // A new empty list is passed so the adapter drops the old rows.
                    contentEntities = new ArrayList<>();
                    groupAdapter.setData(contentEntities);
                }
                if (contentEntities==null || contentEntities.isEmpty())
                {
                    showNoDataView();
                }
            }
        }else{
            // Any other result type shows the empty view only when no rows are loaded; rows
            // already shown stay.
            if (contentEntities==null || contentEntities.isEmpty())
            {
                showNoDataView();
            }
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
