/*
 * Binds one home item to the a201 layout: loads its image, sets title and subtitle text with fixed
 * colors and backgrounds, and shows a gradient tag only when the item has a mark. Each bind logs
 * the item's view statistic. Each tap logs its click statistic before SecondForwardHelper opens
 * the item's forward target.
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

class TypeA201Provider : BaseWorthProvider() {
    override fun viewType(): Int = AppStyleType.A201.type()

    override fun layout(): Int = R.layout.a201_layout

    override fun convert(helper: BaseViewHolder?, data: MHomeItemEntity?, position: Int) {
        super.convert(helper, data, position)
        // Fires on every bind, so a row scrolled back into view logs again.
        AppGlobal.getInstance().mobOnEvent(data?.statistics?.view)
        // Falls back to ic_default when the image fails to load.
        Glide.with(mContext)
                .load(data?.image)
                .error(R.mipmap.ic_default)
                .crossFade()
                .into(helper?.getView(R.id.iv_product_image) as ImageView?)
        helper?.setText(R.id.tv_title, data?.title)
                ?.setText(R.id.tv_gold, data?.subtitle)
                ?.setTextColor(R.id.tv_gold, Color.parseColor("#ab4c5d"))
                ?.setBackgroundRes(R.id.ctl_bottom, R.mipmap.type_a201_bg)

        val goldView = helper?.getView(R.id.tv_gold) as TextView?
        goldView?.background = AppConfig.getGradientDrawable(10F, intArrayOf(
                Color.parseColor("#feeddb"),
                Color.parseColor("#ede2d9")))

        // setGone with true makes the tag visible. The else branch hides it again, which a
        // recycled holder needs when its previous item had a mark.
        if (!Utils.isNull(data?.mark)) {
            helper?.setText(R.id.tv_tag, data?.mark)
            helper?.setGone(R.id.tv_tag, true)
            val tagView = helper?.getView(R.id.tv_tag) as TextView?
            tagView?.background = AppConfig.getGradientDrawable(intArrayOf(
                    Color.parseColor("#fe4f5b"),
                    Color.parseColor("#ff8c64")), 7, 0, 0, 7)
        } else helper?.setGone(R.id.tv_tag, false)
    }

    override fun onClick(helper: BaseViewHolder?, data: MHomeItemEntity?, position: Int) {
        super.onClick(helper, data, position)
        val forward = data?.forward
        AppGlobal.getInstance().mobOnEvent(data?.statistics?.click)
        // The forward fields may all be null when the item has no forward data.
        SecondForwardHelper.forward(helper?.itemView?.context, forward?.forwardWeb,
                forward?.forwardUrl, forward?.share)
    }
}
