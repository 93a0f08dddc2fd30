/*
 * Binds liked-goods records to grid cells, filling in the title, the shipper name, a promotion tag
 * and two images. getPrice builds the price line as one styled CharSequence. The current price is
 * red at 15sp. The original price follows it only when it is higher, struck through, grey and at
 * 13sp.
 */
package com.seldafen.haitao.tab.mine;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.usercenter.model.UserGoodsLike;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.util.Utils;

public class MineGoodsListAdapter extends BaseQuickAdapter<UserGoodsLike, BaseViewHolder> {
    public MineGoodsListAdapter() {
        super(R.layout.grid_product_view1);
    }

    private CharSequence getPrice(Context context, String price,
                                  String originPrice) {
        StringBuilder builder = new StringBuilder();
        // With no current price the builder stays empty, and the two spans below cover the empty
        // range 0 to 0.
        if (!TextUtils.isEmpty(price)) {
            builder.append(context.getResources().getString(R.string
                    .STR_PRODUCT_01_01, price));
            builder.append("  ");
        }

        SpannableStringBuilder spannable = new SpannableStringBuilder
                (builder);
        int priceEnd = builder.length();

        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor
                (context, R.color.red)), 0, priceEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The size is in dip because of the true flag. INCLUSIVE_EXCLUSIVE lets the span grow over
        // text inserted at its start.
        spannable.setSpan(new AbsoluteSizeSpan(15, true), 0,
                priceEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


        // Recomputed from the spannable so the original-price spans start exactly where the
        // appended text begins.
        priceEnd = spannable.length();
        // Both values are needed for the comparison. Float.parseFloat throws NumberFormatException
        // for text that is not a number, and nothing here catches it.
        if (!TextUtils.isEmpty(originPrice) && !TextUtils.isEmpty(price)) {
            Float priceValue = Float.parseFloat(price.trim());
            Float originPriceValue = Float.parseFloat(originPrice.trim());
            // For price "99" and original "129", "¥129" is appended with all three styles. For an
            // original of "99" or lower, the line shows only the current price.
            if (originPriceValue > priceValue) {
                spannable.append("¥").append(originPrice);
                spannable.setSpan(new StrikethroughSpan(), priceEnd,
                        spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ForegroundColorSpan(ContextCompat
                                .getColor(context, R.color.grey_999)), priceEnd,
                        spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan
                        (new AbsoluteSizeSpan(13, true), priceEnd,
                                spannable.length(), Spannable
                                        .SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return spannable;
    }

    @Override
    protected void convert(final BaseViewHolder helper, UserGoodsLike item) {
        helper.setText(R.id.tv_product_name, Utils.getString(item.getTitle()))
                .setText(R.id.tv_product_price, getPrice(helper.itemView.getContext(),
                        item.getRmbPrice(),
                        item.getRmbOriginPrice()))
                .setText(R.id.tv_shipper, Utils.getString(item.getPlatformName()));
        // The tag is hidden when there is no promotion or when Utils.isNull reports its title.
        if (item.getPromotion() != null) {
            if (Utils.isNull(item.getPromotion().getTitle())) {
                helper.getView(R.id.tv_discount).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.tv_discount).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_discount, Utils.getString(item.getPromotion().getTitle()));
            }
        } else {
            helper.getView(R.id.tv_discount).setVisibility(View.GONE);
        }
        // The country logo goes through HttpUtil, and the product image through Glide with a
        // fade-in and ic_default shown when loading fails.
        HttpUtil.getImage(item.getCountryLogo(), helper.getView(R.id.iv_platform_logo), 0);
        Glide.with(helper.itemView.getContext())
                .load(item.getImage())
                .error(R.mipmap.ic_default)
                .crossFade()
                .into((ImageView) helper.getView(R.id.iv_product_image));
    }
}
