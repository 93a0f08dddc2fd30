/*
 * Binds each home item entity into a two-column product card for a BaseQuickAdapter list. convert
 * fills the title, monthly sales, platform, coupon and price texts, and hides each view whose
 * value Utils.isNull flags. It then sizes the product image to half the screen width less a gap
 * and loads it with Glide. Each text view is set in both branches because the library reuses
 * holders, so a card never keeps a previous item's text or visibility.
 */
package com.seldafen.haitao.act.forward.adapter;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.util.Utils;

public class CouponListAdapter extends BaseQuickAdapter<MHomeItemEntity, BaseViewHolder> {

    public CouponListAdapter() {
        // Every row inflates this one layout, so convert relies on all the ids used below existing
        // in it.
        super(R.layout.home_coupon_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, MHomeItemEntity item) {
        helper.setText(R.id.tv_title, Utils.getString(item.getTitle()));

        // In this library setGone(id, true) makes the view visible and false hides it, so the else
        // branch below shows the sales label.
        if (Utils.isNull(item.getMonthSales())) {
            helper.setGone(R.id.tv_sell_num, false);
        } else {
            helper.setGone(R.id.tv_sell_num, true);
            helper.setText(R.id.tv_sell_num, "月销" + Utils.getString(item.getMonthSales()) + "件");
        }

        if (Utils.isNull(item.getPlatformName())) {
            helper.setGone(R.id.tv_platform, false);
        } else {
            helper.setText(R.id.tv_platform, item.getPlatformName());
            helper.setGone(R.id.tv_platform, true);
        }

        if (Utils.isNull(item.getCoupon())) {
            helper.setGone(R.id.tv_coupon, false);
        } else {
            helper.setText(R.id.tv_coupon, item.getCoupon() + "元券");
            helper.setGone(R.id.tv_coupon, true);
        }
        if (Utils.isNull(item.getPrice())) {
            helper.setGone(R.id.tv_price, false);
        } else {

            // The "券后 " prefix is added only when a coupon exists, so the price reads as the
            // after-coupon price; without a coupon the prefix stays empty.
            StringBuilder prefix = new StringBuilder("");
            if (Utils.isNull(item.getCoupon())) {
                prefix.append("");
            } else {
                prefix.append("券后 ");
            }

            SpannableStringBuilder builder = new SpannableStringBuilder(prefix);
            // start is the prefix length, 3 with a coupon and 0 without, so the red, 15dp and bold
            // spans cover only the formatted price and leave the prefix plain.
            int start = prefix.length();
            builder.append(helper.itemView.getContext().getResources().getString(R.string.STR_PRODUCT_01_01, item.getPrice()));
            int end = builder.length();
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(helper.itemView.getContext(), R.color.red)), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new AbsoluteSizeSpan(15, true), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            helper.setText(R.id.tv_price, builder);
            helper.setGone(R.id.tv_price, true);
        }

        ImageView ivProductImage = helper.getView(R.id.iv_product_image);
        // The width is recomputed on every bind; if getWidth returned 1080 and dp2px(10) returned
        // 30, the image would be (1080 - 30) / 2 = 525 px wide.
        ViewGroup.LayoutParams params = ivProductImage.getLayoutParams();
        //按屏幕宽度计算两列图片宽度
        params.width = (AppConfig.getWidth() - AppConfig.dp2px(10)) / 2;
        ivProductImage.setLayoutParams(params);

        // getImage wins when present, otherwise getImageUrl is used, and Glide shows ic_default if
        // the load fails.
        String imgUrl = !Utils.isNull(item.getImage()) ? item.getImage() : item.getImageUrl();
        Glide.with(helper.itemView.getContext()).load(imgUrl).error(R.mipmap.ic_default).crossFade().into((ImageView) helper.getView(R.id.iv_product_image));
    }
}
