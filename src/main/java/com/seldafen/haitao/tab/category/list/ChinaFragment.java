/*
 * Shows a paged, two-column list from the M_CHINA endpoint. Filters come from the fragment
 * arguments and each page holds 10 items. `initData` builds the list and calls `autoRefresh`,
 * which drives `onRefresh` and then `requestData(true)`; `onLoadMore` calls `requestData(false)`
 * for the next page. The response handlers share `page` and `adapter` with the fragment. Once
 * `onDestroyView` has cleared `adapter`, a late success is dropped.
 */
package com.seldafen.haitao.tab.category.list;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.adapter.CouponListAdapter;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.BaseFragment;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.customview.RecyclerGridLayoutManager;
import com.seldafen.haitao.module.ForwardModule;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;

import java.util.List;
import java.util.Map;

/**
 * 国内: the domestic goods of the category list, two to a row, 10 a page, for the category,
 * brand and platform ids the page was opened with.
 */
public class ChinaFragment extends BaseFragment<EmptyPresenter> {

    /**
     * Set to null in `onDestroyView`; `success` checks this before touching the list.
     */
    private CouponListAdapter adapter;
    private Bundle args;
    /**
     * The next page to ask for. A refresh resets it to 1, and only a successful response moves
     * it on.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_square;
    }

    @Override
    protected void initData() {
        // Falls back to an empty `Bundle` so the `args.getString` calls in `requestData` never run
        // on a null `args`.
        args = getArguments() == null ? new Bundle() : getArguments();
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new RecyclerGridLayoutManager(getContext(), 2));
        adapter = new CouponListAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MHomeItemEntity item = (MHomeItemEntity) adapter.getItem(position);
                // A null item or an item without a forward makes the tap do nothing.
                ForwardModule forward = item == null ? null : item.getForward();
                if (forward != null) {
                    SecondForwardHelper.forward(view.getContext(), forward.getForwardWeb(), forward.getForwardUrl(),
                            forward.getShare());
                }
            }
        });
        initRefreshView(findViewById(R.id.refresh_layout), true, true);
        // Starts the first load through the refresh callback, so page 1 is fetched by the same
        // `onRefresh` path as a pull-down.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Clears the no-more-data state set by an earlier empty page, so load-more works again
        // after a refresh.
        refreshLayout.setNoMoreData(false);
        requestData(true);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        requestData(false);
    }

    private void requestData(final boolean refresh) {
        if (refresh) page = 1;
        Map<String, Object> map = new ArrayMap<>();
        // Only the filters that were given are sent, under the names the 跨境 list uses.
        String[][] keys = {{"classificationIds", "classificationIds"}, {"brandIds", "brandIds"},
                {"platformIds", "platformIds"}, {"param", "params"}};
        for (String[] key : keys) {
            // A key that is missing or maps to "" is left out of the request, so the server
            // applies no filter for it.
            if (!TextUtils.isEmpty(args.getString(key[0]))) {
                map.put(key[1], args.getString(key[0]));
            }
        }
        // Example: the first refresh sends pageNo 1; success moves `page` to 2, so the next
        // load-more sends 2.
        map.put("pageNo", page);
        map.put("pageSize", 10);
        HttpUtil.get(IDs.M_CHINA, map, new BaseResponse<List<MHomeItemEntity>>() {
            @Override
            public void success(List<MHomeItemEntity> list) {
                // The view was destroyed before the response came back, so the result is dropped.
                if (adapter == null) return;
                // This also advances on an empty page; a later load-more after the end would ask
                // for the page after it.
                page++;
                boolean empty = list == null || list.isEmpty();
                if (refresh) {
                    // A refresh replaces the whole list, even with null or empty data, and only
                    // then shows the empty layout.
                    adapter.setNewData(list);
                    if (empty) {
                        adapter.setEmptyView(LayoutInflater.from(getContext())
                                .inflate(R.layout.empty_result, refreshLayout, false));
                    }
                } else if (!empty) {
                    adapter.addData(list);
                }
                // An empty later page ends the list.
                updateRefresh(refresh, true, empty);
            }

            @Override
            public void failure(int code, String msg, Throwable e) {
                super.failure(code, msg, e);
                // `page` is not advanced, so the same page is requested again on retry.
                updateRefresh(refresh, false, false);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        adapter = null;
    }
}
