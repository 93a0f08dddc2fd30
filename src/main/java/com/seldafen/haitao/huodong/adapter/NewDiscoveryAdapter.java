package com.seldafen.haitao.huodong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.seldafen.haitao.customview.StaggeredLayoutManager;
import com.seldafen.haitao.customview.recyclerview.CustomRecyclerAdapter;
import com.seldafen.haitao.customview.recyclerview.CustomViewHolder;
import com.seldafen.haitao.huodong.view.CVDisGrassView;
import com.seldafen.haitao.huodong.view.CVDisImageView;
import com.seldafen.haitao.huodong.view.CVDisProductView;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.view.presidentRecommend.HomeWorthBuyView;

import java.util.List;

/**
 * Cards of the discovery feed, in a two-column waterfall unless the list already has a layout.
 * The card follows the item's type: 10 and 50 an image card, 20 a product card, 40 a 种草 card,
 * any other type the worth-buy card.
 */
public class NewDiscoveryAdapter extends CustomRecyclerAdapter {

    private List<MHomeItemEntity> dataList = null;

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new StaggeredLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        }
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getMyItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getMyItemViewType(int position) {
        MHomeItemEntity item = dataList.get(position);
        return item == null ? 0 : item.getType();
    }

    @Override
    public CustomViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View itemView;
        switch (viewType) {
            case 10:
            case 50:
                itemView = new CVDisImageView(context);
                break;
            case 20:
                itemView = new CVDisProductView(context);
                break;
            case 40:
                itemView = new CVDisGrassView(context);
                break;
            default:
                itemView = new HomeWorthBuyView(context);
                break;
        }
        return new CustomViewHolder(itemView);
    }

    @Override
    public void onBindMyViewHolder(CustomViewHolder holder, int position) {
        MHomeItemEntity item = dataList.get(position);
        // A null entry keeps whatever its recycled card showed.
        if (item == null) {
            return;
        }
        // Read from the holder, so the cast always matches the card built for it.
        switch (holder.getItemViewType()) {
            case 10:
            case 50:
                ((CVDisImageView) holder.itemView).setData(item);
                break;
            case 20:
                ((CVDisProductView) holder.itemView).setData(item);
                break;
            case 40:
                ((CVDisGrassView) holder.itemView).setData(item);
                break;
            default:
                ((HomeWorthBuyView) holder.itemView).setData(item);
                break;
        }
    }

    /**
     * Keeps the caller's list, not a copy, and redraws every card.
     */
    public void setData(List<MHomeItemEntity> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }
}
