/*
 * Drives the brand zone: a two-column goods grid with filters, and a head row with the brand's own
 * goods. bindRecyclerView must run first, because it creates both adapters and keeps the context
 * that the success path and item clicks use. requestData sends the non-empty filters together with
 * needHeader, the page number and the id as a GET to M_FORAD_WEB_INFO_FILTER1. On success it fills
 * or extends the grid, then updates the brand head, the filter chips and the share. page,
 * needHeader and firstBrand carry state from one response to the next.
 */
package com.seldafen.haitao.tab.category.brands;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.act.product.adapter.BrandInfoAdapter;
import com.seldafen.haitao.base.BasePresenter;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.customview.SlideRecyclerView;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.huodong.search.filter.HeaderBean;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.category.list.product.ProductAdapter;
import com.seldafen.haitao.tab.category.model.DiscoveryBean;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 品牌专区: the brand's goods with their filters, and the brand with its goods in the head. The
 * same filtered search as the category goods list, limited to the brand.
 */
public class Second99964Presenter extends BasePresenter<Second99964Contract.IView>
        implements Second99964Contract.IPresenter {
    /**
     * Created in bindRecyclerView; success replaces or appends its items.
     */
    private ProductAdapter productAdapter;
    /**
     * Shows the brand's goods in the head; it is filled from each response that carries a brand.
     */
    private BrandInfoAdapter headAdapter;
    /**
     * Taken from the grid's view and used by forward to open the clicked item.
     */
    private Context mContext;
    /**
     * True until a response brings a non-empty header; the header is then not asked for again.
     */
    private boolean needHeader = true;
    /**
     * True until the brand has been shown once.
     */
    private boolean firstBrand = true;
    /**
     * The next page to ask for. A refresh resets it to 1, and only a successful response moves
     * it on.
     */
    private int page = 1;

    @Override
    public void bindRecyclerView(RecyclerView recyclerView, SlideRecyclerView headerView) {
        mContext = recyclerView.getContext();
        productAdapter = new ProductAdapter();
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        recyclerView.setAdapter(productAdapter);
        productAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Both lists open items the same way; forward ignores a null item.
                forward((MHomeItemEntity) adapter.getItem(position));
            }
        });
        headAdapter = new BrandInfoAdapter();
        headerView.setAdapter(headAdapter);
        headAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                forward((MHomeItemEntity) adapter.getItem(position));
            }
        });
    }

    private void forward(MHomeItemEntity entity) {
        if (entity != null) {
            SecondForwardHelper.forward(mContext, entity.getForwardWeb(), entity.getForwardUrl(), entity.getShare());
        }
    }

    @Override
    public void requestData(final boolean isRefresh, String gender, String classificationIds, String brandIds,
                            String platformIds, String discountTypes, String orderBy, String rmbPrices, String id,
                            String params) {
        // The reset happens before pageNo is added, so a refresh always asks for page 1.
        if (isRefresh) page = 1;
        Map<String, Object> map = new ArrayMap<>();
        map.put("classificationIds", classificationIds);
        map.put("brandIds", brandIds);
        map.put("platformIds", platformIds);
        map.put("discountTypes", discountTypes);
        map.put("genders", gender);
        map.put("orderBy", orderBy);
        map.put("rmbPrices", rmbPrices);
        map.put("params", params);
        // A filter whose value is null or "" is not sent.
        Iterator<Map.Entry<String, Object>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Object value = iterator.next().getValue();
            if (value == null || "".equals(value)) {
                iterator.remove();
            }
        }
        // These are added after the filtering loop, so they are sent even when empty. needHeader
        // goes as a boolean and pageNo as text.
        map.put("needHeader", needHeader);
        map.put("pageNo", page + "");
        // The forward id is sent as a long only if it parses.
        if (!TextUtils.isEmpty(id)) {
            try {
                // For example, "12345" is sent as 12345L. "abc" is not sent at all, but the
                // request still goes out.
                map.put("id", Long.parseLong(id));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        HttpUtil.get(IDs.M_FORAD_WEB_INFO_FILTER1, map, new BaseResponse<DiscoveryBean>() {
            @Override
            public void success(DiscoveryBean result) {
                // With no view attached, the page does not advance and the dialog stays up.
                if (view == null) return;
                DialogTools.instance().hideProgressDialog();
                // Advances even when the page came back empty. A refresh sends "1" and leaves page
                // at 2, so the next load asks for "2".
                page++;
                List<MHomeItemEntity> items = result.getResult();
                boolean noData = items == null || items.isEmpty();
                if (isRefresh) {
                    // On a refresh 2 reports an empty list and 0 a filled one.
                    view.updateRefresh(true, noData ? 2 : 0);
                    // Replaces the whole list, including with an empty or null list, before the
                    // empty view is set.
                    productAdapter.setNewData(items);
                    if (noData) productAdapter.setEmptyView(view.getEmpty());
                } else if (noData) {
                    // On a later page -1 reports the end of the list.
                    view.updateRefresh(false, -1);
                } else {
                    view.updateRefresh(false, 0);
                    productAdapter.addData(items);
                }

                DiscoveryBean.BrandBean brand = result.getBrand();
                if (brand != null) {
                    headAdapter.setData(brand.getGoods(), false);
                    // The flag is true only for the first brand shown; every later call gets
                    // false.
                    view.setBrand(brand, firstBrand);
                    firstBrand = false;
                }
                List<HeaderBean> header = result.getHeader();
                if (header != null && !header.isEmpty()) {
                    // Once a non-empty header has come, later requests send needHeader false. An
                    // empty header leaves the flag true, so the next request asks again.
                    needHeader = false;
                    view.setHeader(header);
                }
                // Set on every successful response, even when the share is null.
                view.setShare(result.getShare());
            }

            @Override
            public void failure(int code, String error, Throwable exception) {
                super.failure(code, error, exception);
                CustomToast.toastShort(error);
                // 1 reports a failure, with the same refresh flag as the request. page is not
                // advanced, so a retry asks for the same page.
                if (view != null) view.updateRefresh(isRefresh, 1);
                // The dialog is hidden even when no view is attached, unlike on success.
                DialogTools.instance().hideProgressDialog();
            }
        });
    }
}
