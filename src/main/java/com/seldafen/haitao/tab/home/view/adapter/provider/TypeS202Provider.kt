/*
 * Binds an S202-style home feed item, following the same steps as the S201 card. Each bind sends
 * the view statistic, loads the image with an ic_default fallback, and sets the title and subtitle
 * on the type_s202_bg bottom. A gradient tag is shown only for a labelled item. A click sends the
 * click statistic and hands data.forward to SecondForwardHelper. The card differs from S201 only
 * in its subtitle colour, bottom background and tag gradient colours.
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
import com.seldafen.haitao.util.Utils

class TypeS202Provider : BaseWorthProvider() {

    override fun viewType(): Int {
        return AppStyleType.S202.type()
    }

    /**
     * The base class binds first; the view statistic is then sent on every bind, including rebinds
     * of recycled rows.
     */
    override fun convert(helper: BaseViewHolder?, data: MHomeItemEntity?, position: Int) {
        super.convert(helper, data, position)
        AppGlobal.getInstance().mobOnEvent(data?.statistics?.view)
        Glide.with(mContext)
                .load(data?.image)
                .error(R.mipmap.ic_default)
                .crossFade()
                .into(helper?.getView(R.id.iv_product_image))

        // These are the same view ids as the S201 card, recoloured for this style through the
        // subtitle colour and the bottom background resource.
        helper?.setText(R.id.tv_name, data?.title)
                ?.setText(R.id.tv_product_title, data?.subtitle)
                ?.setTextColor(R.id.tv_product_title, Color.parseColor("#eaf2ff"))
                ?.setBackgroundRes(R.id.ctl_bottom, R.mipmap.type_s202_bg)
        //标签
        if (!Utils.isNull(data?.label)) {
            // Setting text, colour, visibility and background on each bind keeps a recycled holder
            // from showing the previous item's tag.
            helper?.setText(R.id.tv_tag, data?.label)
                    ?.setTextColor(R.id.tv_tag, Color.parseColor("#943949"))
            helper?.setGone(R.id.tv_tag, true)
            // This uses the same 9f argument as S201 but a different pair of gradient colours.
            helper?.getView<TextView>(R.id.tv_tag)?.background =
                    AppConfig.getGradientDrawable(9f,
                            intArrayOf(Color.parseColor("#fce7cb"),
                                    Color.parseColor("#fff6d5")))
        } else {
            // The hide branch is needed because the holder may still show a tag left over from an
            // earlier labelled item.
            helper?.setGone(R.id.tv_tag, false)
        }
    }

    /**
     * Forwarding uses data.forward only; the click statistic is sent before navigation starts.
     */
    override fun onClick(helper: BaseViewHolder?, data: MHomeItemEntity?, position: Int) {
        super.onClick(helper, data, position)
        AppGlobal.getInstance().mobOnEvent(data?.statistics?.click)
        val forwardModule = data?.forward
        SecondForwardHelper.forward(helper?.itemView?.context, forwardModule?.forwardWeb,
                forwardModule?.forwardUrl, forwardModule?.share)
    }

    /**
     * This returns the s201 layout, so both styles inflate the same view tree and share its ids.
     */
    override fun layout(): Int {
        return R.layout.s201_layout
    }
}
