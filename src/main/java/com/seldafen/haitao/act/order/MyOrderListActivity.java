/*
 * Lists the user's orders in an expandable list, with refresh and load-more listeners supplied by
 * the presenter. The order type from the Intent picks the title and which top-bar action is shown.
 * The presenter binds the list and reports each load through updateRefresh, which swaps the list
 * for an empty-state panel when a successful load returns nothing.
 */
package com.seldafen.haitao.act.order;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.order.model.MOrders;
import com.seldafen.haitao.act.order.view.OrderListContract;
import com.seldafen.haitao.act.order.view.OrderListPresenter;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.network.IDs;

public class MyOrderListActivity extends BaseActivity<OrderListPresenter> implements OrderListContract.IView {

    ExpandableListView expandableListView;
    private MOrders.OrderType orderType;
    private View emptyView;

    @Override
    protected void initData() {
        super.initData();
        // A missing type leaves orderType null: the default title STR_ORDER_04 is kept, and
        // neither action view's visibility is changed here.
        orderType = (MOrders.OrderType) getIntent().getSerializableExtra("type");
        int stringId = R.string.STR_ORDER_04;
        if (orderType != null) {
            switch (orderType) {
                case All:
                    findViewById(R.id.tv_right).setVisibility(View.VISIBLE);
                    findViewById(R.id.tv_right).setOnClickListener(this);
                    findViewById(R.id.tv_bill).setVisibility(View.GONE);
                    break;
                // AllBill changes the title and shows the bill action in place of the right-hand
                // action; other types keep the default title.
                case AllBill:
                    stringId = R.string.STR_ORDER_04_01;
                    findViewById(R.id.tv_bill).setVisibility(View.VISIBLE);
                    findViewById(R.id.tv_bill).setOnClickListener(this);
                    findViewById(R.id.tv_right).setVisibility(View.GONE);
            }
        }
        initTitleBar();
        findViewById(R.id.tv_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(stringId);
        emptyView = findViewById(R.id.layout_no_order);
        // refreshLayout is not declared in this class; it is assigned here before its listeners
        // are set.
        refreshLayout = findViewById(R.id.refresh_layout);
        expandableListView = findViewById(R.id.expandableListView);
        // The list is bound before refreshing starts, and the presenter supplies both the refresh
        // and load-more listeners.
        presenter.bindExpandableListView(expandableListView, orderType, this);
        refreshLayout.setOnRefreshListener(presenter.getRefreshListener());
        refreshLayout.setOnLoadMoreListener(presenter.getLoadMoreListener());
        refreshLayout.autoRefresh(); //自动刷新
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_order_list;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_left:
                ActManager.instance().popActivity(this);
                break;
            case R.id.tv_right:
                // The shortcut popup is shown only while the activity is not finishing.
                if (!isFinishing()) {
                    DialogTools.getShortCutPopup(this).show(view);
                }
                break;
            case R.id.tv_bill:
                // Opens the bill page in a web screen titled 拼单活动.
                ActManager.instance().forwardRedWebActivity(this, IDs.M_BILL_URL, "拼单活动", null);
                break;
        }
    }

    @Override
    public void updateRefresh(boolean requestSuccess, boolean isRefresh, boolean isEmpty) {
        super.updateRefresh(requestSuccess, isRefresh, isEmpty);
        // Only a successful empty result shows the empty state; a failed load leaves the list
        // visible. Nothing in this class hides the empty panel again once it is shown.
        if (requestSuccess && isEmpty) {
            refreshLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            TextView noOrderButton = emptyView.findViewById(R.id.btn_go_home);
            TextView noOrderTextView = emptyView.findViewById(R.id.tv_info);
            // Only All and WaitPay set a message; other types leave tv_info's text as it is.
            if (orderType != null) switch (orderType) {
                case All:
                    noOrderTextView.setText(getString(R.string.STR_COMMON_17));
                    break;
                case WaitPay:
                    noOrderTextView.setText(getString(R.string.STR_COMMON_18));
                    break;
            }
            // The button's listener is set again on each empty result and always goes to the home
            // screen.
            noOrderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActManager.instance().goHome();
                }
            });
        }
    }
}
