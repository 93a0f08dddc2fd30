/*
 * Displays a list of inventory entries, each with an update time, a subtitle tag, a title and a
 * background image, and reports taps through ItemClickListener. setData replaces the list
 * reference and redraws everything, and the count stays 0 until a list is set.
 * onCreateMyViewHolder inflates a row whose views the ViewHolder looks up once. onBindMyViewHolder
 * fills those views and installs a fresh click listener on each bind.
 */
package com.seldafen.haitao.act.forward.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.seldafen.haitao.R;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.recyclerview.CustomRecyclerAdapter;
import com.seldafen.haitao.customview.recyclerview.CustomViewHolder;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;

import java.util.List;

public class InventoryAdapter extends CustomRecyclerAdapter {
    private List<MHomeItemEntity> dataList;
    private ItemClickListener itemClickListener;

    @Override
    public int getMyItemCount() {
        // A null list means no data has been set yet, so zero rows are reported.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public void onBindMyViewHolder(CustomViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        MHomeItemEntity item = dataList.get(position);
        viewHolder.tvReleaseTime.setText(item.getUpdateTime());
        viewHolder.tvInventoryTag.setText(item.getSubtitle());
        viewHolder.tvInventoryContent.setText(item.getTitle());
        HttpUtil.getImage( item.getImageUrl(), viewHolder.ivBg, 0);
        // The listener captures the position this row was bound with, and each later bind of a
        // reused row replaces it with a new one.
        viewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at tap time, so one set after binding still receives
                // clicks.
                if(itemClickListener != null){
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public CustomViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inventory_item_view, parent, false);
        return new ViewHolder(view);
    }

    /**
     * The list is stored by reference and not copied, and the whole list is redrawn rather than
     * single rows.
     */
    public void setData(List<MHomeItemEntity> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Holds the row's views, found once at creation so that binding does no lookups.
     */
    static final class ViewHolder extends CustomViewHolder {
        private View view;
        private ImageView ivBg;
        private CustomTextView tvReleaseTime;
        private CustomTextView tvInventoryContent;
        private CustomTextView tvInventoryTag;
        public ViewHolder(View view) {
            super(view);
            this.view = view;
            tvReleaseTime = view.findViewById(R.id.tv_release_time);
            tvInventoryTag = view.findViewById(R.id.tv_inventory_tag);
            tvInventoryContent = view.findViewById(R.id.tv_inventory_content);
            ivBg = view.findViewById(R.id.iv_bg);
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener{
        void onItemClick(int position);
    }
}
