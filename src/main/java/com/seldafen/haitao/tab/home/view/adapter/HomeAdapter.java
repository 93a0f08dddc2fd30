/*
 * A RecyclerView adapter for the home page, where each MHomeModelEntity is one row and its
 * getType() picks which module view is built. Binding hands the whole entity, a divider flag and a
 * padding height to any view that implements HomeModelBase. setData first drops items whose ids
 * Utils.isAdHide reports, then replaces the list and refreshes everything. setMobType has to be
 * called before views are created, because several layouts receive mobType only at construction.
 * The adapter also keeps the last banner view for freeMemory and the last HomeLayout for
 * setRefresh.
 */
package com.seldafen.haitao.tab.home.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.customview.recyclerview.CustomRecyclerAdapter;
import com.seldafen.haitao.customview.recyclerview.CustomViewHolder;
import com.seldafen.haitao.tab.home.model.AdBean;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.model.MHomeModelEntity;
import com.seldafen.haitao.tab.home.view.layout.HomeLayout;
import com.seldafen.haitao.tab.home.view.layout.Model100Layout;
import com.seldafen.haitao.tab.home.view.layout.Model1011Layout;
import com.seldafen.haitao.tab.home.view.layout.Model102Layout;
import com.seldafen.haitao.tab.home.view.layout.Model1032Layout;
import com.seldafen.haitao.tab.home.view.layout.Model106Layout;
import com.seldafen.haitao.tab.home.view.layout.Model1091Layout;
import com.seldafen.haitao.tab.home.view.layout.Model111Layout;
import com.seldafen.haitao.tab.home.view.layout.Model112Layout;
import com.seldafen.haitao.tab.home.view.layout.Model114Layout;
import com.seldafen.haitao.tab.home.view.layout.Model115Layout;
import com.seldafen.haitao.tab.home.view.layout.Model116Layout;
import com.seldafen.haitao.tab.home.view.layout.Model117Layout;
import com.seldafen.haitao.tab.home.view.layout.Model1181Layout;
import com.seldafen.haitao.tab.home.view.layout.Model119Layout;
import com.seldafen.haitao.tab.home.view.layout.Model120Layout;
import com.seldafen.haitao.tab.home.view.layout.Model123Layout;
import com.seldafen.haitao.tab.home.view.layout.Model125Layout;
import com.seldafen.haitao.tab.home.view.layout.Model127Layout;
import com.seldafen.haitao.tab.home.view.layout.Model129Layout;
import com.seldafen.haitao.tab.worthbuy.Model105Adapter;
import com.seldafen.haitao.util.Utils;

import java.util.List;

public class HomeAdapter extends CustomRecyclerAdapter {
    /**
     * Stays null until setData runs. It is the caller's own list object, so removals made here and
     * in updateItem change the caller's data as well.
     */
    private List<MHomeModelEntity> dataList = null;
    /**
     * Points at the most recently created HomeLayout among types 105, 122, 126 and 128. An earlier
     * one is replaced when another is built.
     */
    private HomeLayout homeLayout;
    private View bannerLayout;
    /**
     * Read only when a view is created. Changing it afterwards does not reach views that already
     * exist.
     */
    private int mobType;

    @Override
    public int getMyItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getMyItemViewType(int position) {
        // A null list or an out-of-range position yields type 0. Type 0 falls to the default case
        // in onCreateMyViewHolder and gives a blank View.
        if (dataList == null || position >= dataList.size() || position <= -1) {
            return 0;
        }
        // 获取类型
        return dataList.get(position).getType();
    }

    @Override
    public void onBindMyViewHolder(CustomViewHolder holder, int position) {
        // The divider is shown unless the splitter is exactly "0", and a null splitter also shows
        // it. For example, splitter "0" gives showDivider false and a padding of dp2px(8); any
        // other value gives a padding of 0.
        boolean showDivider = !TextUtils.equals("0", dataList.get(position).getSplitter());
        // 设置数据
        if (holder.itemView instanceof HomeModelBase) {
            ((HomeModelBase) holder.itemView).setData(showDivider, showDivider ? 0 : AppConfig.dp2px(8f),
                    dataList.get(position));
        }
    }

