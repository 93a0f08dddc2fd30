/*
 * Binds an S101 block: a title, a discount subtitle, an optional tag and a grid of at most three
 * child items below a clickable top area. On each bind, convert rebuilds the grid's layout manager
 * and a fresh HomeG301Adapter, which it keeps in the adapter field. Clicks on the top area and on
 * any grid cell log the same event and forward with the parent item's web flag, target and share
 * data. The top area finds that item through its view tag.
 */
package com.seldafen.haitao.tab.worthbuy.provider;

import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.RecyclerGridLayoutManager;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.view.adapter.HomeG301Adapter;
import com.seldafen.haitao.tab.worthbuy.WorthAdapter;
import com.seldafen.haitao.util.STEventIDs;
import com.seldafen.haitao.util.Utils;

import java.util.List;

/**
 * 值得买----S101
 */
public class WorthType9Provider extends BaseWorthProvider {

    /**
     * Holds the grid adapter built by the most recent convert call; each bind replaces it.
     */
    private HomeG301Adapter adapter;

    public WorthType9Provider() {
        // This event is logged when the provider object is created, not when a row is bound.
        AppGlobal.getInstance().mobOnEvent(STEventIDs.P001_111);
    }

    @Override
    public int viewType() {
        return WorthAdapter.Worth_Type_9;
    }

    @Override
    public int layout() {
        return R.layout.s101_layout;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The tag is the item that convert stored on layoutTop.
        MHomeItemEntity data = (MHomeItemEntity) v.getTag();
        if (data != null) {
            AppGlobal.getInstance().mobOnEvent(STEventIDs.P001_112);
            SecondForwardHelper.forward(mContext, data.getForwardWeb(), data.getForwardUrl(), data.getShare());
        }
    }

    @Override
    public void convert(BaseViewHolder helper, final MHomeItemEntity data, int i) {
        ((RecyclerView.LayoutParams) helper.itemView.getLayoutParams()).bottomMargin = AppConfig.dp2px(10f);
        helper.setText(R.id.s101_discount, Utils.getString(data.getSubtitle()))
                .setText(R.id.worthTitle, data.getTitle());
        // When Utils.isNull reports the corner mark absent, tv_tag is gone. Otherwise it shows the
        // mark on a gradient background.
        if (!Utils.isNull(data.getCornerMark())) {
            helper.setGone(R.id.tv_tag, true)
                    .setText(R.id.tv_tag, data.getCornerMark());
            helper.getView(R.id.tv_tag).setBackground(AppConfig.getGradientDrawable(new int[]{Color.parseColor("#a342ff"), Color.parseColor("#aa64ff")},
                    7, 0, 0, 7));
        } else {
            helper.setGone(R.id.tv_tag, false);
        }
        helper.getView(R.id.s101_discount).setBackground(AppConfig.getRoundShape(10f, Color.parseColor("#fff3f4")));
        helper.getView(R.id.layoutTop).setOnClickListener(this);
        helper.getView(R.id.layoutTop).setTag(data);
        List<MHomeItemEntity> childList = data.getChildList();
        if (childList != null) {
            RecyclerView recyclerView = helper.getView(R.id.recycle_view);
            // Three columns. Vertical scrolling is turned off so the grid does not scroll inside
            // the list.
            recyclerView.setLayoutManager(new RecyclerGridLayoutManager(mContext, 3) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            // Shows at most three children. With five, subList(0, 3) keeps the first three, and
            // hasDiscount is evaluated on those alone.
            if (childList.size() > 3) {
                List<MHomeItemEntity> entities = childList.subList(0, 3);
                adapter = new HomeG301Adapter(Utils.hasDiscount(entities));
                adapter.setNewData(entities);
            } else {
                adapter = new HomeG301Adapter(Utils.hasDiscount(childList));
                adapter.setNewData(childList);
            }
            recyclerView.setAdapter(adapter);
            // Cells forward to the parent item's destination, not to the tapped child's.
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    AppGlobal.getInstance().mobOnEvent(STEventIDs.P001_112);
                    SecondForwardHelper.forward(mContext, data.getForwardWeb(), data.getForwardUrl(), data.getShare());
                }
            });
        } else {
            ((RecyclerView) helper.getView(R.id.recycle_view)).setAdapter(null);
        }
    }

}
