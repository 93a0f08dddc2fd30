/*
 * Binds one product into a G302 grid cell. convert logs a view event, loads the product image with
 * Glide, fills title and price, and shows or hides the coupon badge. onClick logs a click event
 * and then navigates through SecondForwardHelper. The hasDiscount field is set through the
 * chainable hasDiscount call and is read on every later convert, so every cell this provider binds
 * follows the same hiding rule.
 */
package com.seldafen.haitao.tab.home.view.adapter.provider

import android.graphics.Color
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseViewHolder
import com.seldafen.haitao.R
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper
import com.seldafen.haitao.base.AppConfig
import com.seldafen.haitao.base.AppGlobal
import com.seldafen.haitao.tab.home.model.MHomeItemEntity
import com.seldafen.haitao.tab.home.view.AppStyleType
import com.seldafen.haitao.tab.worthbuy.provider.BaseWorthProvider
import com.seldafen.haitao.util.PriceHelper

/**
 * Grid cell for one product. The hasDiscount flag decides how a missing coupon label is hidden.
 */
class TypeG302Provider : BaseWorthProvider() {
    /**
     * Defaults to false, so unless hasDiscount(true) is called, a cell without a coupon collapses
     * its badge with GONE.
     */
    private var hasDiscount = false

    //是否占位显示优惠标签
    fun hasDiscount(hasDiscount: Boolean): TypeG302Provider {
        // Returns this so the setting can be chained onto the constructor, as in
        // TypeG302Provider().hasDiscount(true).
        this.hasDiscount = hasDiscount
        return this
    }

    override fun viewType(): Int {
        return AppStyleType.G302.type()
    }

    override fun layout(): Int {
        return R.layout.g302_layout
    }

    /**
     * Runs on every bind, including reuse of a recycled holder, so each branch below sets
     * ll_discount visibility explicitly and no earlier item's badge state is left behind.
     */
    override fun convert(helper: BaseViewHolder?, item: MHomeItemEntity?, position: Int) {
        super.convert(helper, item, position)
        val statistics = item?.statistics
        AppGlobal.getInstance().mobOnEvent(statistics?.view)
        // If the image load fails, Glide shows ic_default in its place.
        Glide.with(helper?.itemView?.context).load(item?.image).error(R.mipmap.ic_default).crossFade().into(helper?.getView<ImageView>(R.id.iv_product_image))
        // setText returns the holder, so the title and the price from PriceHelper are set in one
        // chain.
        helper?.setText(R.id.tv_title, item?.title)
                ?.setText(R.id.tv_price, PriceHelper.setG301Price(item?.price, item?.coupon))
        // A null or zero-length coupon counts as no coupon and takes the else branch.
        if (!TextUtils.isEmpty(item?.coupon)) {
            // For example, coupon 10 is shown as " 10元", with a leading space.
            helper?.setText(R.id.tv_discount, " " + item?.coupon + "元")
            // With hasDiscount set, a missing label turns INVISIBLE and keeps its space so cells line up;
            // otherwise it turns GONE and collapses.
            if (hasDiscount) {
                helper?.setVisible(R.id.ll_discount, true)
            } else {
                helper?.setGone(R.id.ll_discount, true)
            }
            //设置背景颜色，及圆角设置
            helper?.getView<LinearLayout>(R.id.ll_discount)?.background = AppConfig.getGradientDrawable(9f, intArrayOf(Color.parseColor("#ff4d59"), Color.parseColor("#f5303f")))
        } else {
            // Both calls here pass false: setVisible makes the badge INVISIBLE, and setGone makes
            // it GONE.
            if (hasDiscount) {
                helper?.setVisible(R.id.ll_discount, false)
            } else {
                helper?.setGone(R.id.ll_discount, false)
            }
        }

    }

    /**
     * Logs the click statistic before navigating; a null data or forward passes null fields on to
     * SecondForwardHelper.
     */
    override fun onClick(helper: BaseViewHolder?, data: MHomeItemEntity?, position: Int) {
        super.onClick(helper, data, position)
        val statistics = data?.statistics
        AppGlobal.getInstance().mobOnEvent(statistics?.click)
        val forward = data?.forward
        SecondForwardHelper.forward(helper?.itemView?.context, forward?.forwardWeb, forward?.forwardUrl, forward?.share)
    }
}
