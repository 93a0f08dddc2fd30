/*
 * Binds a home item to the same a201 layout as TypeA201Provider but with its own view type, a
 * light title color, the type_a202 bottom background and different gradient colors for the
 * subtitle and tag. The view statistic is logged on every bind and the click statistic on each
 * tap, which then forwards through SecondForwardHelper.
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

class TypeA202Provider : BaseWorthProvider() {
    override fun viewType(): Int = AppStyleType.A202.type()

    /**
     * Shares the a201 layout, so the view ids used below must match that layout.
     */
    override fun layout(): Int = R.layout.a201_layout

    override fun convert(helper: BaseViewHolder?, data: MHomeItemEntity?, position: Int) {
        super.convert(helper, data, position)
        AppGlobal.getInstance().mobOnEvent(data?.statistics?.view)
        Glide.with(mContext)
                .load(data?.image)
                .error(R.mipmap.ic_default)
                .crossFade()
                .into(helper?.getView(R.id.iv_product_image) as ImageView?)
        // The whole chain is skipped when helper is null.
        helper?.setText(R.id.tv_title, data?.title)
                ?.setText(R.id.tv_gold, data?.subtitle)
                ?.setTextColor(R.id.tv_title, Color.parseColor("#f7fbff"))
                ?.setTextColor(R.id.tv_gold, Color.parseColor("#ab4c5d"))
                ?.setBackgroundRes(R.id.ctl_bottom, R.mipmap.type_a202_bg)

        val goldView = helper?.getView(R.id.tv_gold) as TextView?
        goldView?.background = AppConfig.getGradientDrawable(10F, intArrayOf(
                Color.parseColor("#fce8cc"),
                Color.parseColor("#fef6d5")))

        // The tag is shown only when Utils.isNull says mark is present. Otherwise it is hidden, so
        // a recycled row drops a stale tag.
        if (!Utils.isNull(data?.mark)) {
            helper?.setText(R.id.tv_tag, data?.mark)
            helper?.setGone(R.id.tv_tag, true)
            val tagView = helper?.getView(R.id.tv_tag) as TextView?
            tagView?.background = AppConfig.getGradientDrawable(intArrayOf(
                    Color.parseColor("#ab67ff"),
                    Color.parseColor("#b95ffe")), 7, 0, 0, 7)
        } else helper?.setGone(R.id.tv_tag, false)

    }

    override fun onClick(helper: BaseViewHolder?, data: MHomeItemEntity?, position: Int) {
        super.onClick(helper, data, position)
        val forward = data?.forward
        AppGlobal.getInstance().mobOnEvent(data?.statistics?.click)
        // Uses the item view's own context, not mContext, to start navigation.
        SecondForwardHelper.forward(helper?.itemView?.context, forward?.forwardWeb,
                forward?.forwardUrl, forward?.share)
    }
}
