/*
 * Binds an S203-style home feed item using the a201 layout. Each bind sends the view statistic and
 * loads the image with an ic_default fallback. It writes the title into tv_name and the subtitle
 * into tv_price, colours both, and sets the type_s203_bg bottom background. Unlike the S201 and
 * S202 cards, it has no label handling. The subtitle always gets a gradient background. A click
 * sends the click statistic and forwards through SecondForwardHelper with data.forward.
 */
package com.seldafen.haitao.tab.home.view.adapter.provider

import android.graphics.Color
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

class TypeS203Provider : BaseWorthProvider() {

    override fun viewType(): Int {
        return AppStyleType.S203.type()
    }

    /**
     * The base class binds first, and the view statistic is sent on every bind.
     */
    override fun convert(helper: BaseViewHolder?, data: MHomeItemEntity?, position: Int) {
        super.convert(helper, data, position)
        AppGlobal.getInstance().mobOnEvent(data?.statistics?.view)
        Glide.with(mContext)
                .load(data?.image)
                .error(R.mipmap.ic_default)
                .crossFade()
                .into(helper?.getView(R.id.iv_product_image))
        //底部widget和文案
        helper?.setText(R.id.tv_name, data?.title)
                ?.setText(R.id.tv_price, data?.subtitle)
                ?.setTextColor(R.id.tv_name, Color.parseColor("#f7fbff"))
                ?.setTextColor(R.id.tv_price, Color.parseColor("#ab4c5d"))
                ?.setBackgroundRes(R.id.ctl_bottom, R.mipmap.type_s203_bg)
        // This gradient is applied unconditionally, even when the subtitle is null. The price chip
        // therefore keeps its background whether or not there is text in it.
        helper?.getView<TextView>(R.id.tv_price)?.background =
                AppConfig.getGradientDrawable(10f,
                        intArrayOf(Color.parseColor("#feeddb"),
                                Color.parseColor("#ede2d9")))
    }

    /**
     * The forward data is read before the statistic is sent. The statistic call does not use it,
     * so this order has no effect on the result.
     */
    override fun onClick(helper: BaseViewHolder?, data: MHomeItemEntity?, position: Int) {
        super.onClick(helper, data, position)
        val forwardModule = data?.forward
        AppGlobal.getInstance().mobOnEvent(data?.statistics?.click)
        SecondForwardHelper.forward(helper?.itemView?.context, forwardModule?.forwardWeb,
                forwardModule?.forwardUrl, forwardModule?.share)

    }

    /**
     * This style inflates a201_layout, which supplies the tv_price view that the S201/S202 layout
     * binding does not use.
     */
    override fun layout(): Int {
        return R.layout.a201_layout
    }
}
