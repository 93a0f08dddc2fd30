/*
 * Shows items in a pull-to-refresh, two-column grid, 10 at a time. A refresh fetches a list from
 * the 99963 endpoint once and keeps it whole in dataList. Load-more gestures never hit the
 * network. They advance page and append the next 10-item slice cut by getSubListData from
 * dataList. setData lets a caller supply the full list directly, which restarts the paging at page
 * 1.
 */
package com.seldafen.haitao.act.forward.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.entity.CouponEntity;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.act.product.adapter.Second99963ListAdapter;
import com.seldafen.haitao.customview.CustomRefreshView;
import com.seldafen.haitao.customview.RecyclerGridLayoutManager;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.util.DisplayUtils;
import com.seldafen.haitao.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Second99963Layout extends LinearLayout {
    RecyclerView recyclerView;
    CustomRefreshView refreshLayout;

    private Second99963ListAdapter adapter;
    /**
     * Local page last appended to the adapter. Refresh and setData reset it to 1, and each load
     * more advances it.
     */
    private int page = 1;
    private String param;
    /**
     * Full list from the last successful response or from setData. If it is null, every slice
     * comes back empty.
     */
    List<MHomeItemEntity> dataList;

    public Second99963Layout(Context context) {
        super(context);
        init();
    }

    public Second99963Layout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Second99963Layout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.picker_common_primary));
        LayoutInflater.from(getContext()).inflate(R.layout.fragment_square, this, true);
        recyclerView = findViewById(R.id.recyclerview);
        refreshLayout = findViewById(R.id.refresh_layout);

        recyclerView.setPadding(DisplayUtils.dp2px(getContext(), 5), 0, DisplayUtils.dp2px(getContext(), 5), 0);
        recyclerView.setLayoutManager(new RecyclerGridLayoutManager(getContext(), 2));

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Paging is done locally over the list already loaded
                page++;
                // With 25 items, page 2 yields items 10 to 19 and page 3 yields items 20 to 24.
                // Page 4 returns an empty list, which marks the end of the data.
                List<MHomeItemEntity> listData = getSubListData(dataList, page);

                if (!Utils.isNull(listData)) {
                    adapter.addData(listData);
                    refreshLayout.finishLoadMore();
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestData(param, true);
            }
        });
        // Created after the listeners are registered but before it is attached. Any load more
        // needs it to exist, which holds once a constructor has run.
        adapter = new Second99963ListAdapter();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MHomeItemEntity item = (MHomeItemEntity) adapter.getItem(position);
                // Reads the forward fields straight from the item, unlike CouponLayout, which goes
                // through a ForwardModule.
                SecondForwardHelper.forward(view.getContext(), item.getForwardWeb(), item.getForwardUrl(), null);
            }
        });

        recyclerView.setAdapter(adapter);
    }

    public void request(String param) {
        this.param = param;
        if (refreshLayout != null) {
            this.refreshLayout.autoRefresh();
        }

    }

    /**
     * Still sends page as pageNo, which is 1 on refresh. With refresh false, a success replaces
     * dataList but leaves the adapter and spinner untouched.
     */
    public void requestData(String param, final boolean refresh) {
        this.param = param;
        if (refresh) {
            page = 1;
        }
        Map<String, Object> map = new ArrayMap<>();
        map.put("param", param);
        map.put("pageNo", page);
        map.put("pageSize", 10);

        HttpUtil.get(IDs.M_99963_LIST, map, new BaseResponse<CouponEntity>() {
            @Override
            public void failure(int errorCode, String msg, Throwable throwable) {
                // Only a refresh needs its spinner stopped here, because load more never issues a
                // request.
                super.failure(errorCode, msg, throwable);
                if (refresh && refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    if (getData() == null || getData().getData() == null) {
                        adapter.setEmptyView(setEmptyView());
                        adapter.setNewData(null);
                    }
                }

            }

            @Override
            public void success(CouponEntity data) {

                dataList = data.getData();
                if (refresh) {
                    // The refresh reset page to 1 beforehand, so this is always the first 10 items
                    // of the new list.
                    List<MHomeItemEntity> listData = getSubListData(dataList, page);
                    adapter.setNewData(listData);
                    refreshLayout.finishRefresh();
                    // Clears an end-of-data state left by an earlier load more on the previous
                    // list.
                    refreshLayout.setNoMoreData(false);
                }

            }

        });
        // Emptied once HttpUtil.get returns, so it cannot be reused for a later request.
        map.clear();
    }

    /**
     * Replaces the list and shows its first 10 items right away. It does not reset the refresh
     * layout's end-of-data state.
     */
    public void setData(List<MHomeItemEntity> dataList){
        this.dataList = dataList;
        page = 1;
        if(adapter != null){
            List<MHomeItemEntity> listData = getSubListData(dataList, 1);
            adapter.setNewData(listData);
        }
    }

    // Returns the items of the given 1-based page, 10 items per page
    public static List<MHomeItemEntity> getSubListData(List<MHomeItemEntity> datas, int page){
        int pageSize = 10;
        // Pages at or below 1 all start at index 0. Page 0, for example, returns the same items as
        // page 1.
        int startLoc = 0;

        // A new list is returned on every call and is never null. A null or empty source gives an
        // empty list.
        List<MHomeItemEntity> pageItems = new ArrayList<>();

        if(datas != null && datas.size() >0){
            if(page>1){
                startLoc = ((page-1) * pageSize);
            }
            // The loop stops at 10 items or at the end of the list. Past the end, the bound is
            // negative, so no items are taken. For example, with size 25 and page 3, startLoc is
            // 20 and the bound is 5, which yields indices 20 to 24.
            for(int i=0; i< pageSize && i <(datas.size() - startLoc); i++){
                pageItems.add(datas.get(startLoc+i));
            }
        }

        return pageItems;
    }

    /**
     * Builds a fresh empty-state view each call. It uses the same image as CouponLayout but a
     * different hint text.
     */
    public View setEmptyView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.community_search_empty_view, null, false);
        ImageView emptyImg = view.findViewById(R.id.empty_img);
        TextView emptyText = view.findViewById(R.id.empty_hint);
        emptyImg.setImageResource(R.mipmap.square_empty_bg);
        emptyText.setText("空空如也……重新试一下");

        return view;
    }

    /**
     * Stores the parameter without fetching. The next refresh uses it.
     */
    public void setParam(String param) {
        this.param = param;
    }
}
