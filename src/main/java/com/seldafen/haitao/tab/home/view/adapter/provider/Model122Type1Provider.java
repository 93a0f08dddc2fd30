package com.seldafen.haitao.tab.home.view.adapter.provider;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.worthbuy.provider.BaseWorthProvider;
import com.seldafen.haitao.util.Utils;

/**
 * Home grid cell registered under view type 1: a product card with image, name, price,
 * promotion tag, platform logo and name. A click forwards to the product.
 */
public class Model122Type1Provider extends BaseWorthProvider {

    @Override
    public int viewType() {
        return 1;
    }

    @Override
    public int layout() {
        return R.layout.grid_product_view1;
    }

    @Override
    public void convert(BaseViewHolder helper, MHomeItemEntity itemEntity, int position) {
        // The RMB price wins; without one the subtitle is shown, as on the worth-buy cards.
        String price = !Utils.isNull(itemEntity.getRmbPrice())
                ? mContext.getString(R.string.price_sign) + itemEntity.getRmbPrice()
                : Utils.getString(itemEntity.getSubtitle());
        helper.setText(R.id.tv_product_name, Utils.getString(itemEntity.getTitle()))
                .setText(R.id.tv_product_price, price)
                .setText(R.id.tv_shipper, Utils.getString(itemEntity.getPlatformName()));
        // Rows are recycled, so the tag is shown or hidden on every bind.
        boolean hasPromotion = itemEntity.getPromotion() != null && !TextUtils.isEmpty(itemEntity.getPromotion().getTitle());
        helper.getView(R.id.tv_discount).setVisibility(hasPromotion ? View.VISIBLE : View.GONE);
        if (hasPromotion) {
            helper.setText(R.id.tv_discount, itemEntity.getPromotion().getTitle());
        }
        HttpUtil.getImage(itemEntity.getPlatformLogo(), helper.getView(R.id.iv_platform_logo), 0);
        Glide.with(helper.itemView.getContext())
                .load(itemEntity.getImageUrl())
                .error(R.mipmap.ic_default)
                .crossFade()
                .into((ImageView) helper.getView(R.id.iv_product_image));
    }

    @Override
    public void onClick(BaseViewHolder helper, MHomeItemEntity data, int position) {
        SecondForwardHelper.forward(helper.itemView.getContext(),
                data.getForwardWeb(),
                data.getForwardUrl(),
                data.getShare());
    }
}
