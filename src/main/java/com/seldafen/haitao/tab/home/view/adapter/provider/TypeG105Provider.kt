/*
 * Binds one G105 product row, which has no rank badge. After the view statistic, it loads the
 * image and fills the title and platform. It then sets the price, promotion label and campaign tag
 * the same way as G101, but without a subtitle chip. Taps report the click statistic and forward
 * through SecondForwardHelper.
 */
package com.seldafen.haitao.tab.home.view.adapter.provider

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView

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
 *  G105 样式的商品条目
 */
class TypeG105Provider : BaseWorthProvider() {

    /**
     * The adapter uses this key to route G105 items to this provider.
     */
    override fun viewType(): Int {

        return AppStyleType.G105.type()
    }

    override fun layout(): Int {
        return R.layout.g105_layout
    }

    override fun convert(helper: BaseViewHolder?, data: MHomeItemEntity?, position: Int) {
        super.convert(helper, data, position)

        //数据统计
        AppGlobal.getInstance().mobOnEvent(data?.statistics?.view)
        Glide.with(mContext)
                .load(data?.image)
                .error(R.mipmap.ic_default)
                .crossFade()
                .into(helper?.getView<ImageView>(R.id.iv_product_image))


        //标题
        helper?.setText(R.id.tv_title, data?.title)
                ?.setText(R.id.tv_platform, data?.platformName)

        //优惠活动
        if (data?.promotionName != null) {
            helper?.setVisible(R.id.tv_discount, true)
            // With a promotion, the price omits the original price. Otherwise rmbOriginPrice is
            // passed along with rmbPrice.
            helper?.setText(R.id.tv_discount, data.promotionName)?.setText(R.id.tv_price, PriceHelper.setG101Price(data.rmbPrice, null))
            helper?.getView<TextView>(R.id.tv_discount)?.background = AppConfig.getGradientDrawable(9f, intArrayOf(-0xb2a6, -0xad5c7))
        } else {
            // setVisible(false) makes the label invisible, so it keeps its space in the row.
            helper?.setVisible(R.id.tv_discount, false)?.setText(R.id.tv_price, PriceHelper.setG101Price(data?.rmbPrice, data?.rmbOriginPrice))
        }

        //大促活动
        if (data?.mark != null) {
            helper?.setText(R.id.tv_tag, data.mark)
            // The tag is shown with setGone(true) and collapsed in the else branch, so rows
            // without a mark lose that space entirely.
            helper?.setGone(R.id.tv_tag, true)
            helper?.getView<TextView>(R.id.tv_tag)?.background = AppConfig.getGradientDrawable(intArrayOf(Color.parseColor("#b95ffe"), Color.parseColor("#ab67ff")), 0, 4, 4, 0)
        } else {
            helper?.setGone(R.id.tv_tag, false)

        }

    }

    override fun onClick(helper: BaseViewHolder?, data: MHomeItemEntity?, position: Int) {
        super.onClick(helper, data, position)
        //数据统计
        AppGlobal.getInstance().mobOnEvent(data?.statistics?.click)
        // A null item or null forward data passes null arguments to SecondForwardHelper.
        val forwardModule = data?.forward
        SecondForwardHelper.forward(helper?.itemView?.context, forwardModule?.forwardWeb, forwardModule?.forwardUrl, forwardModule?.share)
    }
}