    @Override
    public CustomViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view;
        // Unknown view types fall through to a plain empty View, so a new module type needs its
        // own case here.
        switch (viewType) {
            //Banner
            case 100: {
                view = new Model100Layout(context);
                // 赋值给变量 用于释放资源
                bannerLayout = view;

            }
            break;
            case 1011: {
                view = new Model1011Layout(context).setType(mobType);
            }
            break;
            case 102: {
                view = new Model102Layout(context);
            }
            break;
            case 1032: {
                view = new Model1032Layout(context).setType(mobType);
            }
            break;
            case 106:
                view = new Model106Layout(context);
                break;
            case 111: {
                view = new Model111Layout(context).setType(mobType);
            }
            break;
            case 112: {
                view = new Model112Layout(context);
            }
            break;
            case 114: {
                view = new Model114Layout(context);
            }
            break;
            case 115: {
                view = new Model115Layout(context);
            }
            break;
            case 116: {
                view = new Model116Layout(context);
            }
            break;
            case 117: {
                view = new Model117Layout(context).setType(mobType);
            }
            break;
            case 1091: {
                view = new Model1091Layout(context);
            }
            break;
            case 105: {
                // The empty braces create an anonymous subclass, whose generic superclass records
                // Model105Adapter at runtime. The module type, the parent's current height and
                // mobType are passed in together.
                view = homeLayout = new HomeLayout<Model105Adapter>(context) {
                }.setModuleType(viewType, parent.getHeight(), mobType);
            }
            break;
            case 122: {
                view = homeLayout = new HomeLayout<Model122Adapter>(context) {
                }.setModuleType(viewType, parent.getHeight(), mobType);
            }
            break;
            case 1181: {
                view = new Model1181Layout(context);
            }
            break;
            case 119: {
                view = new Model119Layout(context).setType(mobType);
            }
            break;
            case 120: {
                view = new Model120Layout(context);
            }
            break;
            case 123: {
                view = new Model123Layout(context);
            }
            break;
            case 125: {
                view = new Model125Layout(context);
            }
            break;
            case 126: {
                view = homeLayout = new HomeLayout<Model126Adapter>(context) {
                }.setModuleType(viewType, parent.getHeight(), mobType);
            }
            break;
            case 127: {
                view = new Model127Layout(context);
            }
            break;
            case 128: {
                view = homeLayout = new HomeLayout<Model128Adapter>(context) {
                }.setModuleType(viewType, parent.getHeight(), mobType);
            }
            break;
            case 129: {
                view = new Model129Layout(context);
            }
            break;
            default: {
                view = new View(context);
            }
            break;
        }
        return new CustomViewHolder(view);
    }

    /**
     * 释放资源
     */
    public void freeMemory() {
        // setBannerLayout accepts any View, so resources are released only when the stored view is
        // a Model100Layout.
        if (bannerLayout != null && bannerLayout instanceof Model100Layout) {
            ((Model100Layout) bannerLayout).freeMemory();
        }
    }


    /**
     * 设置bannerLayout布局
     */
    public void setBannerLayout(View bannerLayout) {
        // Replaces the reference that creating a type-100 view would otherwise set.
        this.bannerLayout = bannerLayout;
    }

    public void setData(List<MHomeModelEntity> modules) {
        if (modules == null) {
            return;
        }
        // Walking both loops backwards keeps remove(j) from shifting items that have not been
        // visited yet. For example, removing index 2 of 4 leaves indexes 0 and 1 unchanged for the
        // next steps.
        for (int i = modules.size() - 1; i >= 0; i--) {
            List<MHomeItemEntity> items = modules.get(i).getData();
            if (items != null) {
                for (int j = items.size() - 1; j >= 0; j--) {
                    //如果已关闭广告 那么删除item
                    if (Utils.isAdHide(items.get(j).getId())) {
                        modules.get(i).getData().remove(j);

                    }
                }
            }

        }
        dataList = modules;
        // The whole list is rebound after filtering, even if nothing was removed.
        notifyDataSetChanged();
    }

    /**
     * Returns this so the call can be chained when the adapter is constructed, before any rows are
     * created.
     */
    public HomeAdapter setMobType(int mobType) {
        this.mobType = mobType;
        return this;
    }

    public void setRefresh() {
        if (homeLayout != null) {
            // Affects only the most recently created HomeLayout.
            homeLayout.setFirst(true);
        }
    }

    /**
     * Removes at most one item: the first whose id equals the ad's id. It then refreshes only the
     * module that contained it.
     */
    public void updateItem(AdBean adBean) {
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        for (int i = 0; i < dataList.size(); i++) {
            List<MHomeItemEntity> items = this.dataList.get(i).getData();
            if (items == null || items.size() == 0) {
                continue;
            }
            for (int j = 0; j < items.size(); j++) {
                MHomeItemEntity homeItemEntity = items.get(j);
                if (TextUtils.equals(homeItemEntity.getId(), adBean.getAdId())) {
                    items.remove(j);
                    // Rebinding position i calls setData on that module view again with the
                    // shortened item list.
                    notifyItemChanged(i);
                    return;
                }

            }
        }
    }
}
