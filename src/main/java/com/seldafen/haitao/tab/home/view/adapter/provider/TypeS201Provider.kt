/*
 * Binds an S201-style home feed item into its card. On each bind it sends the item's view
 * statistic, loads the item image with Glide, and fills the title and subtitle over a fixed bottom
 * background. It then shows or hides a gradient tag depending on the label. A tap sends the click
 * statistic and passes the item's forward data to SecondForwardHelper. viewType and layout tell
 * the BaseWorthProvider adapter which items this provider draws and which layout it inflates.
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

class TypeS201Provider : BaseWorthProvider() {

    override fun viewType(): Int {
        return AppStyleType.S201.type()
    }

    /**
     * super.convert runs first, so anything the base class sets can be overridden by the text,
     * colours and backgrounds below. The view event fires on every bind, so a recycled row that
     * scrolls back into view sends it again.
     */
    override fun convert(helper: BaseViewHolder?, data: MHomeItemEntity?, position: Int) {
        super.convert(helper, data, position)
        AppGlobal.getInstance().mobOnEvent(data?.statistics?.view)
        // If the load fails, ic_default is shown in the product image slot instead.
        Glide.with(mContext)
                .load(data?.image)
                .error(R.mipmap.ic_default)
                .crossFade()
                .into(helper?.getView(R.id.iv_product_image))
        //底部widget和文案
        helper?.setText(R.id.tv_name, data?.title)
                ?.setText(R.id.tv_product_title, data?.subtitle)
                ?.setTextColor(R.id.tv_product_title, Color.parseColor("#ffeae7"))
                ?.setBackgroundRes(R.id.ctl_bottom, R.mipmap.type_s201_bg)
        //标签
        if (!Utils.isNull(data?.label)) {
            // Both branches set visibility explicitly because a recycled holder keeps the tag
            // state of the item it showed before.
            helper?.setText(R.id.tv_tag, data?.label)
                    ?.setTextColor(R.id.tv_tag, Color.parseColor("#943949"))
            helper?.setGone(R.id.tv_tag, true)
            // The tag background is built by AppConfig.getGradientDrawable from 9f and two fixed
            // colours.
            helper?.getView<TextView>(R.id.tv_tag)?.background = AppConfig.getGradientDrawable(9f,
                    intArrayOf(Color.parseColor("#ffe3cc"),
                            Color.parseColor("#fcdec6")))
        } else {
            helper?.setGone(R.id.tv_tag, false)
        }
    }

    /**
     * Sends the click statistic and then forwards with the web flag, URL and share data of
     * data.forward. Each argument is read null-safely, so a missing forward reaches
     * SecondForwardHelper as nulls.
     */
    override fun onClick(helper: BaseViewHolder?, data: MHomeItemEntity?, position: Int) {
        super.onClick(helper, data, position)
        AppGlobal.getInstance().mobOnEvent(data?.statistics?.click)
        val forwardModule = data?.forward
        SecondForwardHelper.forward(helper?.itemView?.context, forwardModule?.forwardWeb,
                forwardModule?.forwardUrl, forwardModule?.share)
    }

    override fun layout(): Int {
        return R.layout.s201_layout

    }

}
