/*
 * Binds one G202-style home-feed item into g202_layout and opens its target when tapped. convert
 * runs the base binding, logs the view statistic, loads the image, and fills the title and
 * platform. It then chooses the price format by whether a promotion exists and shows an optional
 * mark tag. onClick logs the click statistic and forwards through SecondForwardHelper.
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
import com.seldafen.haitao.util.Utils

class TypeG202Provider : BaseWorthProvider() {
    override fun viewType(): Int {
        return AppStyleType.G202.type()
    }

    override fun layout(): Int {
        return R.layout.g202_layout
    }

    override fun convert(helper: BaseViewHolder?, data: MHomeItemEntity?, position: Int) {
        super.convert(helper, data, position)
        AppGlobal.getInstance().mobOnEvent(data?.statistics?.view)
        Glide.with(mContext)
                .load(data?.image)
                .error(R.mipmap.ic_default)
                .crossFade()
                .into(helper?.getView<ImageView>(R.id.iv_product_image))
        helper?.setText(R.id.tv_title, data?.title)
                ?.setText(R.id.tv_platform, data?.platformName)
        //优惠
        if (!Utils.isNull(data?.promotionName)) {
            // With a promotion, the badge is shown and the price is built from rmbPrice alone,
            // with null passed as the original price. Without a promotion, rmbOriginPrice is
            // passed too, so the original price is handed over only when no badge is shown.
            helper?.setGone(R.id.tv_discount, true)
                    ?.setText(R.id.tv_price, PriceHelper.setG201Price(data?.rmbPrice, null))
            helper?.getView<TextView>(R.id.tv_discount)?.background =
                    AppConfig.getGradientDrawable(9F, intArrayOf(Color.parseColor("#ff515d"), Color.parseColor("#f5303f")))
            helper?.setText(R.id.tv_discount, data?.promotionName)

        } else {
            // Hiding the badge here, as well as showing it above, keeps a recycled row from
            // carrying the previous item's badge.
            helper?.setGone(R.id.tv_discount, false)
                    ?.setText(R.id.tv_price, PriceHelper.setG201Price(data?.rmbPrice, data?.rmbOriginPrice))
        }
        //展示标签
        if (!Utils.isNull(data?.mark)) {
            // The tag is shown only when Utils.isNull reports a mark. Its gradient comes from
            // AppConfig.getGradientDrawable with the arguments 7, 0, 0, 7.
            helper?.setText(R.id.tv_tag, data?.mark)
            helper?.setGone(R.id.tv_tag, true)
            helper?.getView<TextView>(R.id.tv_tag)?.background = AppConfig.getGradientDrawable(
                    intArrayOf(Color.parseColor("#b95ffe"), Color.parseColor("#ab67ff")), 7, 0, 0, 7)
        } else {
            // This explicit hide clears a tag left over from an earlier item bound to the same
            // holder.
            helper?.setGone(R.id.tv_tag, false)
        }
    }

    override fun onClick(helper: BaseViewHolder?, data: MHomeItemEntity?, position: Int) {
        super.onClick(helper, data, position)
        AppGlobal.getInstance().mobOnEvent(data?.statistics?.click)
        SecondForwardHelper.forward(helper?.itemView?.context, data?.forward?.forwardWeb, data?.forward?.forwardUrl, data?.forward?.share)
    }
}
