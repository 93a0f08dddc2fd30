/*
 * Binds one product entry from the home item model into the recommend row layout of a
 * BaseQuickAdapter list. Each call to convert sets the title, monthly sales, platform name and
 * logo, a promotion label, a price and the product image. It shows or hides each view according to
 * the item's fields. Items whose type is 1 use the red discount badge and a price built from
 * subtitle and reserved title. Other types use the coupon label and a styled RMB price.
 */
package com.seldafen.haitao.act.product.adapter;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.util.PriceUtil;
import com.seldafen.haitao.util.Utils;

public class Second99963ListAdapter extends BaseQuickAdapter<MHomeItemEntity, BaseViewHolder> {
    public Second99963ListAdapter() {
        // Every row inflates the same layout with no view-type switching, so all items share one
        // set of view ids.
        super(R.layout.item_recommend_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, MHomeItemEntity item) {
        // The title text comes from PriceUtil, which is given the item's corner mark as well as
        // its title.
        helper.setText(R.id.tv_product_title, PriceUtil.getTitle(helper.itemView.getContext(), item.getTitle(), item.getCornerMark()));
        if (Utils.isNull(item.getSalesVolume())) {
            // In BaseQuickAdapter, setGone(id, false) makes a view GONE and setGone(id, true)
            // makes it VISIBLE. Row views are recycled, so both branches must set visibility
            // explicitly or an earlier row's state would remain.
            helper.setGone(R.id.tv_sell_num, false);
        } else {
            helper.setGone(R.id.tv_sell_num, true);
            helper.setText(R.id.tv_sell_num, "月销" + Utils.getString(item.getSalesVolume()) + "件");
        }

        if (Utils.isNull(item.getPlatformName())) {
            helper.setGone(R.id.tv_platform, false);
        } else {
            helper.setText(R.id.tv_platform, item.getPlatformName());
            helper.setGone(R.id.tv_platform, true);
        }
        if (Utils.isNull(item.getPlatformLogo())) {
            helper.setGone(R.id.iv_logo, false);
        } else {
            helper.setGone(R.id.iv_logo, true);
            // The logo load is tied to the adapter's context, while the product image below uses
            // the row view's context.
            Glide.with(mContext).load(item.getPlatformLogo()).into((ImageView) helper.getView(R.id.iv_logo));
        }
        if (item.getPromotion() != null) {
            if (Utils.isNull(item.getPromotion().getTitle())) {
                helper.setGone(R.id.tv_discount, false);
                // For type 1 the coupon view is removed with GONE. For other types
                // setVisible(false) makes it INVISIBLE, so it still keeps its space in the row.
                if (item.getType() == 1) {
                    helper.setGone(R.id.tv_coupon, false);
                } else {
                    helper.setVisible(R.id.tv_coupon, false);
                }
            } else {
                // A non-empty promotion title goes to the red discount badge for type 1 and to the
                // coupon-background label for other types, and the unused view is hidden.
                if (item.getType() == 1) {
                    helper.setGone(R.id.tv_discount, true);
                    helper.setBackgroundRes(R.id.tv_discount, R.drawable.shape_red_solid);
                    helper.setText(R.id.tv_discount, item.getPromotion().getTitle());
                    helper.setGone(R.id.tv_coupon, false);
                } else {
                    helper.setGone(R.id.tv_discount, false);
                    helper.setVisible(R.id.tv_coupon, true);
                    helper.setText(R.id.tv_coupon, item.getPromotion().getTitle());
                    helper.setBackgroundRes(R.id.tv_coupon, R.mipmap.coupon_bg);
                }
            }
        } else {
            if (item.getType() == 1) {
                helper.setGone(R.id.tv_coupon, false);
            } else {
                helper.setVisible(R.id.tv_coupon, false);
            }
            helper.setGone(R.id.tv_discount, false);
        }

        if (item.getType() == 1) {
            // Type 1 always shows a price text built by PriceUtil from subtitle and reserved
            // title, without checking either for empty values.
            helper.setText(R.id.tv_price, PriceUtil.getPrice(helper.itemView.getContext(), item.getSubtitle(), item.getReservedTitle()));
            helper.setGone(R.id.tv_price, true);
        } else {
            if (Utils.isNull(item.getRmbPrice())) {
                helper.setGone(R.id.tv_price, false);
            } else {

                StringBuilder builer = new StringBuilder();
                // The "券后 " prefix is added only when a promotion title exists, which matches the
                // case where a coupon label is shown above.
                if (item.getPromotion() != null && !Utils.isNull(item.getPromotion().getTitle())) {
                    builer.append("券后 ");
                }
                SpannableStringBuilder ssb = new SpannableStringBuilder(builer);
                // start marks where the price begins, so the red, 15-dip and bold spans cover only
                // the formatted price. With the prefix, start is 3 and the spans run from 3 to the
                // end; without it, start is 0.
                int start = builer.length();
                ssb.append(helper.itemView.getContext().getResources().getString(R.string.STR_PRODUCT_01_01, item.getRmbPrice()));
                //颜色
                ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(helper.itemView.getContext(), R.color.red)),
                        start, ssb.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                //字体大小
                ssb.setSpan(new AbsoluteSizeSpan(15, true),
                        start,
                        ssb.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                //粗细
                ssb.setSpan(new StyleSpan(Typeface.BOLD),
                        start,
                        ssb.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                helper.setText(R.id.tv_price, ssb);
                helper.setGone(R.id.tv_price, true);
            }
        }

        // If the image fails to load, the default drawable is shown, and crossFade animates the
        // image when it arrives.
        Glide.with(helper.itemView.getContext()).load(item.getImageUrl())
                .error(R.mipmap.ic_default)
                .crossFade().into((ImageView) helper.getView(R.id.iv_product_image));


    }
}
