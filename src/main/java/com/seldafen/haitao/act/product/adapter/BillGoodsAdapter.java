/*
 * Binds home-item entities into fixed-width product tiles from item_brand_info_layout, three tiles
 * across the screen. Each tile shows the title, a price built by PriceHelper from the subtitle, an
 * image loaded through HttpUtil, and an optional promotion badge. setData stores the hasDiscount
 * flag before it hands over the list. convert reads that flag on every bind to decide whether a
 * tile without a badge keeps the badge's space.
 */
package com.seldafen.haitao.act.product.adapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.util.DisplayUtils;
import com.seldafen.haitao.util.PriceHelper;
import com.seldafen.haitao.util.Utils;

import java.util.List;

public class BillGoodsAdapter extends BaseQuickAdapter<MHomeItemEntity, BaseViewHolder> {
    /**
     * Defaults to false, so until setData is called an absent or empty badge collapses to gone.
     */
    private boolean hasDiscount = false;

    public BillGoodsAdapter() {
        super(R.layout.item_brand_info_layout);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MHomeItemEntity item) {
        // The width is (screen width − 30dp) / 3 with integer division, and the height wraps its
        // content. For example, a 1080px screen at density 3 gives (1080 − 90) / 3 = 330px per
        // tile.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((DisplayUtils.getScreenWidth(mContext) - DisplayUtils.dp2px(helper.itemView.getContext(), 30)) / 3, LinearLayout.LayoutParams.WRAP_CONTENT);
        helper.itemView.setLayoutParams(params);
        helper.setText(R.id.tv_name, Utils.getString(item.getTitle()));
        // The subtitle field, not a dedicated price field, is what goes to PriceHelper here.
        helper.setText(R.id.tv_price, PriceHelper.INSTANCE.setG301Price(item.getSubtitle(), null));
        ImageView productImage = (ImageView) helper.getView(R.id.iv_product_image);
        HttpUtil.getImage(item.getImageUrl(), productImage, 0);
        // A null promotion falls through to the last else, where it is treated the same as a
        // promotion with an empty title.
        if (item.getPromotion() != null) {
            if (Utils.isNull(item.getPromotion().getTitle())) {
                // When hasDiscount is true the empty badge is made invisible, so it keeps its space and
                // tiles stay the same height. Otherwise it is gone and takes no space.
                if (hasDiscount) {
                    helper.setVisible(R.id.tv_discount, false);

                } else {
                    helper.setGone(R.id.tv_discount, false);
                }
            } else {
                // The gradient background and the title are set on every bind. A recycled view
                // then always shows the current item's badge, never a stale one.
                helper.getView(R.id.tv_discount).setBackground(AppConfig.getGradientDrawable(9,
                        new int[]{Color.parseColor("#ff4d59"), Color.parseColor("#f52f3e")}));
                helper.setText(R.id.tv_discount, item.getPromotion().getTitle());
                if (hasDiscount) {
                    helper.setVisible(R.id.tv_discount, true);

                } else {
                    helper.setGone(R.id.tv_discount, true);
                }
            }
        } else {
            // With no promotion, this mirrors the empty-title case: the badge is invisible when
            // hasDiscount is true, otherwise gone.
            if (hasDiscount) {
                helper.setVisible(R.id.tv_discount, false);

            } else {
                helper.setGone(R.id.tv_discount, false);
            }
        }

    }

    /**
     * hasDiscount is stored before setNewData because setNewData rebinds rows, and convert reads hasDiscount.
     */
    public void setData(List<MHomeItemEntity> list, boolean hasDiscount) {
        this.hasDiscount = hasDiscount;
        setNewData(list);
    }
}
