/*
 * Feeds a two-column grid of coupon goods paged from a server list ten at a time, with the same
 * page counter and refresh/load-more flow as Model122Adapter. On refresh, and in setData, the list
 * is rewritten so only the first item can be type 1. That item carries the child head and spans
 * both columns. Every other item becomes type 0 with no child head. Loaded pages are appended
 * unchanged. Each rewrite also logs analytics events chosen by the inherited layout and parameter
 * types.
 */
package com.seldafen.haitao.tab.home.view.adapter;

import android.content.Context;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.home.model.MHomeGoodsItemEntity;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.view.adapter.provider.Model126Type0Provider;
import com.seldafen.haitao.tab.home.view.adapter.provider.Model126Type1Provider;
import com.seldafen.haitao.tab.worthbuy.provider.WorthDefaultProvider;
import com.seldafen.haitao.util.STEventIDs;
import com.seldafen.haitao.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Model126Adapter extends HomeBottomListAdapter {

    public Model126Adapter() {
        this(null);
    }

    public Model126Adapter(List<MHomeItemEntity> data) {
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
                if (position == 0) {
                    // Matches the rewrite in requestData and setData: the first item gets a child
                    // head only when one was supplied, so only then does it fill the row.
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
        // Types other than 0 and 1 map to 0, so an appended item with an unknown server type still
        // renders as type 0.
        if (type == 0 || type == 1) {
            return item.getType();
        }
        return 0;
    }

    @Override
    public void registerItemProvider() {
        // Both type providers are built with the inherited paramType, so it must hold its value
        // before registerItemProvider runs.
        mProviderDelegate.registerProvider(new Model126Type0Provider(paramType));
        mProviderDelegate.registerProvider(new Model126Type1Provider(paramType));
        mProviderDelegate.registerProvider(new WorthDefaultProvider());
    }

    @Override
    public void requestData(String param, final boolean isRefresh) {
        this.param = param;
        if (isRefresh) {
            page = 1;
        } else {
            // Load-more starts at page 2 at the least, e.g. page 1 left by a failed refresh
            // becomes 2.
            page = Math.max(page, 2);
        }

        Map<String, Object> params = new ArrayMap<>();
        params.put("param", param);
        params.put("page", page);
        params.put("pageSize", 10);
        HttpUtil.get(IDs.M_CPS_COUPON_LIST, params, new BaseResponse<MHomeGoodsItemEntity>() {
            @Override
            public void failure(int code, String message, Throwable ex) {
                super.failure(code, message, ex);
                if (!isRefresh) {
                    loadMoreEnd();
                }
            }

            @Override
            public void success(MHomeGoodsItemEntity data) {
                // A null body leaves page unchanged and calls neither loadMoreEnd nor
                // loadMoreComplete.
                if (data == null) {
                    return;
                }
                page++;
                List<MHomeItemEntity> list = data.getData();
                if (isRefresh && getRecyclerView() != null) {
                    getRecyclerView().scrollToPosition(0);
                }
                if (list == null || list.isEmpty()) {
                    if (isRefresh) {
                        // An empty refresh installs an empty list rather than null.
                        setNewData(new ArrayList<MHomeItemEntity>());
                    }
                    loadMoreEnd();
                } else {
                    if (isRefresh) {
                        List<MHomeItemEntity> newList = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            MHomeItemEntity item = list.get(i);
                            // Example: with a child head of 3 entries and 10 items, item 0 becomes
                            // type 1 holding the 3 entries. Items 1 to 9 become type 0 with the
                            // child head cleared, even if the server sent other types.
                            if (i == 0 && !Utils.isNull(data.getChildHead())) {
                                item.setType(1);
                                item.setChildHead(data.getChildHead());
                            } else {
                                item.setType(0);
                                item.setChildHead(null);
                            }
                            newList.add(item);
                        }
                        // Events are logged before the new list is installed, once per refresh
                        // that returns items.
                        mobOnEvent(data.getChildHead());
                        setNewData(newList);
                    } else {
                        // Appended pages skip the rewrite, so their server types and child heads
                        // pass through as sent.
                        addData(list);
                        loadMoreComplete();
                    }

                }
            }
        });
    }


    @Override
    public void setData(List<MHomeItemEntity> list, List<MHomeItemEntity> childHead) {
        List<MHomeItemEntity> newList = new ArrayList<>();
        // When Utils.isNull reports the list, nothing changes: the current data stays and no
        // events are logged.
        if (!Utils.isNull(list)) {
            for (int i = 0; i < list.size(); i++) {
                MHomeItemEntity item = list.get(i);
                if (i == 0 && !Utils.isNull(childHead)) {
                    item.setType(1);
                    item.setChildHead(childHead);
                } else {
                    item.setType(0);
                    item.setChildHead(null);
                }
                newList.add(item);
            }
            mobOnEvent(childHead);
            super.setNewData(newList);
        }
    }

    /**
     * 埋点
     */
    private void mobOnEvent(List<MHomeItemEntity> childHead) {
        // Events fire only for layout type 1. paramType 0 selects one pair of event IDs and any
        // other value the second pair. In each pair, the child-head event fires only when a child
        // head is present.
        if (layoutType == 1) {
            if (paramType == 0) {
                if (!Utils.isNull(childHead)) {
                    AppGlobal.getInstance().mobOnEvent(STEventIDs.P039_03);
                }
                AppGlobal.getInstance().mobOnEvent(STEventIDs.P039_01);
            } else {
                if (!Utils.isNull(childHead)) {
                    AppGlobal.getInstance().mobOnEvent(STEventIDs.P039_07);
                }
                AppGlobal.getInstance().mobOnEvent(STEventIDs.P039_05);
            }
        }
    }
}
