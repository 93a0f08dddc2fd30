/*
 * Drives a global-market screen: it builds the hot-website list adapter, loads the screen's data
 * from the M_GLOBAL_LIST endpoint on each refresh, and searches the loaded category websites by
 * title. bindRecyclerView must run before a refresh succeeds, because the success callback writes
 * hot websites straight into quickAdapter. Each successful refresh replaces categoryWebsites and
 * sends them to the view as tabs. filterData scans that list and hands the matches, deduplicated
 * by id, to the view. onDestroy empties and nulls both lists, after which filterData does nothing.
 */
package com.seldafen.haitao.tab.golbalmarket;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.BasePresenter;
import com.seldafen.haitao.customview.CustomRefreshView;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.module.ForwardModule;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.category.model.CategoryWebsiteEntity;
import com.seldafen.haitao.tab.category.model.CategoryWebsiteEntity.DataBean;
import com.seldafen.haitao.tab.category.model.GlobalWebsiteEntity;
import com.seldafen.haitao.tab.category.model.GlobalWebsiteEntity.HotWebsitesBean;
import com.seldafen.haitao.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GlobalPresenter extends BasePresenter<GlobalContract.IView> implements GlobalContract.IPresenter {
    /**
     * Replaced as a whole on each successful refresh and never null after one. filterData reads
     * it, so a search before the first load finds nothing.
     */
    List<CategoryWebsiteEntity> categoryWebsites = new ArrayList<>();
    /**
     * Reused result buffer: cleared at the start of each search and deduplicated in place before
     * it goes to the view.
     */
    List<DataBean> searchResults = new ArrayList<>();
    private GlobalAdapter quickAdapter;
    private TextView tvHot;

    @Override
    public void bindRecyclerView(RecyclerView recyclerView) {
        quickAdapter = new GlobalAdapter();
        quickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Every item comes from the hot-website list passed to setNewData, so the cast
                // holds.
                GlobalWebsiteEntity.HotWebsitesBean hotWebsitesBean = (GlobalWebsiteEntity.HotWebsitesBean) adapter.getItem(position);
                ForwardModule forward = hotWebsitesBean.getForward();
                // A website without forward data is not clickable, so the tap is ignored.
                if (forward == null) {
                    return;
                }
                SecondForwardHelper.forward(view.getContext(), forward.getForwardWeb(), forward.getForwardUrl(), forward.getShare());
            }
        });
        recyclerView.setAdapter(quickAdapter);
    }

    @Override
    public GlobalContract.IPresenter bindRefresh(CustomRefreshView customRefreshView, TextView tvHot) {
        customRefreshView.setOnRefreshListener(getRefreshListener());
        this.tvHot = tvHot;
        return this;
    }

    /**
     * 过滤器
     *
     * @param query 查询参数
     */
    public void filterData(String query) {
        // This list is null only after onDestroy, so a late search call is ignored.
        if (searchResults != null) {
            searchResults.clear();
            for (CategoryWebsiteEntity categoryWebsite : categoryWebsites) {
                List<DataBean> websitesBeans = categoryWebsite.getData();
                if (websitesBeans == null) {
                    continue;
                }
                for (DataBean dataBean : websitesBeans) {
                    if (dataBean != null && !TextUtils.isEmpty(dataBean.getTitle())) {
                        // Only the title is lowercased, so the caller must pass a lowercase query
                        // for a case-insensitive match: title "Shop" matches "sh" but not "Sh".
                        if (dataBean.getTitle().toLowerCase().contains(query)) {
                            searchResults.add(dataBean);
                        }
                    }
                }
            }

            if (view != null) {
                // One entry can appear under several categories, so duplicates by id are dropped
                // and the first one seen is kept.
                List<DataBean> beans = removeDuplicateWithOrder(searchResults);
                view.updateSearchData(beans);
            }
        }
    }

    /**
     * @param list List
     * @return List
     * 去除重复数据
     */
    public List<DataBean> removeDuplicateWithOrder(List<DataBean> list) {
        // An empty input gives a new empty list rather than the argument itself.
        if ((list != null && list.isEmpty())) {
            return new ArrayList<>();
        }

        // For each position i, this scans backward from the end down to i+1 and removes any entry
        // whose id equals entry i's id. The first occurrence survives and order is kept, and
        // walking backward keeps the indexes still to visit valid after a removal. Example with
        // ids [a, b, a, c, b]: i=0 removes index 2, giving [a, b, c, b]; i=1 removes index 3,
        // giving [a, b, c]. The list passed in is changed and returned.
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = list.size() - 1; j > i; j--) {
                if (list.get(j).getId().equals(list.get(i).getId())) {
                    list.remove(j);
                }
            }
        }
        return list;
    }

    @Override
    public void onDestroy() {
        if (categoryWebsites != null) {
            categoryWebsites.clear();
            categoryWebsites = null;
        }
        if (searchResults != null) {
            searchResults.clear();
            searchResults = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        Map<String, Object> postMap = new HashMap<>();
        HttpUtil.get(IDs.M_GLOBAL_LIST, postMap, new BaseResponse<GlobalWebsiteEntity>() {
            @Override
            public void success(GlobalWebsiteEntity data) {
                // A detached view means the screen is gone, so the response is dropped without
                // touching the refresh layout.
                if (view == null) {
                    return;
                }

                refreshLayout.finishRefresh(true);
                if (tvHot != null) {
                    tvHot.setVisibility(View.VISIBLE);
                }
                List<HotWebsitesBean> hotWebsites = data.getHotWebsites();
                // A missing category list becomes an empty one, so filterData and the size check
                // below can iterate it without a null check.
                categoryWebsites = data.getCategoryWebsites() != null ? data.getCategoryWebsites() : new ArrayList<>();
                // An empty or missing hot list leaves the adapter's previous items in place.
                if (hotWebsites != null && hotWebsites.size() > 0) {
                    quickAdapter.setNewData(hotWebsites);
                }

                // Tabs are pushed only when there is at least one category.
                if (categoryWebsites.size() > 0) {
                    view.updateTab(categoryWebsites);
                }
            }

            @Override
            public void failure(int code, String msg, Throwable error) {
                super.failure(code, msg, error);
                if (view == null) {
                    return;
                }

                // The refresh animation also ends on failure, and the server message, if there is
                // one, is shown as a short toast.
                refreshLayout.finishRefresh(true);
                if (!TextUtils.isEmpty(msg)) {
                    CustomToast.toastShort(msg);
                }
            }
        });
        postMap.clear();
    }

    /**
     * 全球购
     */
    static class GlobalAdapter extends BaseQuickAdapter<GlobalWebsiteEntity.HotWebsitesBean, BaseViewHolder> {

        GlobalAdapter() {
            super(R.layout.item_hot_website);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, GlobalWebsiteEntity.HotWebsitesBean item) {
            // The image URL and title pass through Utils.getString before binding, and the image
            // goes into the ioiv view.
            HttpUtil.getImage(Utils.getString(item.getImage()), helper.getView(R.id.ioiv), 0);
            helper.setText(R.id.tv_web_title, Utils.getString(item.getTitle()));
            helper.setText(R.id.tv_web_title, Utils.getString(item.getTitle()));

            // In this adapter library the boolean of setGone means visible, so false hides the
            // discount label and true shows it with the rebate title.
            if (Utils.isNull(item.getRebateTitle())) {
                helper.setGone(R.id.tv_discount, false);
            } else {
                helper.setGone(R.id.tv_discount, true);
                helper.setText(R.id.tv_discount, Utils.getString(item.getRebateTitle()));
            }
        }
    }
}
