/*
 * Shows a filterable product list. The list UI lives in a ProductFragment from the layout, while
 * this activity owns the query map and the refresh wiring. initData builds the map from the
 * intent, routes the fragment's refresh and load-more gestures to requestData, and starts an auto
 * refresh that loads the first page. The filter methods edit keys in that shared map and reload
 * from a refresh. The presenter answers through updateData, which feeds the fragment, and
 * updatePromotion, which fills the promotion header in the app bar. Once onDestroy nulls the map,
 * every request and filter call does nothing.
 */
package com.seldafen.haitao.act.forward;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.product.ProductFragment;
import com.seldafen.haitao.act.product.ProductListContract;
import com.seldafen.haitao.act.product.ProductListPresenter;
import com.seldafen.haitao.act.product.model.entity.PromotionEntity;
import com.seldafen.haitao.act.product.view.PromotionChildView;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.tab.home.model.FilterHeader;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel;

import java.util.List;
import java.util.Map;

/**
 * product list
 *
 */

public class Second99980Activity extends BaseActivity<ProductListPresenter> implements ProductListContract.IView {

    /**
     * Wraps the promotion header; updatePromotion makes it visible if it is GONE, and hideBar
     * collapses it.
     */
    private AppBarLayout barLayout;
    private ProductFragment filterFragment;
    private PromotionChildView promotionChildView;
    /**
     * The query handed to the presenter on every request; filter methods add and remove keys here,
     * so each later request carries every filter set so far.
     */
    private Map<String, Object> map;

    @Override
    protected int getLayoutId() {
        return R.layout.act_product_list;
    }

    @Override
    protected void initData() {
        super.initData();
        initTitle("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActManager.instance().popActivity();
            }
        });
        barLayout = findViewById(R.id.app_bar);
        promotionChildView = findViewById(R.id.promotion);

        // The inherited refreshLayout is taken from the fragment, so pulls inside the fragment's
        // list trigger this activity's requests; without a refresh view, no request is ever
        // started.
        filterFragment = (ProductFragment) getSupportFragmentManager().findFragmentById(R.id.filter_fragment);
        refreshLayout = filterFragment.getRefresh();
        if(refreshLayout!=null){
            refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    requestData(false);
                }

                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    requestData(true);
                }
            });
        }
        Intent intent = getIntent();
        String web = intent.getStringExtra("web");
        String param = intent.getStringExtra("param");

        // "id" is put even when the "web" extra is absent, so it can carry a null value.
        map = new ArrayMap<>();
        map.put("pageSize",10);
        map.put("id",web);
        // "params" is added only for a non-empty extra, so an empty one leaves the key out
        // entirely.
        if(!TextUtils.isEmpty(param)){
            map.put("params",param);
        }
        // autoRefresh fires the onRefresh listener set above, which calls requestData(true); this
        // is how the first page is loaded.
        if(refreshLayout!=null){
            refreshLayout.autoRefresh();
        }
    }
    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Nulling the map makes requestData and every filter method a no-op after destruction.
        if(map!=null){
            map.clear();
            map = null;
        }
    }
    /**
     * isRefresh true asks the presenter to reload from the start, false asks for the next page;
     * without a map nothing is sent.
     */
    public void requestData(boolean isRefresh){
        if(map!=null){
            presenter.requestData(isRefresh,map);
        }
    }

    /**
     * Each argument sets the request key of its name. An empty value removes its key. Any change
     * reloads from a refresh.
     */
    public void filterFilter(String genders, String rmbPrices, String discountTypes){
        if(map!=null){
            if(TextUtils.isEmpty(genders)){
                map.remove("genders");
            }else{
                map.put("genders",genders);
            }
            if(TextUtils.isEmpty(discountTypes)){
                map.remove("discountTypes");
            }else{
                map.put("discountTypes",discountTypes);
            }
            // A bare "," also counts as empty and removes the key; any other non-empty value, e.g.
            // "100,", is sent unchanged.
            if(TextUtils.isEmpty(rmbPrices)||TextUtils.equals(rmbPrices,",")){
                map.remove("rmbPrices");
            }else{
                map.put("rmbPrices",rmbPrices);
            }

            requestData(true);
        }
    }

    /**
     * Same pattern as the other filters: an empty value removes "platformIds", anything else
     * replaces it, then the list reloads from a refresh.
     */
    public void filterPlatformIds(String s){
        if(map!=null){
            if(TextUtils.isEmpty(s)){
                map.remove("platformIds");
            }else{
                map.put("platformIds",s);
            }
            requestData(true);
        }
    }

    /**
     * An empty value removes "brandIds", any other value replaces it, and the list reloads from a
     * refresh.
     */
    public void filterBrand(String s){
        if(map!=null){
            if(TextUtils.isEmpty(s)){
                map.remove("brandIds");
            }else{
                map.put("brandIds",s);
            }
            requestData(true);
        }
    }

    /**
     * Unlike the other filters, this one never removes its key, so an empty or null value is
     * stored as "orderBy" as it is.
     */
    public void filterOrderBy(String s){
        if(map!=null){
            map.put("orderBy",s);
            requestData(true);
        }
    }

    /**
     * An empty value removes "classificationIds", any other value replaces it, and the list
     * reloads from a refresh.
     */
    public void filterClassificationIds(String s){
        if(map!=null){
            if(TextUtils.isEmpty(s)){
                map.remove("classificationIds");
            }else{
                map.put("classificationIds",s);
            }
            requestData(true);
        }
    }

    /**
     * Collapses the app bar with animation; it needs initData to have found barLayout first.
     */
    public void hideBar(){
            barLayout.setExpanded(false,true);
    }
    /**
     * A refresh clears the no-more-data flag so load-more works again. A load-more that returns a
     * null or empty page marks the end instead, while a non-empty one leaves the flag alone. The
     * fragment gets the result in every case, including empty pages.
     */
    @Override
    public void updateData(boolean isRefresh, List<FilterHeader> headerList, List<MHomeItemEntity> itemEntities, ShareModel shareModel) {
        if (isRefresh) {
            if(refreshLayout!=null){
                refreshLayout.setNoMoreData(false);
            }
        } else {
            if (itemEntities == null || itemEntities.isEmpty()) {
                if(refreshLayout!=null){
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        }
        filterFragment.updateData(isRefresh,headerList,itemEntities);

    }
    @Override
    public void updatePromotion(PromotionEntity entity) {
        // The bar is shown only on demand, so a page without a promotion keeps whatever visibility
        // the layout gives it.
        if(barLayout.getVisibility() == View.GONE){
            barLayout.setVisibility(View.VISIBLE);
        }

        promotionChildView.setData(entity,true,true);
    }
}
