/*
 * A ListView-style adapter for a grid of icons, where each cell shows an item's title and image
 * from a private copy of the data. Cells reuse a tagged ItemViewHolder, and the icon is sized from
 * imageSize. A click logs a statistics event chosen by type and position, then forwards using the
 * item's web, URL and share fields.
 */
package com.seldafen.haitao.tab.home.view.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.util.STEventIDs;

import java.util.ArrayList;
import java.util.List;

public class IconGridAdapter extends BaseAdapter {
    /**
     * Filled only by copying in setData, so later changes to the caller's list do not show up
     * here.
     */
    private final List<MHomeItemEntity> mDataList = new ArrayList<>();
    /**
     * Holds ten ids indexed by position 0 to 9. Position 9 and every position from 10 on log
     * P001_89.
     */
    private STEventIDs[] mEventIDses = new STEventIDs[]{
            STEventIDs.P001_80,
            STEventIDs.P001_81,
            STEventIDs.P001_82,
            STEventIDs.P001_83,
            STEventIDs.P001_84,
            STEventIDs.P001_85,
            STEventIDs.P001_86,
            STEventIDs.P001_87,
            STEventIDs.P001_88,
            STEventIDs.P001_89
    };
    private int type;

    /**
     * 控制ICON的尺寸
     */
    private int imageSize = AppConfig.dp2px(60f);

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 可配置 width 优先保证方形
     */
    private static class ItemViewHolder {
        ImageView iconView;

        CustomTextView nameView;
        View itemView;

        ItemViewHolder(View view, int width) {
            itemView = view;
            iconView = itemView.findViewById(R.id.icon);

            // A width of 0 keeps the XML size. Both params references are the same object, so the
            // final size is width by width.
            if (width != 0) {
                ViewGroup.LayoutParams params = iconView.getLayoutParams();
                params.width = width;
                params.height = AppConfig.dp2px(81f);

                params = iconView.getLayoutParams();
                params.width = width;
                params.height = width;
            }

            nameView = itemView.findViewById(R.id.name);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ItemViewHolder holder;
        
        if (view == null) {
            // A null parent means the inflated root's XML layout params are not built against the
            // grid.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_type_icon_item_view, null);
            holder = new ItemViewHolder(view, imageSize);
            view.setTag(holder);
        } else {
            holder = (ItemViewHolder) view.getTag();
        }

        // 更新UI
        holder.nameView.setCustomText(mDataList.get(position).getTitle());
        HttpUtil.getImage(mDataList.get(position).getImageUrl(), holder.iconView, 0);

        // The listener is set again on every call, so a recycled cell captures its current
        // position rather than an old one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, type 1 at position 3 logs P001_83, and at position 12 it logs
                // P001_89. Any other type logs P041_01 whatever the position.
                if (1 == type) {
                    if (position < 10) {
                        AppGlobal.getInstance().mobOnEvent(mEventIDses[position]);
                    } else {
                        AppGlobal.getInstance().mobOnEvent(STEventIDs.P001_89);
                    }
                } else {
                    AppGlobal.getInstance().mobOnEvent(STEventIDs.P041_01);
                }
                /* 二次跳转 */
                SecondForwardHelper.forward(v.getContext(),
                        mDataList.get(position).getForwardWeb(),
                        mDataList.get(position).getForwardUrl(),
                        mDataList.get(position).getShare());
            }
        });

        return view;
    }

    /**
     * Null or empty input leaves the grid empty. The list is cleared before the copy, so old items
     * never remain.
     */
    public void setData(List<MHomeItemEntity> data) {
        mDataList.clear();

        if (data != null && !data.isEmpty()) {
            mDataList.addAll(data);
        }

        notifyDataSetChanged();
    }

    public void setType(int type) {
        this.type = type;
    }

}
