/*
 * Shows home item entities in a list that never scrolls sideways, with one item provider for each
 * known entity type and a default provider for the rest. It can also page the entities from
 * M_FORAD_WEB_INFO1 itself. requestData keeps page in step with the responses: a refresh replaces
 * the data and scrolls to the top, while a load-more appends and reports whether paging continues.
 * setData and removeItem change the data locally, dropping hidden ads or one item matched by ad
 * id.
 */
package com.seldafen.haitao.tab.worthbuy;

import android.content.Context;
import android.text.TextUtils;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.customview.RecyclerLayoutManager;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.home.model.AdBean;
import com.seldafen.haitao.tab.home.model.MHomeGoodsItemEntity;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.view.adapter.HomeBottomListAdapter;
import com.seldafen.haitao.tab.worthbuy.provider.WorthDefaultProvider;
import com.seldafen.haitao.tab.worthbuy.provider.WorthType10Provider;
import com.seldafen.haitao.tab.worthbuy.provider.WorthType11Provider;
import com.seldafen.haitao.tab.worthbuy.provider.WorthType1Provider;
import com.seldafen.haitao.tab.worthbuy.provider.WorthType2Provider;
import com.seldafen.haitao.tab.worthbuy.provider.WorthType3Provider;
import com.seldafen.haitao.tab.worthbuy.provider.WorthType4Provider;
import com.seldafen.haitao.tab.worthbuy.provider.WorthType5Provider;
import com.seldafen.haitao.tab.worthbuy.provider.WorthType6Provider;
import com.seldafen.haitao.tab.worthbuy.provider.WorthType7Provider;
import com.seldafen.haitao.tab.worthbuy.provider.WorthType9Provider;
import com.seldafen.haitao.util.STEventIDs;
import com.seldafen.haitao.util.Utils;

import java.util.List;
import java.util.Map;

public class WorthAdapter extends HomeBottomListAdapter {
    /** 列表项类型，其它类型按0处理 */
    public static final int Worth_Type_1 = 1;
    public static final int Worth_Type_2 = 2;
    public static final int Worth_Type_3 = 3;
    public static final int Worth_Type_4 = 4;
    public static final int Worth_Type_5 = 5;
    public static final int Worth_Type_6 = 6;
    public static final int Worth_Type_7 = 7;
    public static final int Worth_Type_9 = 9;
    public static final int Worth_Type_10 = 10;
    public static final int Worth_Type_11 = 11;



    /**
     * Starts with no data; the list is filled later by setData, setNewData or requestData.
     */
    public WorthAdapter() {
        this(null);
    }

    public WorthAdapter(List<MHomeItemEntity> data) {
        super(data);
        /* 完成初始化 */
        finishInitialize();
    }

    @Override
    public void bindRecyclerView(RecyclerView recyclerView, Context context, int behavior) {
        super.bindRecyclerView(recyclerView, context, behavior);


        // Replaces the layout manager installed by the parent call with one that refuses
        // horizontal scrolling; it must come after super.bindRecyclerView or the parent's manager
        // would stay.
        RecyclerLayoutManager manager = new RecyclerLayoutManager(context) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        recyclerView.setLayoutManager(manager);
    }

    @Override
    protected int getViewType(MHomeItemEntity entity) {
        // Every branch overwrites this start value: the listed types map to themselves and any
        // other type, such as 8, maps to 0.
        int type = Worth_Type_1;
        switch (entity.getType()) {
            case Worth_Type_1:
            case Worth_Type_2:
            case Worth_Type_3:
            case Worth_Type_4:
            case Worth_Type_5:
            case Worth_Type_6:
            case Worth_Type_7:
            case Worth_Type_9:
            case Worth_Type_10:
            case Worth_Type_11:
                type = entity.getType();
                break;
            default:
                type = 0;
                break;
        }

        return type;
    }

