/*
 * Binds one MHomeItemEntity into g302_layout from imageUrl, title, rmbPrice and the nested
 * promotion object. The promotion title serves twice: as the badge text in tv_discount, shown
 * through ll_discount, and as the second argument of the price. hasDiscount is fixed per instance
 * and only chooses how the badge is hidden.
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
class HomeG302Adapter(private val hasDiscount:Boolean) : BaseQuickAdapter<MHomeItemEntity,BaseViewHolder>(R.layout.g302_layout){
    /**
     * The price is bound last, after the promotion branches, from rmbPrice and
     * mPromotionEntity?.title. That title is null when promotion is null, and an empty title is
     * passed through as it is.
     */
    override fun convert(helper: BaseViewHolder, entity: MHomeItemEntity?) {
        // 处理图片 标题
        Glide.with(helper.itemView.context)
                .load(entity?.imageUrl)
                .error(R.mipmap.ic_default)
                .crossFade()
                .into(helper.getView(R.id.iv_product_image))

        helper.setText(R.id.tv_title, entity?.title)
        //处理优惠
        val mPromotionEntity = entity?.promotion
        // A null promotion and an empty title both hide ll_discount. hasDiscount decides whether the
        // hidden view keeps its space (INVISIBLE) or collapses (GONE).
        if (mPromotionEntity != null) {
            // Only a non-empty title shows the badge; TextUtils.isEmpty also treats a null title
            // as empty.
            if (!TextUtils.isEmpty(mPromotionEntity.title)) {
                helper.setText(R.id.tv_discount, mPromotionEntity.title)
                if (hasDiscount) {
                    helper.setVisible(R.id.ll_discount, true)
                } else {
                    helper.setGone(R.id.ll_discount, true)
                }
                val ll_discount = helper.getView<LinearLayout>(R.id.ll_discount)
                // The badge gradient uses radius 9f and is reset on each shown bind.
                ll_discount.background = AppConfig.getGradientDrawable(9f,
                        intArrayOf(Color.parseColor("#ff4d59"),Color.parseColor("#f5303f")))

            } else {
                if (hasDiscount) {
                    helper.setVisible(R.id.ll_discount, false)
                }else{
                    helper.setGone(R.id.ll_discount, false)
                }

            }
        } else {
            if (hasDiscount) {
                helper.setVisible(R.id.ll_discount, false)
            }else{
                helper.setGone(R.id.ll_discount, false)
            }

        }

        //处理价格
        helper.setText(R.id.tv_price,
                PriceHelper.setG301Price( entity?.rmbPrice,mPromotionEntity?.title))


    }

}
