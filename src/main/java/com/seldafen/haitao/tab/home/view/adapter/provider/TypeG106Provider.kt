/*
 * Binds one G106-style home-feed item into g106_layout and opens its target when tapped. convert
 * first runs the base binding and reports the item's view statistic through AppGlobal. It then
 * loads the product image with Glide, fills the title, price and platform, and shows or hides a
 * coupon badge. onClick reports the click statistic and passes the item's forward fields to
 * SecondForwardHelper.
 */
package com.seldafen.haitao.tab.home.view.adapter.provider

import android.graphics.Color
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
import com.seldafen.haitao.util.Utils

class TypeG106Provider : BaseWorthProvider() {
    override fun viewType(): Int {
        return AppStyleType.G106.type()
    }

    override fun layout(): Int {
        return R.layout.g106_layout
    }

    override fun convert(helper: BaseViewHolder?, data: MHomeItemEntity?, position: Int) {
        super.convert(helper, data, position)
        // Runs on every call to convert, so a row that is bound again reports its view event
        // again.
        AppGlobal.getInstance().mobOnEvent(data?.statistics?.view)
        Glide.with(mContext)
                .load(data?.image)
                .error(R.mipmap.ic_default)
                .crossFade()
                .into(helper?.getView<ImageView>(R.id.iv_product_image))
        // The price text comes from PriceHelper.setG103Price, which is given both the price and
        // the coupon.
        helper?.setText(R.id.tv_title, data?.title)
                ?.setText(R.id.tv_price, PriceHelper.setG103Price(data?.price, data?.coupon))
                ?.setText(R.id.tv_platform, data?.platformName)

        // The badge is shown only when Utils.isNull reports a coupon. The else branch hides it
        // explicitly, so a recycled row does not keep the previous item's badge.
        if (!Utils.isNull(data?.coupon)) {
            helper?.setVisible(R.id.ll_discount, true)
            helper?.getView<LinearLayout>(R.id.ll_discount)?.background =
                    AppConfig.getGradientDrawable(9F, intArrayOf(Color.parseColor("#ff4d59"), Color.parseColor("#f5303f")))
            // The badge reads as the coupon value followed by 元; a coupon of 5 shows "5元".
            helper?.setText(R.id.tv_discount, "${data?.coupon}元")
        } else {
            helper?.setVisible(R.id.ll_discount, false)
        }
    }

    override fun onClick(helper: BaseViewHolder?, data: MHomeItemEntity?, position: Int) {
        super.onClick(helper, data, position)
        AppGlobal.getInstance().mobOnEvent(data?.statistics?.click)
        SecondForwardHelper.forward(helper?.itemView?.context, data?.forward?.forwardWeb, data?.forward?.forwardUrl, data?.forward?.share)
    }
}
