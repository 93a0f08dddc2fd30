/*
 * Binds one G301-style home-feed item into g301_layout and opens its target when tapped. The
 * hasDiscount flag, set through a chaining setter, chooses whether a hidden promotion badge keeps
 * its space or collapses. convert loads the image with the holder's own context, fills the title
 * and price, then shows or hides the promotion badge and the mark tag. onClick logs the click
 * statistic and forwards through SecondForwardHelper.
 */
package com.seldafen.haitao.tab.home.view.adapter.provider

import android.graphics.Color
import android.text.TextUtils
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

class TypeG301Provider : BaseWorthProvider() {
    /**
     * False by default, which makes a missing badge collapse with setGone.
     */
    private var hasDiscount: Boolean = false
    /**
     * Returns this so the call can follow construction directly, as in
     * TypeG301Provider().hasDiscount(true).
     */
    fun hasDiscount(hasDiscount: Boolean): TypeG301Provider {
        this.hasDiscount = hasDiscount
        return this
    }

    override fun viewType(): Int {
        return AppStyleType.G301.type()
    }

    override fun layout(): Int {
        return R.layout.g301_layout
    }

    override fun convert(helper: BaseViewHolder?, item: MHomeItemEntity?, position: Int) {
        super.convert(helper, item, position)
        AppGlobal.getInstance().mobOnEvent(item?.statistics?.view)

        Glide.with(helper?.itemView?.context)
                .load(item?.image)
                .error(R.mipmap.ic_default)
                .crossFade()
                .into(helper?.getView<ImageView>(R.id.iv_product_image))
        // The price is always built from rmbPrice alone, with null passed as the original price,
        // whatever the promotion state.
        helper?.setText(R.id.tv_title, item?.title)
                ?.setText(R.id.tv_price, PriceHelper.setG301Price(item?.rmbPrice, null))

        // TextUtils.isEmpty treats both null and "" as having no promotion.
        if (!TextUtils.isEmpty(item?.promotionName)) {
            helper?.setText(R.id.tv_discount, item?.promotionName)
            // With hasDiscount set, setVisible hides the label as INVISIBLE, keeping its space so rows
            // line up. Otherwise setGone collapses it.
            when {
                hasDiscount -> helper?.setVisible(R.id.tv_discount, true)
                else -> helper?.setGone(R.id.tv_discount, true)
            }
            // The gradient colours are passed as ARGB ints directly rather than parsed from
            // strings.
            helper?.getView<TextView>(R.id.tv_discount)?.background =
                    AppConfig.getGradientDrawable(9F, intArrayOf(-45734, -710087))
        } else {
            when {
                // Without a promotion, setVisible(false) leaves the badge INVISIBLE in hasDiscount
                // mode, while setGone(false) removes it from the layout otherwise.
                hasDiscount -> {  helper?.setVisible(R.id.tv_discount, false) }
                else -> helper?.setGone(R.id.tv_discount, false)
            }
        }


        // The tag is shown only when Utils.isNull reports a mark. Hiding it in the else branch
        // clears a recycled row's old tag.
        if (!Utils.isNull(item?.mark)) {
            helper?.setText(R.id.tv_tag, item?.mark)
            helper?.setGone(R.id.tv_tag, true)
            helper?.getView<TextView>(R.id.tv_tag)?.background = AppConfig.getGradientDrawable(
                    intArrayOf(Color.parseColor("#b95ffe"), Color.parseColor("#ab67ff")), 7, 0, 0, 7)
        } else {
            helper?.setGone(R.id.tv_tag, false)
        }
    }

    override fun onClick(helper: BaseViewHolder?, data: MHomeItemEntity?, position: Int) {
        super.onClick(helper, data, position)
        AppGlobal.getInstance().mobOnEvent(data?.statistics?.click)
        SecondForwardHelper.forward(helper?.itemView?.context, data?.forward?.forwardWeb, data?.forward?.forwardUrl, data?.forward?.share)
    }
}
