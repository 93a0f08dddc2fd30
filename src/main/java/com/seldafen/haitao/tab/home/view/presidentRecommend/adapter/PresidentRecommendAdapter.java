/*
 * Feeds a RecyclerView with home entries, choosing for each row between an image card and a
 * worth-buy card based on that entry's type. setData swaps in the caller's list and redraws
 * everything, removeItem drops one matched row with a removal notification, and setType fixes the
 * value handed to each worth-buy card when it is created. Type 2 selects
 * CVPresidentRecommendImageView in both creation and binding. Any other type, including the 0
 * returned for a null entry, selects HomeWorthBuyView, so the two checks must stay in step.
 */
package com.seldafen.haitao.tab.home.view.presidentRecommend.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.seldafen.haitao.customview.recyclerview.CustomRecyclerAdapter;
import com.seldafen.haitao.customview.recyclerview.CustomViewHolder;
import com.seldafen.haitao.tab.home.model.AdBean;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.view.presidentRecommend.CVPresidentRecommendImageView;
import com.seldafen.haitao.tab.home.view.presidentRecommend.HomeWorthBuyView;

import java.util.ArrayList;
import java.util.List;

public class PresidentRecommendAdapter extends CustomRecyclerAdapter {
    private List<MHomeItemEntity> dataList = new ArrayList<>();
    /**
     * Read only in onCreateMyViewHolder, so call setType before any views are created; cards that
     * already exist keep the old value.
     */
    private int type;

    @Override
    public int getMyItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getMyItemViewType(int position) {
        if (dataList.get(position) != null) {
            return dataList.get(position).getType();
        }
        return 0;
    }

    @Override
    public void onBindMyViewHolder(CustomViewHolder holder, int position) {
        MHomeItemEntity itemEntity = dataList.get(position);
        if (getMyItemViewType(position) == 2) {
            ((CVPresidentRecommendImageView) holder.itemView).setData(itemEntity);
        } else {
            ((HomeWorthBuyView) holder.itemView).setData(itemEntity);
        }
    }

    @Override
    public CustomViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
        FrameLayout view;
        if (viewType == 2) {
            view = new CVPresidentRecommendImageView(parent.getContext());
        } else {
            view = new HomeWorthBuyView(parent.getContext()).setType(type);
        }
        return new CustomViewHolder(view);
    }

    /**
     * Compares each entry's title with the ad id and removes only the first match, then notifies
     * that single position so the other rows are not rebound.
     */
    public void removeItem(AdBean adBean) {
        if (dataList != null && dataList.size() != 0) {
            for (int i = 0; i < dataList.size(); i++) {
                if (TextUtils.equals(dataList.get(i).getTitle(), adBean.getAdId())) {
                    dataList.remove(i);
                    notifyItemRemoved(i);
                    return;
                }
            }
        }
    }

    /**
     * Keeps the given list reference itself rather than a copy; a null list makes getMyItemCount
     * report zero.
     */
    public void setData(List<MHomeItemEntity> data) {
        this.dataList = data;
        notifyDataSetChanged();
    }

    public PresidentRecommendAdapter setType(int type) {
        this.type = type;
        return this;
    }
}
