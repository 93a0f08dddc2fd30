/*
 * Shows a horizontally scrolling list of product cards from a list of MHomeItemEntity, optionally
 * followed by one trailing "more" card built from MMoreEntity. The trailing card is added only
 * when moreEntity.defaultInit is false; view type 1 marks it and type 0 marks products. On a
 * click, an analytics event is logged based on the type set through setType and the card kind, and
 * then that card's forward data is passed to SecondForwardHelper.forward. setData must run before
 * the list is laid out, because counting items reads moreEntity.
 */
package com.seldafen.haitao.act.common.view;

import android.view.View;
import android.view.ViewGroup;

import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.recyclerview.CustomRecyclerAdapter;
import com.seldafen.haitao.customview.recyclerview.CustomViewHolder;
import com.seldafen.haitao.tab.home.model.MHomeForwardEntity;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.model.MMoreEntity;
import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel;
import com.seldafen.haitao.util.STEventIDs;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页水平滚动商品列表
 */
public class HorizontalScrollProductAdapter extends CustomRecyclerAdapter {

    private List<MHomeItemEntity> dataList = new ArrayList<>();
    private MMoreEntity moreEntity;
    private int type;

    /**
     * True only for the final slot when a more card is shown; for example, three products plus the
     * more card give a count of 4, so position 3 is the more view.
     */
    private boolean isMoreView(int position) {
        return !moreEntity.defaultInit && position == getMyItemCount() - 1;
    }

    @Override public int getItemViewType(int position) {
        if (isMoreView(position)) {
            return 1;
        }
        return 0;
    }

    @Override public int getMyItemCount() {
        // A null list counts as zero products, so only the more card can remain.
        int size = dataList == null ? 0 : dataList.size();
        if (!moreEntity.defaultInit) {
            size++;
        }
        return size;
    }

    /**
     * The click listener captures this position, so a click acts on the position that was current
     * when the card was bound.
     */
    @Override public void onBindMyViewHolder(CustomViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                ((CVHomeProductView) holder.itemView).setData(dataList.get(position));
                break;
            case 1:
                ((CVMoreView) holder.itemView).setData(moreEntity);
                break;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // With type 0, every click logs the same event; any other type logs a different
                // event for the more card than for a product card.
                if (type == 0) {
                    AppGlobal.getInstance().mobOnEvent(STEventIDs.P041_03);
                } else{
                    if(isMoreView(position)){
                        AppGlobal.getInstance().mobOnEvent(STEventIDs.P001_19);
                    }else {
                        AppGlobal.getInstance().mobOnEvent(STEventIDs.P001_18);
                    }
                }
                String forwardWeb;
                MHomeForwardEntity forwardUrl;
                ShareModel share;
                // The more card takes its targets from moreEntity, and a product card takes them
                // from the list entry at the same index.
                if(isMoreView(position)) {
                    forwardWeb = moreEntity.getForwardWeb();
                    forwardUrl = moreEntity.getForwardUrl();
                    share      = moreEntity.getShare();
                }else{
                    forwardWeb = dataList.get(position).getForwardWeb();
                    forwardUrl = dataList.get(position).getForwardUrl();
                    share      = dataList.get(position).getShare();
                }
                SecondForwardHelper.forward(v.getContext(), forwardWeb, forwardUrl,share);
            }
        });
    }

    @Override public CustomViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
        View v;
        switch (viewType) {
            case 0:
                v = new CVHomeProductView(parent.getContext());
                break;
            case 1:
                v = new CVMoreView(parent.getContext());
                break;
            // Any other view type gets an empty plain View.
            default:
                v = new View(parent.getContext());
                break;
        }
        return new CustomViewHolder(v);
    }

    /**
     * Replaces both sources and redraws the whole list; the more entity decides whether the extra
     * card appears.
     */
    public void setData(List<MHomeItemEntity> dataList, MMoreEntity moreEntity) {
        this.dataList = dataList;
        this.moreEntity = moreEntity;
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter so calls can be chained.
     */
    public HorizontalScrollProductAdapter setType(int type) {
        this.type = type;
        return this;
    }
}