    @Override
    public void registerItemProvider() {
        // Event IDs for the type 1, 5, 6 and 7 providers are picked from layoutType as it is when
        // this method runs, so setMobClickEventType only affects registrations made after it.
        mProviderDelegate.registerProvider(new WorthType1Provider(layoutType == 1?STEventIDs.P001_108:STEventIDs.P003_02));
        mProviderDelegate.registerProvider(new WorthType2Provider());
        mProviderDelegate.registerProvider(new WorthType3Provider());
        mProviderDelegate.registerProvider(new WorthType4Provider());
        mProviderDelegate.registerProvider(new WorthType5Provider(layoutType == 1?STEventIDs.P001_78:STEventIDs.P003_06));
        mProviderDelegate.registerProvider(new WorthType6Provider(layoutType == 1?STEventIDs.P001_78:STEventIDs.P003_06));
        mProviderDelegate.registerProvider(new WorthType7Provider(layoutType == 1?STEventIDs.P001_79:STEventIDs.P003_07));
        mProviderDelegate.registerProvider(new WorthType9Provider());
        mProviderDelegate.registerProvider(new WorthType10Provider());
        mProviderDelegate.registerProvider(new WorthType11Provider());
        mProviderDelegate.registerProvider(new WorthDefaultProvider());
    }

    /** 移除指定一项 */
    public void removeItem(AdBean entity) {
        List<MHomeItemEntity> data = getData();
        // Only the first item whose id equals the ad id is removed; returning right after the
        // removal keeps the cached len from going stale.
        for (int i = 0, len = data.size(); i < len; i++){
            if (TextUtils.equals(data.get(i).getId(), entity.getAdId())){
                data.remove(i);
                notifyItemRemoved(i);
                return;
            }
        }
    }

    @Override
    public void requestData(String param, final boolean refresh) {
        this.param = param;

        // A refresh restarts at page 1, and a load-more never asks for less than page 2. Example:
        // after a successful refresh page is 2, so a load-more sends 2 and its success moves page
        // to 3.
        if (refresh) {
            page = 1;
        } else {
            page = Math.max(page, 2);
        }

        Map<String, Object> params = new ArrayMap<>();
        params.put("param", param);
        params.put("page", page);
        params.put("pageSize", 10);
        params.put("id", "99978");
        params.put("withoutHead", true);

        HttpUtil.get(IDs.M_FORAD_WEB_INFO1, params, new BaseResponse<MHomeGoodsItemEntity>(){

            @Override
            public void failure(int code, String msg, Throwable throwable) {
                super.failure(code, msg, throwable);
                // A failed refresh leaves the current list and page untouched; only a failed
                // load-more closes paging.
                if (!refresh) {
                    loadMoreEnd();
                }
            }

            @Override
            public void success(MHomeGoodsItemEntity data) {
                // A null body returns before the page counter moves, so the same page is asked for
                // again next time.
                if (data == null) {
                    return;
                }

                //页数累加
                page++;

                List<MHomeItemEntity> items = data.getData();
                if (refresh && getRecyclerView() != null) {
                    getRecyclerView().scrollToPosition(0);
                }
                //没有数据
                if (items == null || items.isEmpty()) {
                    // An empty result ends load-more even on refresh, and in that case the old
                    // list is cleared.
                    if (refresh) {
                        setNewData(null);
                    }
                    loadMoreEnd();

                } else {
                    // A refresh replaces the list; a load-more appends and reopens paging for the
                    // next page.
                    if (refresh) {
                        setNewData(items);
                    } else {
                        addData(items);
                        loadMoreComplete();
                    }
                }
            }
        });
    }

    public void setData(List<MHomeItemEntity> items){
        if(items != null && !items.isEmpty()){
            // Walking backwards lets items be removed without skipping the one that shifts into a
            // freed index; the caller's list itself is changed, and null or empty input goes
            // straight to setNewData.
            for (int i = items.size()-1; i>=0; i--){
                if(Utils.isAdHide(items.get(i).getId())){
                    items.remove(i);
                }
            }
        }
        setNewData(items);
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public WorthAdapter setMobClickEventType(int layoutType){
        this.layoutType = layoutType;
        return this;
    }
}
