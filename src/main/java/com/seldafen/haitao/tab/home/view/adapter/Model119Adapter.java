/*
 * Chooses one of two article views per entity from the entity's type, and passes the adapter-wide
 * style type to each view when it is created. Types 1 and 2 get their own views. Any other type,
 * or a null entity, gets a blank View that is never bound.
 */
package com.seldafen.haitao.tab.home.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.seldafen.haitao.customview.recyclerview.CustomRecyclerAdapter;
import com.seldafen.haitao.customview.recyclerview.CustomViewHolder;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.view.explosivegoods.CVArticleItemView;
import com.seldafen.haitao.tab.home.view.explosivegoods.CVArticleThreeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Selection 119 适配器
 */

public class Model119Adapter extends CustomRecyclerAdapter {

    private List<MHomeItemEntity> dataList = new ArrayList<>();
    /**
     * Style type given to each view at creation. setType must run before views are created, since
     * existing views keep the value they got.
     */
    private int type;


    @Override
    public int getMyItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getMyItemViewType(int position) {
        // A null entry maps to view type 0, which falls to the blank view in onCreateMyViewHolder.
        if(dataList.get(position)!=null) {
            return dataList.get(position).getType();
        }
        return 0;
    }

    @Override
    public void onBindMyViewHolder(CustomViewHolder holder, final int position) {
        MHomeItemEntity value = dataList.get(position);
        int itemType = getMyItemViewType(position);
        // Each cast matches the view built for the same type in onCreateMyViewHolder, so the two
        // switches must keep the same cases.
        switch (itemType) {
            case 1: {
                ((CVArticleItemView) holder.itemView).setData(value);
                break;
            }
            case 2: {
                ((CVArticleThreeView) holder.itemView).setData(value);
                break;
            }
        }
    }

    @Override
    public CustomViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = null;
        switch (viewType) {
            case 1: {
                view = new CVArticleItemView(context).setType(type);
                break;
            }
            case 2: {
                view = new CVArticleThreeView(context).setType(type);
                break;
            }
            default:{
                view = new View(context);
                break;
            }
        }
        return new CustomViewHolder(view);
    }

    public void setData(List<MHomeItemEntity> list) {
        dataList = list;
        notifyDataSetChanged();
    }


    /**
     * 设置条目视图使用的样式类型
     */
    public Model119Adapter setType(int type) {
        // Returns the adapter so the call can chain after construction; views already created keep
        // the old value.
        this.type = type;
        return this;
    }
}
