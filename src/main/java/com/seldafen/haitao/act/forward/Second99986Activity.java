/*
 * Paged inventory list with pull-to-refresh and push-to-load-more, requesting data directly
 * through HttpUtil. Each request posts id "99986", the current page and a page size of 10 to
 * M_FORAD_WEB_INFO. The reply is parsed into MInventoryResp, and its data is appended to dataList,
 * which is given to the adapter and read by the item click handler. currentPageNum and isLoadMore
 * hold the paging state. A refresh restarts at page 1 and replaces the list on success. A
 * load-more advances the page and blocks overlapping loads until a reply arrives, and a failed
 * load-more steps the page back. Tapping an item forwards through SecondForwardHelper using its
 * web, url and share values.
 */
package com.seldafen.haitao.act.forward;

import android.view.View;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.adapter.InventoryAdapter;
import com.seldafen.haitao.act.forward.entity.MInventoryResp;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.customview.CustomSwipeRefreshLayout;
import com.seldafen.haitao.customview.recyclerview.BottomSpaceItemDecoration;
import com.seldafen.haitao.customview.recyclerview.CustomRecyclerView;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.network.IRequestListener;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Second99986Activity extends BaseActivity<EmptyPresenter> {
    private CustomSwipeRefreshLayout swipeRefreshLayout;
    private InventoryAdapter inventoryAdapter;
    /**
     * True from a push until its reply or failure, so repeated pushes cannot stack requests.
     */
    private boolean isLoadMore = false;
    /**
     * 1-based page sent with every request; after one refresh and two successful load-mores it is
     * 3.
     */
    private int currentPageNum = 1;
    /**
     * Holds every loaded row in order; click positions index into it, so it must match what the
     * adapter was last given.
     */
    private List<MHomeItemEntity> dataList = new ArrayList<>();
    private final static int PAGE_SIZE = 10;//默认分页个数

    @Override
    protected void initData() {
        super.initData();
        initTitleRes(R.string.MY_INVENTORY_01, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActManager.instance().popActivity();
            }
        });
        setTitleRightButton(0,0,0,null);
        initTitleStyle();
        initView();

    }


    protected void initView() {
        CustomRecyclerView rvInventoryList = (CustomRecyclerView) findViewById(R.id.rv_inventory_list);
        swipeRefreshLayout = (CustomSwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

        rvInventoryList.initLinearViews(RecyclerView.VERTICAL);
        inventoryAdapter = new InventoryAdapter();
        rvInventoryList.setAdapter(inventoryAdapter);
        int spaceSize = getResources().getDimensionPixelSize(R.dimen.recycleview_space_size_08);
        rvInventoryList.addItemDecoration(new BottomSpaceItemDecoration(spaceSize));
        inventoryAdapter.setItemClickListener(new InventoryAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position is looked up in dataList rather than in the adapter, which relies
                // on the adapter showing exactly this list.
                SecondForwardHelper.forward(Second99986Activity.this, dataList.get(position).getForwardWeb(), dataList.get(position).getForwardUrl(), dataList.get(position).getShare());
            }
        });
        swipeRefreshLayout.setOnPullRefreshListener(new CustomSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 before the call makes the request ask for the first page, and
                // clearData true replaces the list.
                currentPageNum = 1;
                request(true);
            }
        });
        swipeRefreshLayout.setOnPushLoadMoreListener(new CustomSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A push while a load is pending is ignored; e.g. with page 2 in flight, another
                // push does not jump to page 3.
                if (!isLoadMore) {
                    isLoadMore = true;
                    currentPageNum++;
                    request(false);
                }
            }
        });
        // The first load uses page 1 with clearData true.
        request(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dataList != null) {
            dataList.clear();
            // After this, a late reply rebuilds dataList in onSuccess instead of failing on null.
            dataList = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.inventory_page;
    }

    /**
     * clearData true replaces the list and false appends to it. The page is read from
     * currentPageNum when called, and all values are sent as strings.
     */
    private void request(boolean clearData) {
        Map<String, String> params = new ArrayMap<>();
        params.put("id", "99986");
        params.put("page", currentPageNum + "");
        params.put("pageSize", PAGE_SIZE + "");
        HttpUtil.postWithHeaderResp(IDs.M_FORAD_WEB_INFO, params, new IRequestListener() {
            @Override
            public void onFailure(int errorCode, Throwable error, String content) {
                isLoadMore = false;
                // Only a failed load-more is undone: page 3 failing sets it back to 2, so the next
                // push asks for 3 again, while a failed refresh stays on page 1.
                if (!clearData && currentPageNum > 1) {
                    currentPageNum--;
                }
                swipeRefreshLayout.setLoadMore(false);
            }

            @Override
            public void onSuccess(String content) {
                isLoadMore = false;
                // The list is cleared before parsing, so a refresh whose reply cannot be parsed
                // leaves an empty list.
                if (clearData) {
                    if (dataList == null) {
                        dataList = new ArrayList<>();
                    }
                    dataList.clear();
                }
                MInventoryResp response = Utils.parseJson(content, MInventoryResp.class);
                // A missing or unparsable reply appends nothing, but the adapter is still given
                // the current list and the load state is still reset.
                if (response != null && response.getData() != null) {
                    if (dataList == null) {
                        dataList = new ArrayList<>();
                    }
                    dataList.addAll(response.getData());
                }
                inventoryAdapter.setData(dataList);
                swipeRefreshLayout.setLoadMore(false);
            }
        });
    }
}
