/*
 * Loads brand groups from the M_FIND_BRAND endpoint and flattens them into one list, tagging each
 * entity with its group key. It then shows the entries marked isShow. filterData narrows that list
 * to a search query, and each update goes to both the adapter and the fragment's updateData, so
 * the list, index bar and headers match. bindRecyclerView must run before requestData or
 * filterData, because both use quickAdapter. Tapping a brand reports an event, posts a click
 * record and opens Second99964Activity for that brand.
 */
package com.seldafen.haitao.tab.category.brands;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.Second99964Activity;
import com.seldafen.haitao.act.usercenter.login.user.UserBehaviorRequest;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.base.BasePresenter;
import com.seldafen.haitao.customview.ItemDecoration;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.category.model.BrandData;
import com.seldafen.haitao.tab.category.model.MBrandSortEntity;
import com.seldafen.haitao.util.STEventIDs;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class BrandsPresenter extends BasePresenter<BrandsFragment> {
    /**
     * sortEntities holds every loaded brand in server order, including hidden ones. filterData is
     * cleared and refilled on each search.
     */
    private List<MBrandSortEntity> sortEntities = new ArrayList<>();
    private List<MBrandSortEntity> filterData = new ArrayList<>();
    private BaseQuickAdapter<MBrandSortEntity, BaseViewHolder> quickAdapter;

    public void bindRecyclerView(RecyclerView recyclerView) {
        recyclerView.addItemDecoration(new ItemDecoration(recyclerView.getContext(), RecyclerView.VERTICAL).setDrawables());

        quickAdapter = new BaseQuickAdapter<MBrandSortEntity, BaseViewHolder>(R.layout.item_brand) {
            @Override
            protected void convert(@NotNull BaseViewHolder helper, MBrandSortEntity item) {
                helper.setText(R.id.tv_name, item.getName());
            }
        };
        recyclerView.setAdapter(quickAdapter);
        quickAdapter.setOnItemClickListener(getItemClickListener());
    }

    public void filterData(String s) {
        filterData.clear();
        // An empty query shows only the entities marked isShow.
        if (TextUtils.isEmpty(s)) {
            for (MBrandSortEntity sortEntity : sortEntities) {
                if (sortEntity.isShow()) {
                    filterData.add(sortEntity);
                }
            }
        } else {
            // A non-empty query ignores isShow. An entity matches when its non-empty nameDescr or
            // its name contains the query, ignoring case. For example, "ad" matches the name
            // "Adidas".
            for (MBrandSortEntity sortEntity : sortEntities) {
                if (!TextUtils.isEmpty(sortEntity.getNameDescr()) &&
                        sortEntity.getNameDescr().toLowerCase().contains(s) ||
                        sortEntity.getName().toLowerCase().contains(s)) {
                    filterData.add(sortEntity);
                }
            }
        }
        // Results reach the adapter and fragment only while a view is attached.
        if (view != null) {
            quickAdapter.setNewData(filterData);
            view.updateData(filterData);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sortEntities != null) {
            sortEntities.clear();
            sortEntities = null;
        }
        if (filterData != null) {
            filterData.clear();
            filterData = null;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The item is taken from the adapter, so the position refers to the list currently shown,
        // filtered or not.
        MBrandSortEntity item = quickAdapter.getItem(position);
        if (item != null) {
            AppGlobal.getInstance().mobOnEvent(STEventIDs.P002_03);
            Intent intent = new Intent(view.getContext(), Second99964Activity.class);
            // The brand id is passed with an empty title and "99964" under the key "web".
            intent.putExtra("brandId", item.getId());
            intent.putExtra("title", "");
            intent.putExtra("web", "99964");

            UserBehaviorRequest.postClick("brand", item.getId());
            ActManager.instance().forwardActivity(view.getContext(), intent);
        }
    }

    @Override
    public void requestData(final boolean refresh) {
        HttpUtil.get(IDs.M_FIND_BRAND, new BaseResponse<List<BrandData>>() {
            @Override
            public void finish(boolean isSuccess) {
                // finish runs after both success and failure, and passes the outcome and the
                // refresh flag to the view's updateRefresh.
                super.finish(isSuccess);
                if (view != null) {
                    view.updateRefresh(refresh, isSuccess, true);
                }
            }

            @Override
            public void success(List<BrandData> brandData) {
                if (view == null) return;
                // The old entities are cleared first, so a reload replaces the list and does not
                // append to it.
                sortEntities.clear();
                for (BrandData data : brandData) {
                    String tag = data.getKey();
                    List<MBrandSortEntity> entities = data.getValue();
                    for (MBrandSortEntity entity : entities) {
                        // Each brand carries its group's key as its tag. For example, every brand
                        // in the group keyed "A" gets the tag "A".
                        entity.setTag(tag);
                        sortEntities.add(entity);
                    }
                }
                // A new list of the isShow entries is built, so the loaded data is shown without
                // any previous search filter.
                List<MBrandSortEntity> showData = new ArrayList<>();
                for (MBrandSortEntity sortEntity : sortEntities) {
                    if (sortEntity.isShow()) {
                        showData.add(sortEntity);
                    }
                }
                quickAdapter.setNewData(showData);
                view.updateData(showData);
            }
        });
    }
}
