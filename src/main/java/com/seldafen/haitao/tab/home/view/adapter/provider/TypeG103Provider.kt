/*
 * Binds one G103 product row. After the view statistic, it sets a rank badge for the first five
 * layout positions and loads the image. It then fills the title, the coupon-aware price and the
 * platform, followed by the coupon badge and subtitle chip. Both branches of each optional view
 * set its state, so recycled rows start clean. Taps report the click statistic and forward through
 * SecondForwardHelper.
 */
package com.seldafen.haitao.tab.home.view.adapter.provider

import android.graphics.Color
import android.widget.ImageView
import android.widget.LinearLayout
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

/**
 *  G103 样式的商品条目
 */
class TypeG103Provider : BaseWorthProvider() {
    override fun viewType(): Int {
        return AppStyleType.G103.type()
    }

    override fun layout(): Int {
        return R.layout.g103_layout
    }

    override fun convert(helper: BaseViewHolder?, data: MHomeItemEntity?, position: Int) {
        super.convert(helper, data, position)
        //数据统计
        AppGlobal.getInstance().mobOnEvent(data?.statistics?.view)
        // Positions 0 to 4 map to top1 to top5, so position 4 gets top5. All other positions, and
        // a null holder, go to else.
        when (helper?.layoutPosition) {
            0 -> {
                helper.setBackgroundRes(R.id.iv_tag, R.mipmap.top1)
            }
            1 -> {
                helper.setBackgroundRes(R.id.iv_tag, R.mipmap.top2)
            }
            2 -> {
                helper.setBackgroundRes(R.id.iv_tag, R.mipmap.top3)
            }
            3 -> {
                helper.setBackgroundRes(R.id.iv_tag, R.mipmap.top4)
            }
            4 -> {
                helper.setBackgroundRes(R.id.iv_tag, R.mipmap.top5)
            }
            else -> {
                // Clears any badge left from an earlier bind of this recycled holder.
                helper?.setBackgroundRes(R.id.iv_tag, 0)
            }
        }


        //图片
        Glide.with(mContext)
                .load(data?.image)
                .error(R.mipmap.ic_default)
                .crossFade()
                .into(helper?.getView<ImageView>(R.id.iv_product_image))

        //标题，价格，平台
        helper?.setText(R.id.tv_title, data?.title)
                ?.setText(R.id.tv_price, PriceHelper.setG103Price(data?.price, data?.coupon))
                ?.setText(R.id.tv_platform, data?.platformName)

        //优惠券
        if (!Utils.isNull(data?.coupon)) {
            // The badge is shown only when Utils.isNull reports a coupon. setVisible(false) in the
            // else branch keeps the badge's space reserved.
            helper?.setVisible(R.id.ll_discount, true)
            helper?.getView<LinearLayout>(R.id.ll_discount)?.background = AppConfig.getGradientDrawable(9f, intArrayOf(Color.parseColor("#ff4d59"), Color.parseColor("#f5303f")))
            // The coupon is written with a yuan suffix, so a coupon of 5 gives 5元.
            helper?.setText(R.id.tv_discount, data?.coupon.toString() + "元")
        } else {
            helper?.setVisible(R.id.ll_discount, false)
        }

        //精品
        if (!Utils.isNull(data?.subtitle)) {
            // Here Utils.isNull decides whether the subtitle chip appears, whereas G101 only
            // checks for null.
            helper?.setVisible(R.id.item_subtitle, true)
                    ?.setText(R.id.item_subtitle, data?.subtitle)
            helper?.getView<TextView>(R.id.item_subtitle)?.background = AppConfig.getRoundShape(9f, Color.parseColor("#fff3f4"))
        } else {
            helper?.setVisible(R.id.item_subtitle, false)
        }
    }

    override fun onClick(helper: BaseViewHolder?, data: MHomeItemEntity?, position: Int) {
        super.onClick(helper, data, position)
        //数据统计
        AppGlobal.getInstance().mobOnEvent(data?.statistics?.click)
        // A missing forward block passes null arguments to SecondForwardHelper, and that helper
        // decides what happens next.
        val forwardModule = data?.forward
        SecondForwardHelper.forward(helper?.itemView?.context, forwardModule?.forwardWeb, forwardModule?.forwardUrl, forwardModule?.share)
    }
}
