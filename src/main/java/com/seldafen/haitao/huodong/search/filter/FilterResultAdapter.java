/*
 * Binds each MHomeItemEntity in a filter result list into one grid_product_view1 cell. The cell
 * shows a title and price built by PriceUtil, the platform name, an optional discount label, the
 * platform logo and the product image. The adapter keeps no state of its own, and BaseQuickAdapter
 * calls convert for each row it binds.
 */
package com.seldafen.haitao.huodong.search.filter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.model.MPromotionEntity;
import com.seldafen.haitao.util.PriceUtil;

/**
 * 功    能：筛选结果适配器
 * 包    名：com.seldafen.haitao.huodong.search.filter
 */
public class FilterResultAdapter extends BaseQuickAdapter<MHomeItemEntity, BaseViewHolder> {
    public FilterResultAdapter() {
        super(R.layout.grid_product_view1);
    }

    @Override
    protected void convert(BaseViewHolder helper, MHomeItemEntity item) {
        helper.setText(R.id.tv_product_name, PriceUtil.getTitle(helper.itemView.getContext(), item.getTitle(), item.getCornerMark()))
              .setText(R.id.tv_product_price, PriceUtil.getPrice(helper.itemView.getContext(), item.getSubtitle(),
                      item.getReservedTitle()))
              .setText(R.id.tv_shipper, item.getPlatformName());

        // The promotion is used without a null check, so getPromotion must return an object, not
        // null.
        final MPromotionEntity promotion = item.getPromotion();
        // The label stays GONE when the promotion is marked defaultInit or its title is empty.
        // Otherwise it is shown with that title.
        if (promotion.defaultInit || TextUtils.isEmpty(promotion.getTitle())) {
            helper.setGone(R.id.tv_discount, false);
        } else {
            helper.setGone(R.id.tv_discount, true)
                  .setText(R.id.tv_discount, promotion.getTitle());
        }

        HttpUtil.getImage(item.getPlatformLogo(), helper.getView(R.id.iv_platform_logo), 0);
        // Glide is given the application context, so the load is not tied to the hosting
        // activity's lifecycle. A failed load shows ic_default instead of the product image.
        Glide.with(AppGlobal.getAppContext())
             .load(item.getImageUrl())
             .error(R.mipmap.ic_default)
             .diskCacheStrategy(DiskCacheStrategy.SOURCE)
             .crossFade()
             .into((ImageView) helper.getView(R.id.iv_product_image));
    }
}
