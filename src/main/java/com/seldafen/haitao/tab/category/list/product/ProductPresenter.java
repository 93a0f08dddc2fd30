/*
 * Loads a paged, filtered product list into a RecyclerView and passes the response's tab header,
 * header list and share data on to the view. bindRecyclerView must run first, because it creates
 * the adapter and captures the context that the click handler and requestData's callbacks use.
 * Each requestData call builds its query from the filter arguments plus the shared page and
 * needHeader state. On success it replaces the adapter's items for a refresh or appends them for a
 * load-more.
 */
package com.seldafen.haitao.tab.category.list.product;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.base.BasePresenter;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.huodong.search.filter.HeaderBean;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.category.model.DiscoveryBean;
import com.seldafen.haitao.tab.home.model.MCategoryEntity;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.util.STEventIDs;
import com.seldafen.haitao.util.Utils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ProductPresenter extends BasePresenter<ProductContract.IView> implements ProductContract.IPresenter {
    private ProductAdapter productAdapter;
    /**
     * Sent with every request; it becomes false once a response carries a non-empty header list,
     * and nothing here sets it back to true, refreshes included.
     */
    private boolean needHeader = true;
    private Context mContext;
    /**
     * Next page to request: reset to 1 on refresh and advanced after every successful response,
     * including one with no items.
     */
    private int page = 1;

    @Override
    public void bindRecyclerView(RecyclerView recyclerView) {
        mContext = recyclerView.getContext();
        productAdapter = new ProductAdapter();
        recyclerView.setAdapter(productAdapter);
        productAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The click is logged as an analytics event before navigating with the item's
                // forward web, forward URL and share values.
                MHomeItemEntity entity = (MHomeItemEntity) adapter.getItem(position);
                AppGlobal.getInstance().mobOnEvent(STEventIDs.P047_02);
                SecondForwardHelper.forward(mContext, entity.getForwardWeb(), entity.getForwardUrl(), entity.getShare());
            }
        });
    }

    @Override
    public void requestData(final boolean isRefresh, String gender, String classificationIds, String brandIds, String platformIds, String discountTypes, String orderBy, String rmbPrices, String id, String params) {
        if (isRefresh) page = 1;
        Map map = new ArrayMap();
        map.put("classificationIds", classificationIds);
        map.put("brandIds", brandIds);
        map.put("platformIds", platformIds);
        map.put("discountTypes", discountTypes);
        map.put("genders", gender);
        map.put("orderBy", orderBy);
        map.put("rmbPrices", rmbPrices);
        map.put("params", params);

        // drop empty filter values
        Iterator<Map.Entry<String, ?>> iterator = map.entrySet().iterator();
        // Only null or empty-string values are removed, so blank filter keys are never sent; a
        // call with only orderBy set sends just orderBy plus the entries added below.
        while (iterator.hasNext()) {
            Map.Entry<String, ?> next = iterator.next();
            if (next.getValue() == null || "".equals(next.getValue())) {
                iterator.remove();
            }
        }
        // Added after the filtering loop, so these two entries are always present.
        map.put("needHeader", needHeader);
        map.put("pageNo", page + "");

        // A non-numeric id is left out after its stack trace is printed, and the request still
        // goes out.
        if (!TextUtils.isEmpty(id)) {
            try {
                map.put("id", Long.parseLong(id));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        Utils.LogMap(map);
        HttpUtil.get(IDs.M_FORAD_WEB_INFO_FILTER1, map, new BaseResponse<DiscoveryBean>() {
            @Override
            public void success(DiscoveryBean result) {
                // With no view attached, the response is dropped before any dialog, page or
                // adapter change.
                if (view == null) return;
                DialogTools.instance().hideProgressDialog();
                page++;
                List<MCategoryEntity> tabHeader = result.getTabHeader();
                List<MHomeItemEntity> items = result.getResult();

                if (isRefresh) {
                    AppGlobal.getInstance().mobOnEvent(STEventIDs.P047_01);
                    boolean noData = items == null || items.isEmpty();
                    // The second updateRefresh argument is 0 for an empty refresh and 2 otherwise;
                    // a load-more passes -1 when empty and 0 when items were added, and a failure
                    // passes 1.
                    view.updateRefresh(true, noData ? 0 : 2);
                    productAdapter.setNewData(items);
                    if (noData) productAdapter.setEmptyView(view.getEmpty());
                } else {
                    if (items == null || items.isEmpty()) {
                        view.updateRefresh(false, -1);
                    } else {
                        view.updateRefresh(false, 0);
                        productAdapter.addData(items);
                    }
                }

                if (!Utils.isNull(tabHeader)) view.setChina(tabHeader);
                List<HeaderBean> header = result.getHeader();
                // The header list is forwarded only when non-empty, and receiving one stops later
                // requests from asking for it.
                if (header != null && !header.isEmpty()) {
                    needHeader = false;
                    view.setHeader(header);
                }
                view.setShare(result.getShare());
            }

            @Override
            public void failure(int code, String error, Throwable exception) {
                super.failure(code, error, exception);
                CustomToast.toastShort(error);
                // The error is shown as a toast, and the progress dialog is hidden whether or not
                // a view is attached.
                if (view != null) view.updateRefresh(isRefresh, 1);
                DialogTools.instance().hideProgressDialog();
            }
        });
    }
}
