/*
 * Binds one MHomeItemEntity into g301_layout: image, title, a price built from rmbPrice and
 * coupon, and an optional promotion label in tv_discount. The hasDiscount flag is fixed per
 * adapter instance and only chooses how the label is hidden.
 */
package com.seldafen.haitao.tab.home.view.adapter

import android.text.TextUtils
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.seldafen.haitao.R
import com.seldafen.haitao.base.AppConfig
import com.seldafen.haitao.tab.home.model.MHomeItemEntity
import com.seldafen.haitao.util.PriceHelper

/** 优惠券价格与折扣里布局2 */
class G301Adapter(private val hasDiscount:Boolean)  : BaseQuickAdapter<MHomeItemEntity,BaseViewHolder> (R.layout.g301_layout){
    /**
     * hasDiscount picks how a missing promotion is hidden. setVisible leaves tv_discount INVISIBLE,
     * keeping its space; setGone removes it from layout. Every path sets the state, so a recycled
     * holder never keeps an old label.
     */
    override fun convert(helper: BaseViewHolder, entity: MHomeItemEntity?) {
        // ic_default serves as both the placeholder while loading and the error image on failure.
        Glide.with(mContext).load(entity?.image)
                .error(R.mipmap.ic_default).placeholder(R.mipmap.ic_default)
                .crossFade().into(helper.getView(R.id.iv_product_image))

        helper.setText(R.id.tv_title, entity?.title)
                .setText(R.id.tv_price, PriceHelper.setG301Price(entity?.rmbPrice, entity?.coupon))

        // TextUtils.isEmpty is true for both null and empty text, so a promotionName of null or ""
        // takes the hiding branch.
        if (!TextUtils.isEmpty(entity?.promotionName)) {
            if (hasDiscount) {
                helper.setVisible(R.id.tv_discount, true)
            } else {
                helper.setGone(R.id.tv_discount, true)
            }

            helper.setText(R.id.tv_discount, entity?.promotionName)
            val tv_discount = helper.getView<TextView>(R.id.tv_discount)
            // The gradient is rebuilt on every shown bind, from two fixed colour ints with radius
            // 9f.
            tv_discount.background = AppConfig.getGradientDrawable(9f, intArrayOf(-45734, -710087))
        } else {
            if (hasDiscount) {
                helper.setVisible(R.id.tv_discount, false)
            }else{
                helper.setGone(R.id.tv_discount, false)
            }

        }
    }

}
