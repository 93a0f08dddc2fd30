/*
 * Feeds a two-column grid of home-page goods, paging through a server list ten items at a time.
 * requestData resets to page 1 on refresh and moves the page forward on each successful response.
 * A refresh replaces the list and scrolls to the top. A load-more appends and reports completion
 * or the end to the inherited load-more logic. Item types 1 and 8 go to their own providers, and
 * all other types are mapped to 0.
 */
package com.seldafen.haitao.tab.home.view.adapter;

import android.content.Context;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.home.model.MHomeGoodsItemEntity;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.view.adapter.provider.Model122Type1Provider;
import com.seldafen.haitao.tab.home.view.adapter.provider.Model122Type8Provider;
import com.seldafen.haitao.tab.worthbuy.provider.WorthDefaultProvider;
import com.seldafen.haitao.util.Utils;

import java.util.List;
import java.util.Map;

/**
 * 首页 - 尖货热荐
 */
public class Model122Adapter extends HomeBottomListAdapter {

    public Model122Adapter() {
        this(null);
    }

    public Model122Adapter(List<MHomeItemEntity> data) {
        super(data);
        finishInitialize();
    }

    @Override
    public void bindRecyclerView(RecyclerView recyclerView, Context context, int mode) {
        super.bindRecyclerView(recyclerView, context, mode);

        final GridLayoutManager layoutManager = new GridLayoutManager(context, 2) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = getItemViewType(position);
                // The first row spans both columns only when its entity carries a child head;
                // otherwise it sits in one column like any other item.
                if (position == 0) {
                    if (!Utils.isNull(mData.get(position).getChildHead())) {
                        return layoutManager.getSpanCount();
                    }
                    return 1;
                }
                // the load-more view spans the full row
                if (type == LOADING_VIEW) {
                    return layoutManager.getSpanCount();
                } else {
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected int getViewType(MHomeItemEntity item) {
        int type = item.getType();
        // Any type other than 1 or 8 maps to 0, e.g. a server type of 5 is rendered as type 0.
        if (type == 1 || type == 8) {
            return item.getType();
        }
        return 0;
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new Model122Type1Provider());
        mProviderDelegate.registerProvider(new Model122Type8Provider());
        mProviderDelegate.registerProvider(new WorthDefaultProvider());
    }

    @Override
    public void requestData(String param, final boolean isRefresh) {
        this.param = param;
        // Load-more never asks for page 1. After a successful refresh, page is already 2. If the
        // refresh failed, page is still 1, so max gives 2.
        if (isRefresh) {
            page = 1;
        } else {
            page = Math.max(page, 2);
        }

        Map<String, Object> params = new ArrayMap<>();
        params.put("param", param);
        params.put("page", page);
        params.put("pageSize", 10);
        params.put("needHeader", "0");
        HttpUtil.get(IDs.M_CID_EXPLOSIVE, params, new BaseResponse<MHomeGoodsItemEntity>() {
            @Override
            public void failure(int code, String message, Throwable ex) {
                super.failure(code, message, ex);
                // A failed load-more calls loadMoreEnd; a failed refresh leaves the current items
                // and page untouched.
                if (!isRefresh) {
                    loadMoreEnd();
                }
            }

            @Override
            public void success(MHomeGoodsItemEntity data) {
                // A null body returns before page++, so the same page is requested again next
                // time.
                if (data == null) {
                    return;
                }
                // Incremented before the list is checked, so an empty page still advances the
                // counter.
                page++;
                List<MHomeItemEntity> list = data.getData();
                if (isRefresh && getRecyclerView() != null) {
                    getRecyclerView().scrollToPosition(0);
                }
                // An empty page ends paging; on refresh the old items are cleared.
                if (list == null || list.isEmpty()) {
                    if (isRefresh) {
                        setNewData(null);
                    }
                    loadMoreEnd();
                } else {
                    if (isRefresh) {
                        // A refresh replaces the whole list; only the append path signals
                        // loadMoreComplete.
                        setNewData(list);
                    } else {
                        addData(list);
                        loadMoreComplete();
                    }

                }
            }
        });
    }
}
