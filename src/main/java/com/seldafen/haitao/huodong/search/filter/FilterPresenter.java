/*
 * Runs the goods keyword search behind the filter screen and feeds its results list. request
 * stores a new keyword, clears every filter field and asks for the header. The fragment's setters
 * then change single filters, and requestData sends all of them as GET parameters, ten items per
 * page. The first success after request hands the header to the view so it can build the filter
 * tabs; later responses leave the tabs alone. A refresh replaces the results and load-more appends
 * to them, and an empty view appears when a refresh brings nothing.
 */
package com.seldafen.haitao.huodong.search.filter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.act.usercenter.login.user.UserBehaviorRequest;
import com.seldafen.haitao.base.BasePresenter;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.huodong.search.model.SearchData;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.util.EventBusEvents;
import com.seldafen.haitao.util.Utils;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class FilterPresenter extends BasePresenter<FilterContract.IView> implements
        FilterContract.IPresenter {

    /**
     * Created in bindRecycler, which must run before any response arrives, since both callbacks
     * use it on a refresh.
     */
    private FilterResultAdapter quickAdapter;
    private String keyword;

    /**
     * Next page to ask for: reset to 1 on refresh and raised by one after each successful
     * response.
     */
    private int page = 1;
    private String orderBy;
    private String classificationIds;
    private String brandIds;
    private String platformIds;
    private String genders;
    private String discountTypes;
    private String rmbPrices;
    /**
     * True until the first successful response after request, so the header is passed on once per
     * keyword.
     */
    private boolean needHeader = true;

    @Override
    public void bindRecycler(RecyclerView recyclerView) {
        quickAdapter = new FilterResultAdapter();
        recyclerView.setAdapter(quickAdapter);
        quickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MHomeItemEntity entity = quickAdapter.getItem(position);
                // A tap forwards using the entity's own web flag, url and share data; null items
                // are ignored.
                if (entity != null) {
                    SecondForwardHelper.forward(view.getContext(), entity.getForwardWeb(), entity.getForwardUrl(), entity.getShare());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        keyword = "";
        orderBy = "";
        classificationIds = "";
        brandIds = "";
        platformIds = "";
        genders = "";
        discountTypes = "";
        rmbPrices = "";
    }

    @Override
    public void request(String searchTxt) {
        // A new keyword drops every filter and asks for the header again, then loads page one.
        keyword = searchTxt;
        orderBy = "";
        classificationIds = "";
        brandIds = "";
        platformIds = "";
        genders = "";
        discountTypes = "";
        rmbPrices = "";
        needHeader = true;
        requestData(true);
    }

    @Override
    public void requestData(final boolean refresh) {
        // Without a keyword nothing is sent and the view gets no callback.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        if (refresh) {
            // Each refresh also reports the search through UserBehaviorRequest, including
            // refreshes caused by filter changes.
            UserBehaviorRequest.postSearch("goods", keyword);
            page = 1;
        }
        Map<String, Object> params = new ArrayMap<>();
        params.put("keyword", keyword);
        params.put("pageNo", page);
        params.put("pageSize", 10);
        params.put("needHeader", needHeader);
        // Filters not set are sent as empty strings; a cleared panel value arrives from the
        // setters as null.
        params.put("orderBy", orderBy);
        params.put("classificationIds", classificationIds);
        params.put("brandIds", brandIds);
        params.put("platformIds", platformIds);
        params.put("genders", genders);
        params.put("discountTypes", discountTypes);
        params.put("rmbPrices", rmbPrices);

        HttpUtil.get(IDs.N_SEARCH_INSIDE1, params, new BaseResponse<SearchData>() {

            @SuppressLint("CheckResult")
            @Override
            public void failure(int errorCode, String errorMsg, Throwable throwable) {
                super.failure(errorCode, errorMsg, throwable);
                // The view may have detached before the response; then nothing is updated.
                if (view == null) {
                    return;
                }
                DialogTools.instance().hideProgressDialog();
                view.updateRefresh(refresh, false, false);
                if (refresh) {
                    // The empty view is inserted once and afterwards only retitled, so repeated
                    // failures do not stack views.
                    if (quickAdapter.getEmptyViewCount() == 0) {
                        quickAdapter.setEmptyView(view.getEmptyView(keyword));
                    } else {
                        view.setEmptyTitle(keyword);
                    }
                }
            }

            @Override
            public void success(SearchData data) {
                if (view == null) {
                    return;
                }
                DialogTools.instance().hideProgressDialog();
                // page advances even when the list comes back empty.
                page++;
                if (Utils.saveKeyword(keyword)) {
                    EventBus.getDefault().post(EventBusEvents.REFRESH_SEARCH_RECORD);
                }

                // Only the first response after request builds the tabs, so committed filters keep
                // their tabs and changed labels.
                if (needHeader) {
                    List<HeaderBean> header = data.getSearchGoods().getHeader();
                    view.setHeader(header);
                }
                if (needHeader) {
                    needHeader = false;
                }
                List<MHomeItemEntity> entityList = data.getSearchGoods().getItems();
                if (refresh) {
                    quickAdapter.setNewData(entityList);
                    if (entityList == null || entityList.isEmpty()) {
                        if (quickAdapter.getEmptyViewCount() == 0) {
                            quickAdapter.setEmptyView(view.getEmptyView(keyword));
                        } else {
                            view.setEmptyTitle(keyword);
                        }
                    }
                } else if (entityList != null) {
                    quickAdapter.addData(entityList);
                }
                // The last argument is true when this page came back null or empty.
                view.updateRefresh(refresh, true, entityList == null || entityList.isEmpty());
            }
        });
        params.clear();
    }

    @Override
    public void setBrandIds(String ids) {
        brandIds = ids;
    }

    @Override
    public void setClassificationIds(String ids) {
        classificationIds = ids;
    }

    @Override
    public void setFilter(String gender, String rmbPrice, String disCountType) {
        genders = gender;
        discountTypes = disCountType;
        rmbPrices = rmbPrice;
    }

    @Override
    public void setOrderBy(String value) {
        orderBy = value;
    }

    @Override
    public void setPlatformIds(String ids) {
        platformIds = ids;
    }
}
