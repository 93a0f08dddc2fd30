/*
 * Feeds a list of home-feed entries into a RecyclerView through CustomRecyclerAdapter's "My"
 * hooks, picking one custom view class for each entry type. getMyItemViewType reads each entry's
 * type. onCreateMyViewHolder builds the matching view, and onBindMyViewHolder casts the holder's
 * view back to that class and hands it the entry, so both switches must map every type to the same
 * class. setData filters out hidden ads and replaces the list, and removeItem drops entries that
 * match an ad id.
 */
package com.seldafen.haitao.tab.home.view.explosivegoods.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.seldafen.haitao.customview.recyclerview.CustomRecyclerAdapter;
import com.seldafen.haitao.customview.recyclerview.CustomViewHolder;
import com.seldafen.haitao.tab.home.model.AdBean;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.view.explosivegoods.CVArticleItemView;
import com.seldafen.haitao.tab.home.view.explosivegoods.CVArticleThreeView;
import com.seldafen.haitao.tab.home.view.explosivegoods.CVProductThreeView;
import com.seldafen.haitao.tab.home.view.presidentRecommend.HomeWorthBuyView;
import com.seldafen.haitao.tab.home.view.presidentRecommend.Type11View;
import com.seldafen.haitao.tab.home.view.presidentRecommend.Type9View;
import com.seldafen.haitao.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class HomeArticleAdapter extends CustomRecyclerAdapter {
    /**
     * Starts empty so counting and binding work before setData runs; setData then replaces this
     * reference with the caller's own list.
     */
    private List<MHomeItemEntity> dataList = new ArrayList<>();

    public HomeArticleAdapter() {

    }

    @Override
    public int getMyItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getMyItemViewType(int position) {
        // A null entry reports type 0, which both switches route to HomeWorthBuyView.
        if(null!=dataList.get(position)) {
            return dataList.get(position).getType();
        }
        return 0;
    }

    @Override
    public void onBindMyViewHolder(CustomViewHolder holder, int position) {
        MHomeItemEntity bean = dataList.get(position);
        int type = getMyItemViewType(position);
        switch (type) {
            case 2:
                ((CVProductThreeView )holder.itemView).setData(bean); //商品
                break;
            case 3:
                ((CVArticleItemView) holder.itemView).setData(bean);//图文
                break;
            case 11:
                ((Type11View) holder.itemView).setData(bean);
                break;
            case 4:
                ((CVArticleThreeView) holder.itemView).setData(bean);//文章
                break;
            case 9:
                ((Type9View) holder.itemView).setData(bean);
                break;
            case 0:
            case 8:
            case 10:
            case 1:
            case 5:
            default:
                ((HomeWorthBuyView)holder.itemView).setData(bean);
                break;

        }
    }

    @Override
    public CustomViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        ViewGroup itemView = null;
        switch (viewType) {
            case 2://三个商品
                itemView = new CVProductThreeView(context);
                break;
            case 3://图文
                itemView = new CVArticleItemView(context);
                break;
            case 11:
                itemView = new Type11View(context);
                break;
            case 4://文章三个
                itemView = new CVArticleThreeView(context);
                break;
            case 9:
                itemView = new Type9View(context);
                break;
            case 0:
            case 8:
            case 10:
            case 1:
            case 5:
            default:
                // Passes the adapter's own type field, not viewType, so setType must be called
                // before views are created for it to affect them.
                itemView = new HomeWorthBuyView(context).setType(type);
                break;

        }
        return new CustomViewHolder(itemView);
    }

    /**
     * Defaults to 0 and is only read when a HomeWorthBuyView is built.
     */
    private int type;
    public HomeArticleAdapter setType(int type){
        this.type=type;
        return this;
    }

    /**
     * Removes every entry whose id equals the ad's id, not only the first, and notifies each
     * removal at its own index.
     */
    public void removeItem(AdBean adBean) { //remove数据
        if (dataList != null && dataList.size() != 0) {
            for (int i = 0; i < dataList.size(); i++) {
                String adId = adBean.getAdId();
                String itemId = dataList.get(i).getId();
                if (TextUtils.equals(itemId, adId)) {
                    dataList.remove(i);
                    notifyItemRemoved(i);
                    // Stepping back keeps the entry that shifted into slot i from being skipped;
                    // with matches at 2 and 3, removing 2 moves the old 3 into slot 2, which the
                    // next pass checks again.
                    i--;
                }
            }
        }
    }


    public void setData(List<MHomeItemEntity> data) {
        // Walks backwards so each removal shifts only indices already checked, and data must not
        // be null. The caller's list is filtered in place and then kept as the adapter's list.
        for (int i = data.size() - 1; i >= 0; i--) {
            if (Utils.isAdHide(data.get(i).getId())) {
                data.remove(i);
            }
        }
        this.dataList = data;
        notifyDataSetChanged();
    }
}
