/*
 * Binds a list of home items into grid cards. Each row inflates grid_layout_card_view, finds the
 * CVGridProductView inside it and fills it with the item at that position. A tap on the row
 * reports that position to the IDiscoveryItemClickListener, if one is set.
 */
package com.seldafen.haitao.act.common.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seldafen.haitao.R;
import com.seldafen.haitao.customview.recyclerview.CustomRecyclerAdapter;
import com.seldafen.haitao.customview.recyclerview.CustomViewHolder;
import com.seldafen.haitao.tab.category.listener.IDiscoveryItemClickListener;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;

import java.util.List;

public class GridProductAdapter extends CustomRecyclerAdapter {

    private IDiscoveryItemClickListener itemClickListener = null;
    /**
     * Null until setData is called, and getMyItemCount reports 0 while it is null.
     */
    private List<MHomeItemEntity> dataList = null;

    static class ViewHolder extends CustomViewHolder {
        private View view;
        private CVGridProductView gridProductView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            // The inflated layout must contain a CVGridProductView with the id gridProductView, or
            // this cast fails.
            this.gridProductView = (CVGridProductView) itemView.findViewById(R.id.gridProductView);
        }
    }

    @Override
    public int getMyItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public void onBindMyViewHolder(CustomViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.gridProductView.setData(dataList.get(position));
        // A new listener is attached on every bind and captures the position at bind time.
        // notifyDataSetChanged in setData rebinds all rows, which refreshes these positions.
        viewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public CustomViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_layout_card_view, parent, false);
        return new ViewHolder(view);
    }

    public void setItemClickListener(IDiscoveryItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Keeps the caller's list reference and redraws every row.
     */
    public void setData(final List<MHomeItemEntity> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }
}
