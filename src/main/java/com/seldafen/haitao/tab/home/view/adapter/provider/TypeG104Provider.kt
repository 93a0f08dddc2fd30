/*
 * Binds one G104 product row, whose rank badges stop at the top three. After the view statistic,
 * it loads the image and builds a title with the platform name inlined as a styled tag. It formats
 * the price together with the coupon, then shows or collapses the coupon badge and the monthly
 * sales line. Taps report the click statistic and forward through SecondForwardHelper.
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
import com.seldafen.haitao.util.AddTagUtil
import com.seldafen.haitao.util.PriceHelper
import com.seldafen.haitao.util.Utils

/**
 *  G104 样式的商品条目
 */
class TypeG104Provider : BaseWorthProvider() {

    override fun viewType(): Int {
        return AppStyleType.G104.type()
    }

    override fun layout(): Int {
        return R.layout.g104_layout
    }

    override fun convert(helper: BaseViewHolder?, data: MHomeItemEntity?, position: Int) {
        super.convert(helper, data, position)
        //数据统计
        AppGlobal.getInstance().mobOnEvent(data?.statistics?.view)
        // Only positions 0 to 2 get top1 to top3. Position 3 and beyond fall to else and lose any
        // badge, so position 3 has none here, whereas G101 would show top4.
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

            else -> {
                helper?.setBackgroundRes(R.id.iv_tag, 0)
            }
        }

        //图片
        Glide.with(mContext)
                .load(data?.image)
                .error(R.mipmap.ic_default)
                .crossFade()
                .into(helper?.getView<ImageView>(R.id.iv_product_image))

        //标题，加平台样式
        helper?.setText(R.id.tv_title, AddTagUtil.getInlandTitle(mContext, data?.title, data?.platformName, Color.parseColor("#ffffff"), AppConfig.getRoundShape(2f, Color.parseColor("#f5303e"))))
                // 价格
                ?.setText(R.id.tv_price, PriceHelper.setG103Price(data?.price, data?.coupon))

        //优惠券
        if (!Utils.isNull(data?.coupon)) {
            // Unlike G103, the coupon badge uses setGone, so it collapses and takes no space when
            // there is no coupon.
            helper?.setGone(R.id.ll_discount, true)
            helper?.getView<LinearLayout>(R.id.ll_discount)?.background = AppConfig.getGradientDrawable(9f, intArrayOf(Color.parseColor("#ff4d59"), Color.parseColor("#f5303f")))
            // A coupon of 10, for example, is shown as 10元.
            helper?.setText(R.id.tv_discount, data?.coupon.toString() + "元")
        } else {
            helper?.setGone(R.id.ll_discount, false)
        }


        //销量
        if (!Utils.isNull(data?.monthSales)) {
            // The sales line is shown only when Utils.isNull reports monthSales as present, with
            // the monthly-sales prefix before the value.
            helper?.setGone(R.id.tv_sell, true)
                    ?.setText(R.id.tv_sell, "月售" + data?.monthSales)
        } else {
            // Collapsing the line here stops a recycled row from showing the previous item's
            // sales.
            helper?.setGone(R.id.tv_sell, false)
        }
    }

    override fun onClick(helper: BaseViewHolder?, data: MHomeItemEntity?, position: Int) {
        super.onClick(helper, data, position)
        //数据统计
        AppGlobal.getInstance().mobOnEvent(data?.statistics?.click)
        // Forward fields are read null-safely, so a missing forward block yields null arguments.
        val forwardModule = data?.forward
        SecondForwardHelper.forward(helper?.itemView?.context, forwardModule?.forwardWeb, forwardModule?.forwardUrl, forwardModule?.share)
    }

}
