/*
 * Turns a list of home modules into RecyclerView rows, one module per row, with the module's type
 * deciding the view. Type 1000 builds a CVBigImageView and type 1001 a
 * CVHomeHorizontalScrollProductView. Both receive the module's items and divider flag, and the
 * horizontal view also receives its more-link. Any other type gets a bare View that binding leaves
 * empty, so a new type needs a case in both switches.
 */
package com.seldafen.haitao.tab.home.view.recommend.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.seldafen.haitao.act.common.view.CVBigImageView;
import com.seldafen.haitao.act.common.view.CVHomeHorizontalScrollProductView;
import com.seldafen.haitao.customview.recyclerview.CustomRecyclerAdapter;
import com.seldafen.haitao.customview.recyclerview.CustomViewHolder;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.model.MHomeModelEntity;
import com.seldafen.haitao.tab.home.model.MMoreEntity;

import java.util.ArrayList;
import java.util.List;

public class BillFeaturedRecommendAdapter extends CustomRecyclerAdapter {
    private List<MHomeModelEntity> modelEntities = new ArrayList<>();

    /**
     * Overrides getItemViewType directly rather than getMyItemViewType, reading the type straight
     * from the module at that position.
     */
    @Override
    public int getItemViewType(int position) {
        return modelEntities.get(position).getType();
    }

    @Override
    public int getMyItemCount() {
        return modelEntities == null ? 0 : modelEntities.size();
    }

    @Override
    public void onBindMyViewHolder(CustomViewHolder holder, int position) {
        List<MHomeItemEntity> homeItemList = modelEntities.get(position).getData();
        MMoreEntity mMoreEntity = modelEntities.get(position).getMore();
        // Only a splitter value of exactly "1" asks the view to drop its bottom divider; null or
        // any other value keeps it.
        boolean noBottomDivider = TextUtils.equals(modelEntities.get(position).getSplitter(), "1");
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case 1000:
                ((CVBigImageView) holder.itemView).setData(noBottomDivider, homeItemList);
                break;
            case 1001:
                ((CVHomeHorizontalScrollProductView) holder.itemView).setData(noBottomDivider, homeItemList, mMoreEntity);
                break;
        }
    }

    @Override
    public CustomViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
        Context mContext = parent.getContext();
        View view;
        switch (viewType) {
            case 1000:
                view = new CVBigImageView(mContext);
                break;
            case 1001:
                view = new CVHomeHorizontalScrollProductView(mContext);
                break;
            default:
                view = new View(mContext);
                break;
        }
        return new CustomViewHolder(view);
    }

    /**
     * Stores the caller's list reference itself and rebinds every row; a null list makes
     * getMyItemCount report zero.
     */
    public void setData(List<MHomeModelEntity> data) {
        this.modelEntities = data;
        notifyDataSetChanged();
    }
}
