/*
 * Binds a product-group card: a subtitle and title, an optional gradient corner tag, and a nested
 * grid that shows at most the first three child entities through HomeG302Adapter. Analytics event
 * P001_113 is sent when the provider is constructed, and P001_114 is sent on each tap of the more
 * icon or of a grid item. Both kinds of tap forward to the card entity's own destination through
 * SecondForwardHelper, not to the tapped child's destination.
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
import com.seldafen.haitao.tab.home.view.adapter.HomeG302Adapter;
import com.seldafen.haitao.tab.worthbuy.WorthAdapter;
import com.seldafen.haitao.util.STEventIDs;
import com.seldafen.haitao.util.Utils;

import java.util.List;

public class WorthType11Provider extends BaseWorthProvider {

    public WorthType11Provider() {
        // This runs once per provider instance, not once per bound card.
        AppGlobal.getInstance().mobOnEvent(STEventIDs.P001_113);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        AppGlobal.getInstance().mobOnEvent(STEventIDs.P001_114);
        // convert stores the card entity as the tag of img_more, which is the only view given this
        // listener here, so the cast matches.
        MHomeItemEntity item = (MHomeItemEntity) v.getTag();
        SecondForwardHelper.forward(mContext, item.getForwardWeb(), item.getForwardUrl(), item.getShare());
    }

    @Override
    public void convert(BaseViewHolder helper, MHomeItemEntity entity, int position) {
        ((RecyclerView.LayoutParams) helper.itemView.getLayoutParams()).bottomMargin = AppConfig.dp2px(10);
        helper.setText(R.id.tv_affix_title, Utils.getString(entity.getSubtitle()))
                .setText(R.id.tv_title, entity.getTitle());

        // When a corner mark exists, the tag is shown with a gradient background; otherwise it is
        // hidden with GONE and takes no space.
        if (!Utils.isNull(entity.getCornerMark())) {
            helper.setGone(R.id.tv_tag, true).setText(R.id.tv_tag, entity.getCornerMark());
            helper.getView(R.id.tv_tag).setBackground(AppConfig.getGradientDrawable(new int[]{Color.parseColor("#fe4f5b"), Color.parseColor("#ff8c64")}, 7, 0, 0, 7));
        } else {
            helper.setGone(R.id.tv_tag, false);
        }

        helper.getView(R.id.tv_affix_title).setBackground(AppConfig.getRoundShape(10, Color.parseColor("#fff3f4")));
        helper.getView(R.id.img_more).setOnClickListener(this);
        helper.getView(R.id.img_more).setTag(entity);
        List<MHomeItemEntity> list = entity.getChildList();
        // When the child list is null, the grid's adapter is cleared so no earlier card shows.
        if (list != null) {
            RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.rv_view);
            recyclerView.setLayoutManager(new RecyclerGridLayoutManager(mContext, 3) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            // Only three entries are shown: with five children, subList(0, 3) yields items 0 to 2,
            // while a list of three or fewer is passed as it is. subList returns a view backed by
            // the original list.
            if (list.size() > 3) {
                List<MHomeItemEntity> subList = list.subList(0, 3);
                // The discount flag is computed from exactly the entries that will be shown.
                homeAdapter = new HomeG302Adapter(Utils.hasDiscount(subList));
                homeAdapter.setNewData(subList);
            } else {
                homeAdapter = new HomeG302Adapter(Utils.hasDiscount(list));
                homeAdapter.setNewData(list);
            }
            recyclerView.setAdapter(homeAdapter);
            homeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The tapped child position is unused; the card entity captured from convert
                    // decides where to go.
                    AppGlobal.getInstance().mobOnEvent(STEventIDs.P001_114);
                    SecondForwardHelper.forward(mContext, entity.getForwardWeb(), entity.getForwardUrl(),entity.getShare());
                }
            });
        } else {
            ((RecyclerView) helper.getView(R.id.rv_view)).setAdapter(null);
        }
    }

    /**
     * Shared by all rows; each bind that has a child list replaces it.
     */
    HomeG302Adapter homeAdapter;

    @Override
    public int layout() {
        return R.layout.s101_layout;
    }

    @Override
    public int viewType() {
        return WorthAdapter.Worth_Type_11;
    }
}
