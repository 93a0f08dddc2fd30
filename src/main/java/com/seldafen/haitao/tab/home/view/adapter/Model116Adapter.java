/*
 * Binds a list of home-page entities to inflated item views that show an image, a title, an
 * optional corner label and a collect count, and forwards to the entity's target when a row is
 * tapped. setData replaces the whole list and triggers a full rebind. Until setData is called the
 * count is zero. Each bind resets every text field, so a recycled holder never keeps values from
 * an earlier row.
 */
package com.seldafen.haitao.tab.home.view.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.recyclerview.CustomRecyclerAdapter;
import com.seldafen.haitao.customview.recyclerview.CustomViewHolder;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.util.STEventIDs;

import java.util.List;

/**
 * selection 116 适配器
 */

public class Model116Adapter extends CustomRecyclerAdapter {


    /**
     * Null until setData is called; getMyItemCount treats null as an empty list.
     */
    private List<MHomeItemEntity> dataList = null;

    @Override
    public int getMyItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public void onBindMyViewHolder(CustomViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        HttpUtil.getImage(dataList.get(position).getImageUrl(),viewHolder.imageView, 0);
        MHomeItemEntity item = dataList.get(position);
        // Empty or null titles are set to "" rather than skipped, because the holder may be
        // recycled from a row that had a title.
        if(!TextUtils.isEmpty(item.getTitle())) {
            viewHolder.tvTitle.setText(item.getTitle());
        }else{
            viewHolder.tvTitle.setText("");
        }
        // The label is hidden with GONE when there is no corner mark, so it takes no space in the
        // row.
        if(!TextUtils.isEmpty(item.getCornerMark())) {
            viewHolder.tvLabel.setText(item.getCornerMark());
            viewHolder.tvLabel.setVisibility(View.VISIBLE);
        }else{
            viewHolder.tvLabel.setVisibility(View.GONE);
        }

        // The collect count is shown with a leading space, e.g. "12" becomes " 12". With no user
        // behavior or an empty count, the text is cleared.
        if(item.getUserBehavior()!=null && !TextUtils.isEmpty(item.getUserBehavior().getCollect())) {
            viewHolder.tvHeart.setText(TextUtils.concat(" ", dataList.get(position).getUserBehavior().getCollect()));
        }else{
            viewHolder.tvHeart.setText("");
        }
        // A new listener is set on each bind. When tapped, it reads the list at the bound
        // position, logs the click event, then forwards with the entity's forward-web value,
        // forward URL and share data.
        viewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppGlobal.getInstance().mobOnEvent(STEventIDs.P001_58);
                SecondForwardHelper.forward(v.getContext(), dataList.get(position).getForwardWeb(), dataList.get(position).getForwardUrl() , dataList.get(position).getShare());
            }
        });
    }

    @Override
    public CustomViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_grass_artical_item_view, parent, false);
        return new ViewHolder(view);
    }

    public void setData(List<MHomeItemEntity> list) {
        this.dataList = list;
        notifyDataSetChanged();
    }

    static class ViewHolder extends CustomViewHolder {

        private View view;
        private ImageView imageView;
        private CustomTextView tvTitle;
        private CustomTextView tvHeart;
        private CustomTextView tvLabel;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            imageView = (ImageView)itemView.findViewById(R.id.iv_logo);
            tvTitle = (CustomTextView)itemView.findViewById(R.id.tv_title);
            tvHeart = (CustomTextView)itemView.findViewById(R.id.tv_heart_num);
            tvLabel = (CustomTextView)itemView.findViewById(R.id.tv_label);
            // The label gets a white rounded background built in code once, at construction, so
            // every bind reuses it.
            tvLabel.setBackground(AppConfig.getRoundShape(5.0F, Color.WHITE));
        }
    }
}
