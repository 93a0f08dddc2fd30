/*
 * Binds home-item entities into product tiles from item_brand_info_layout, three tiles across the
 * screen. Each tile shows an image from the item's image field, the title, and a price built by
 * PriceHelper from the RMB price. It also shows an optional promotion badge. setData stores
 * hasDiscount and then replaces the list, and convert reads that flag on each bind to choose
 * between hiding an empty badge or removing it.
 */
package com.seldafen.haitao.act.product.adapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;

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

public class BrandInfoAdapter extends BaseQuickAdapter<MHomeItemEntity, BaseViewHolder> {
    /**
     * False by default, so a badge without a title is gone until setData passes true.
     */
    private boolean hasDiscount = false;

    public BrandInfoAdapter() {
        super(R.layout.item_brand_info_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, MHomeItemEntity item) {
        // Tile width is (screen width − 30dp) / 3, rounded down; e.g. 720px at density 2 gives
        // (720 − 60) / 3 = 220px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((DisplayUtils.getScreenWidth(mContext) - DisplayUtils.dp2px(helper.itemView.getContext(), 30)) / 3, LinearLayout.LayoutParams.WRAP_CONTENT);
        helper.itemView.setLayoutParams(params);
        ImageView productImage = (ImageView) helper.getView(R.id.iv_product_image);
        HttpUtil.getImage(item.getImage(), productImage, 0);
        helper.setText(R.id.tv_name, Utils.getString(item.getTitle()));
        // The price comes from the RMB price field.
        helper.setText(R.id.tv_price, PriceHelper.INSTANCE.setG301Price(item.getRmbPrice(), null));
        if (item.getPromotion() != null) {
            if (Utils.isNull(item.getPromotion().getTitle())) {
                // hasDiscount = true hides the badge but keeps its space, so row heights match. hasDiscount =
                // false removes it from the layout.
                if (hasDiscount) {
                    helper.setVisible(R.id.tv_discount, false);

                } else {
                    helper.setGone(R.id.tv_discount, false);
                }
            } else {
                // The background and text are reset on each bind, so recycled tiles never keep an
                // older promotion.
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
            // A missing promotion is handled like an empty title: invisible under hasDiscount,
            // gone otherwise.
            if (hasDiscount) {
                helper.setVisible(R.id.tv_discount, false);

            } else {
                helper.setGone(R.id.tv_discount, false);
            }
        }

    }

    /**
     * hasDiscount must be set before setNewData, which triggers convert.
     */
    public void setData(List<MHomeItemEntity> list, boolean hasDiscount) {
        this.hasDiscount = hasDiscount;
        setNewData(list);
    }
}
