/*
 * Binds one MHomeItemEntity into g302_layout: image, title, a price from price and coupon, and a
 * coupon badge in ll_discount whose text sits in tv_discount. The hasDiscount flag is fixed when
 * the adapter is built and only picks how the badge is hidden.
 */
package com.seldafen.haitao.tab.home.view.adapter

import android.graphics.Color
import android.text.TextUtils
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.seldafen.haitao.R
import com.seldafen.haitao.base.AppConfig
import com.seldafen.haitao.tab.home.model.MHomeItemEntity
import com.seldafen.haitao.util.PriceHelper

/**  价格与优惠券里布局2*/
class G302Adapter(private val hasDiscount:Boolean) : BaseQuickAdapter<MHomeItemEntity,BaseViewHolder>(R.layout.g302_layout){
    override fun convert(helper: BaseViewHolder, entity: MHomeItemEntity?) {
        // Unlike G301Adapter, this image load has no crossFade; ic_default is both the placeholder
        // and the error image.
        Glide.with(mContext)
                .load(entity?.image)
                .placeholder(R.mipmap.ic_default)
                .error(R.mipmap.ic_default)
                .into(helper.getView(R.id.iv_product_image))

        helper.setText(R.id.tv_title, entity?.title)
                .setText(R.id.tv_price,PriceHelper.setG301Price(entity?.price,entity?.coupon))

        // A null or empty coupon hides the whole ll_discount. hasDiscount chooses INVISIBLE, keeping the
        // space, or GONE.
        if (!TextUtils.isEmpty(entity?.coupon)) {
            if (hasDiscount) {
                helper.setVisible(R.id.ll_discount, true)
            } else {
                helper.setGone(R.id.ll_discount, true)
            }

            // The badge text starts with a space, so a coupon of "10" gives " 10元".
            helper.setText(R.id.tv_discount, " "+entity?.coupon+"元")

            val ll_discount = helper.getView<LinearLayout>(R.id.ll_discount)
            // The badge background is set on every shown bind, with radius 9f and two fixed
            // colours.
            ll_discount.background = AppConfig.getGradientDrawable(9f,
                    intArrayOf(Color.parseColor("#ff4d59"),Color.parseColor("#f5303f")))

        } else {
            if (hasDiscount)
                helper.setVisible(R.id.ll_discount, false)
            else
                helper.setGone(R.id.ll_discount, false)

        }
    }

}
