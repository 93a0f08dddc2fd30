/*
 * Loads a paged, filterable product list. requestData turns the filter strings into a query map,
 * drops null or empty entries, adds the page number and an optional numeric id, then issues a GET.
 * On success the first page picks the layout manager and replaces the data, while later pages
 * append. Header, top info and bottom "more" data are then pushed to the view. pageIndex comes
 * from BasePresenter: it is reset to 1 on refresh and advanced on each success. The isFirstHeader
 * and isFirstTop flags make the header and top view be set only once until onDestroy resets them.
 */
package com.seldafen.haitao.act.forward.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.seldafen.haitao.act.forward.contract.Second99965Contract;
import com.seldafen.haitao.act.forward.entity.Second99965Entity;
import com.seldafen.haitao.base.BasePresenter;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.huodong.search.filter.HeaderBean;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.view.adapter.GAdapter;
import com.seldafen.haitao.util.Utils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Second99965Presenter extends BasePresenter<Second99965Contract.IView> implements Second99965Contract.IPresenter{
    private Context mContext;
    private RecyclerView recyclerView;
    private GAdapter quickAdapter;
    /**
     * Cleared after the first non-empty header list is handed to the view, so later pages and
     * refreshes do not set the header again.
     */
    private boolean isFirstHeader = true;
    private boolean isFirstTop = true;

    @Override
    public void bindRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        mContext = recyclerView.getContext();
        recyclerView.setAdapter(quickAdapter = new GAdapter(null));
    }

    public GAdapter getAdapter(){
        return quickAdapter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resetting both flags lets a presenter reused after destroy show its header and top view
        // again.
        isFirstHeader = isFirstTop = true;
    }

    @Override
    public void requestData(final boolean isRefresh, String gender, String categories, String brand, String channels, String shopType,
                            String orderBy, String priceRang, String id, String param) {
        if(isRefresh)
            pageIndex = 1;

        Map<String, Object> map = new ArrayMap<>();
        map.put("classificationIds", categories);
        map.put("brandIds", brand);
        map.put("platformIds", channels);
        map.put("discountTypes", shopType);
        map.put("genders", gender);
        map.put("orderBy", orderBy);
        map.put("rmbPrices", priceRang);
        map.put("param", param);

        //去除Map为null或空的值
        for (Iterator<Map.Entry<String, Object>> it = map.entrySet().iterator(); it.hasNext();){
            Map.Entry<String, Object> item = it.next();
            if(item.getValue() == null || "".equals(item.getValue()))
                it.remove();
        }
        // The page number is added after the filtering pass and sent as a string, for example "2".
        map.put("pageNo", "" + pageIndex);
        // A non-numeric id such as "abc" only logs the parse error, and the request goes out
        // without an id key.
        if (!TextUtils.isEmpty(id)) {
            try {
                map.put("id", Long.parseLong(id));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        Utils.LogMap(map);
        HttpUtil.get(IDs.M_99965, map, new BaseResponse<Second99965Entity>(){
            @Override
            public void failure(int code, String error, Throwable e) {
                super.failure(code, error, e);
                CustomToast.toastShort(error);
                if(view != null)
                    view.updateRefresh(isRefresh, 1);
                DialogTools.instance().hideProgressDialog();
            }

            @Override
            public void success(Second99965Entity entity) {
                if(view == null)
                    return;
                DialogTools.instance().hideProgressDialog();
                // The page advances on every success, even when the returned page is empty.
                pageIndex++;

                List<MHomeItemEntity> list = entity.getData();
                List<MHomeItemEntity> more = entity.getMore();
                // Footers are cleared on every response, so each footer reflects only the latest
                // page.
                quickAdapter.removeAllFooterView();
                if(isRefresh){
                    // 71104: single-column list layout, otherwise two-column grid
                    if(entity.getType() == 71104){
                        // The layout manager is only swapped on refresh, so appended pages keep
                        // the layout chosen for the first page.
                        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                    } else {
                        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                    }
                    boolean isEmpty = list == null || list.isEmpty();
                    view.updateRefresh(true, isEmpty ? 0 : 2);
                    quickAdapter.setNewData(list);

                    // The empty view is shown only when both the main list and the "more" list are
                    // empty. If "more" has items, those fill the screen instead.
                    if(isEmpty && Utils.isNull(more)){
                        quickAdapter.setEmptyView(view.getEmpty());
                    }
                } else {
                    if(list != null && !list.isEmpty()){
                        view.updateRefresh(false, 0);
                        quickAdapter.addData(list);
                    } else {
                        view.updateRefresh(false, -1);
                    }
                }

                List<HeaderBean> topList = entity.getHead();
                if(topList != null && !topList.isEmpty() && isFirstHeader){
                    isFirstHeader = false;
                    view.setHeader(topList);
                }

                MHomeItemEntity topEntity = entity.getInfo();
                if(topEntity != null && isFirstTop){
                    isFirstTop = false;
                    // The second argument tells the view whether a header list came with the same
                    // response.
                    view.setTopViewData(topEntity, !Utils.isNull(topList));
                }

                // The bottom data is handed over on every response that carries it, not only the
                // first one.
                if(!Utils.isNull(more))
                    view.setBottomViewData(more);

            }
        });
        map.clear();
    }
}
