/*
 * Binds one MHomeItemEntity into g301_layout from imageUrl, title, subtitle and the nested
 * promotion object, whereas G301Adapter reads image, rmbPrice and promotionName. The promotion
 * title fills tv_discount. hasDiscount is fixed per instance and picks how that label is hidden.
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
class HomeG301Adapter(private val hasDiscount:Boolean)  : BaseQuickAdapter<MHomeItemEntity,BaseViewHolder> (R.layout.g301_layout){
    override fun convert(helper: BaseViewHolder, entity: MHomeItemEntity?) {
        // The Glide context comes from the bound item view rather than the adapter's mContext;
        // ic_default shows on a failed load.
        Glide.with(helper.itemView.context)
                .load(entity?.imageUrl)
                .error(R.mipmap.ic_default)
                .crossFade()
                .into(helper.getView(R.id.iv_product_image))

        // The price that follows is built from subtitle alone, with null passed as the coupon
        // argument.
        helper.setText(R.id.tv_title,entity?.title)
        //处理价格
        helper.setText(R.id.tv_price, PriceHelper.setG301Price(entity?.subtitle, null))
        //处理优惠
        val mPromotionEntity = entity?.promotion
        // The discount shows only when a promotion exists and its title is non-empty. Both other
        // paths hide it, as INVISIBLE when hasDiscount is true or else GONE, so recycled holders are
        // reset.
        if (mPromotionEntity != null) {

            // A null or empty title falls to the else branch, so a promotion object alone does not
            // show the label.
            if (!TextUtils.isEmpty(mPromotionEntity.title)) {
                helper.setText(R.id.tv_discount, mPromotionEntity.title)
                if (hasDiscount) {
                    helper.setVisible(R.id.tv_discount, true)
                } else {
                    helper.setGone(R.id.tv_discount, true)
                }

                val tv_discount = helper.getView<TextView>(R.id.tv_discount)
                // Uses the same radius and colour ints as G301Adapter, reapplied on every shown
                // bind.
                tv_discount.background = AppConfig.getGradientDrawable(9f, intArrayOf(-45734, -710087))
            } else {
                if (hasDiscount) {
                    helper.setVisible(R.id.tv_discount, false)
                }else{
                    helper.setGone(R.id.tv_discount, false)
                }

            }
        } else {
            if (hasDiscount) {
                helper.setVisible(R.id.tv_discount, false)
            }else{
                helper.setGone(R.id.tv_discount, false)
            }

        }

    }

}
