/*
 * Binds a home item to the b201 layout with a product image, a logo from the item's icon, a title
 * and a subtitle, plus an optional rounded label. Like the other providers, it logs the view
 * statistic on each bind. On a tap, it logs the click statistic and forwards through
 * SecondForwardHelper.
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
import com.seldafen.haitao.util.Utils

class TypeB201Provider : BaseWorthProvider() {
    override fun viewType(): Int = AppStyleType.B201.type()

    override fun layout(): Int = R.layout.b201_layout

    override fun convert(helper: BaseViewHolder?, data: MHomeItemEntity?, position: Int) {
        super.convert(helper, data, position)
        AppGlobal.getInstance().mobOnEvent(data?.statistics?.view)
        Glide.with(mContext)
                .load(data?.image)
                .error(R.mipmap.ic_default)
                .crossFade()
                .into(helper?.getView(R.id.iv_product_image) as ImageView?)
        // The logo gets the same ic_default fallback as the product image.
        Glide.with(mContext)
                .load(data?.icon)
                .error(R.mipmap.ic_default)
                .crossFade()
                .into(helper?.getView(R.id.iv_logo) as ImageView?)
        helper?.setText(R.id.tv_title, data?.title)
                ?.setText(R.id.tv_gold, "| ${data?.subtitle ?: ""}")
                ?.setTextColor(R.id.tv_gold, Color.parseColor("#656565"))

        // The label shows with a 9-radius rounded background only when present. It is hidden
        // otherwise, so a reused row does not keep an old label.
        if (!Utils.isNull(data?.label)) {
            helper?.setText(R.id.tv_label, data?.label)
            helper?.setGone(R.id.tv_label, true)
            val labelView = helper?.getView(R.id.tv_label) as TextView?
            labelView?.background = AppConfig.getRoundShape(9F, Color.parseColor("#fff3f4"))
        } else helper?.setGone(R.id.tv_label, false)
    }

    override fun onClick(helper: BaseViewHolder?, data: MHomeItemEntity?, position: Int) {
        super.onClick(helper, data, position)
        AppGlobal.getInstance().mobOnEvent(data?.statistics?.click)
        val forward = data?.forward
        SecondForwardHelper.forward(helper?.itemView?.context, forward?.forwardWeb,
                forward?.forwardUrl, forward?.share)
    }
}
