/*
 * Binds one MHomeItemEntity into g203_layout: product image, platform logo and name, a tagged
 * title, a price built from price and coupon, monthly sales and a coupon badge. Each optional
 * field is written as text first and then shown or hidden by a null check on that same field.
 */
package com.seldafen.haitao.tab.home.view.adapter

import android.graphics.Color
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.seldafen.haitao.R
import com.seldafen.haitao.base.AppConfig
import com.seldafen.haitao.tab.home.model.MHomeItemEntity
import com.seldafen.haitao.util.AddTagUtil
import com.seldafen.haitao.util.PriceHelper

class G203Adapter : BaseQuickAdapter<MHomeItemEntity, BaseViewHolder>(R.layout.g203_layout) {

    override fun convert(helper: BaseViewHolder, entity: MHomeItemEntity?) {
        Glide.with(mContext)
                .load(entity?.image)
                .error(R.mipmap.ic_default)
                .crossFade()
                .into(helper.getView(R.id.iv_product_image))

        // A failed logo load shows ic_default, but the logo view is still hidden below when
        // platformLogo is null.
        Glide.with(mContext)
                .load(entity?.platformLogo)
                .error(R.mipmap.ic_default)
                .crossFade()
                .into(helper.getView(R.id.iv_logo))
        // In this library setGone(id, true) makes a view VISIBLE and false makes it GONE. A null
        // monthSales or coupon still sets text such as 月售null or null元, but the view holding it is
        // hidden. A coupon of 5 gives 5元.
        helper.setText(R.id.tv_title,
                            AddTagUtil.getInlandTitle(mContext,entity?.title,
                            entity?.label,
                            Color.parseColor("#f5303f"),
                            AppConfig.getRoundRimShape(3f, Color.parseColor("#f5303f"))))
                .setText(R.id.tv_price,
                        PriceHelper.setG203Price(entity?.price,entity?.coupon))
                .setText(R.id.tv_platform, entity?.platformName)
                .setGone(R.id.tv_platform, entity?.platformName != null)
                .setGone(R.id.iv_logo, entity?.platformLogo != null)
                .setText(R.id.tv_sell, "月售" + entity?.monthSales)
                .setGone(R.id.tv_sell, entity?.monthSales != null)
                .setText(R.id.tv_discount, entity?.coupon.toString() + "元")
                .setGone(R.id.ll_discount, entity?.coupon != null)
                .getView<LinearLayout>(R.id.ll_discount)
                .background = AppConfig.getGradientDrawable(9f, intArrayOf(Color.parseColor("#ff515d"), Color.parseColor("#f5303f")))
    }
}
