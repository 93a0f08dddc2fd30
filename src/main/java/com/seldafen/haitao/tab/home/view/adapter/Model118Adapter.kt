/*
 * Binds items of two type codes into one shared layout, g301and302_layout, reading different
 * fields by type. Type 71301 uses rmbPrice and promotionName, while type 71302 uses price and
 * coupon. Both types fill the badge ll_discount and its text tv_discount, and both toggle div and
 * tv_coupon.
 */
package com.seldafen.haitao.tab.home.view.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.seldafen.haitao.R
import com.seldafen.haitao.base.AppConfig
import com.seldafen.haitao.tab.home.model.MHomeItemEntity
import com.seldafen.haitao.util.PriceHelper

class Model118Adapter : BaseQuickAdapter<MHomeItemEntity,BaseViewHolder>(R.layout.g301and302_layout) {


    override fun convert(helper: BaseViewHolder, entity: MHomeItemEntity?) {
        Glide.with(mContext)
                .load(entity?.image)
                .error(R.mipmap.ic_default)
                .placeholder(R.mipmap.ic_default)
                .crossFade()
                .into(helper.getView<ImageView>(R.id.iv_product_image))

        helper.setText(R.id.tv_title, entity?.title)

        // The nullable getView type with ?. skips the background when the layout has no
        // ll_discount.
        helper.getView<LinearLayout?>(R.id.ll_discount)?.background = AppConfig.getGradientDrawable(9f,
                intArrayOf(Color.parseColor("#ff4d59"),Color.parseColor("#f5303f")))

        // A type outside the two codes, or a null entity, matches no branch, so price, div,
        // tv_coupon and the badge are not touched in that call.
        when (entity?.type) {
            71301 -> {

                helper.setText(R.id.tv_price, PriceHelper.setG301Price(entity.rmbPrice,null))
                val noPromo = entity.promotionName == null
                // With no promotionName, div and tv_coupon are both VISIBLE. With one, div is
                // INVISIBLE and tv_coupon is GONE. Only null counts as missing here, so "" still
                // shows the badge.
                helper.setVisible(R.id.div, noPromo).setGone(R.id.tv_coupon, noPromo)
                if (entity.promotionName != null) {
                    helper.setGone(R.id.ll_discount, true)
                    helper.setText(R.id.tv_discount, entity.promotionName)
                } else {
                    helper.setGone(R.id.ll_discount, false)
                }
            }

            71302 -> {

                helper.setText(R.id.tv_price, PriceHelper.setG301Price(entity.price,entity.coupon))
                // For this type div and tv_coupon are always VISIBLE, and only the badge depends
                // on coupon being non-null.
                helper.setVisible(R.id.div, true).setGone(R.id.tv_coupon, true)

                if (entity.coupon != null) {
                    helper.setGone(R.id.ll_discount, true)
                    helper.setText(R.id.tv_discount, " " + entity.coupon + "元")
                } else {
                    helper.setGone(R.id.ll_discount, false)
                }

            }

        }


    }
}
