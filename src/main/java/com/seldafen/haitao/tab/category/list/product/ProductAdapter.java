/*
 * Binds one product card: the name with its corner mark, the price text, the platform name and
 * logo, the product image, and an optional discount label.
 */
package com.seldafen.haitao.tab.category.list.product;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.model.MPromotionEntity;
import com.seldafen.haitao.util.PriceUtil;

public class ProductAdapter extends BaseQuickAdapter<MHomeItemEntity, BaseViewHolder> {

  public ProductAdapter() {
    super(R.layout.grid_product_view_card);
  }

  @Override
  protected void convert(@NonNull BaseViewHolder helper, MHomeItemEntity item) {
    helper.setText(R.id.tv_product_name, PriceUtil.getTitle(helper.itemView.getContext(), item.getTitle(),item.getCornerMark()))
        .setText(R.id.tv_product_price, PriceUtil.getPrice(helper.itemView.getContext(), item.getSubtitle(),item.getReservedTitle()))
        .setText(R.id.tv_shipper, item.getPlatformName());
    // getPromotion must not return null, since it is read without a check. The label is hidden
    // when the promotion is a default placeholder or has an empty title.
    MPromotionEntity promotion = item.getPromotion();
    if (promotion.defaultInit || TextUtils.isEmpty(promotion.getTitle())) {
      helper.setGone(R.id.tv_discount, false);
    } else {
      helper.setGone(R.id.tv_discount, true).setText(R.id.tv_discount, promotion.getTitle());
    }
    // The logo goes through HttpUtil.getImage, while the product image below uses Glide directly.
    HttpUtil.getImage(item.getPlatformLogo(), helper.getView(R.id.iv_platform_logo), 0);
    // A failed product image load shows ic_default instead, and the image fades in when loaded.
    Glide.with(helper.itemView.getContext())
        .load(item.getImageUrl())
        .error(R.mipmap.ic_default)
        .crossFade()
        .into(((ImageView) helper.getView(R.id.iv_product_image)));
  }
}
