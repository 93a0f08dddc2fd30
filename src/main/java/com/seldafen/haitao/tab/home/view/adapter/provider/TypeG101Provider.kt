/*
 * Binds one home-feed product row in the G101 layout and opens its target on tap. convert reports
 * the view statistic first. It then sets a rank badge for the first five layout positions, loads
 * the image, and fills the title, platform, price, promotion label, campaign tag and subtitle
 * chip. Each optional view is set in both branches, so a recycled row never keeps the last item's
 * badge, text or visibility. onClick reports the click statistic and hands the item's forward
 * fields to SecondForwardHelper.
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

/**
 *  G101 样式的商品条目
 */
class TypeG101Provider : BaseWorthProvider() {


    /**
     * The multi-type adapter uses this key to pick this provider and its layout for G101 items.
     */
    override fun viewType(): Int {
        return AppStyleType.G101.type()
    }

    override fun layout(): Int {
        return R.layout.g101_layout
    }

    override fun convert(helper: BaseViewHolder?, data: MHomeItemEntity?, position: Int) {
        super.convert(helper, data, position)

        //数据统计
        AppGlobal.getInstance().mobOnEvent(data?.statistics?.view)
        // Rows at layout positions 0 to 4 get the top1 to top5 rank badges, so the third row
        // (position 2) shows top3. A null holder also falls to else, where the safe call does
        // nothing.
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
                // Resource 0 clears the badge. Without it, a recycled holder that once sat in the
                // top five would keep its old image.
                helper?.setBackgroundRes(R.id.iv_tag, 0)
            }
        }

        //图片
        Glide.with(mContext)
                .load(data?.image)
                .error(R.mipmap.ic_default)
                .crossFade()
                .into(helper?.getView<ImageView>(R.id.iv_product_image))


        //标题
        helper?.setText(R.id.tv_title, data?.title)
                ?.setText(R.id.tv_platform, data?.platformName)

        //优惠活动
        if (data?.promotionName != null) {
            // setVisible switches between visible and invisible, so the promotion label keeps its
            // space when hidden. The campaign tag below uses setGone and collapses instead.
            helper?.setVisible(R.id.tv_discount, true)
            // With a promotion, the price is formatted with null as the original price. The else
            // branch passes rmbOriginPrice instead.
            helper?.setText(R.id.tv_discount, data.promotionName)?.setText(R.id.tv_price, PriceHelper.setG101Price(data.rmbPrice, null))
            helper?.getView<TextView>(R.id.tv_discount)?.background = AppConfig.getGradientDrawable(9f, intArrayOf(-0xb2a6, -0xad5c7))
        } else {
            helper?.setVisible(R.id.tv_discount, false)?.setText(R.id.tv_price, PriceHelper.setG101Price(data?.rmbPrice, data?.rmbOriginPrice))
        }

        //大促活动
        if (data?.mark != null) {
            helper?.setText(R.id.tv_tag, data.mark)
            helper?.setGone(R.id.tv_tag, true)
            helper?.getView<TextView>(R.id.tv_tag)?.background = AppConfig.getGradientDrawable(intArrayOf(Color.parseColor("#b95ffe"), Color.parseColor("#ab67ff")), 0, 4, 4, 0)
        } else {
            helper?.setGone(R.id.tv_tag, false)

        }


        //精品
        if (data?.subtitle != null) {
            // The subtitle chip is filled, shown and given a 9f round background whenever subtitle
            // is non-null, so an empty string still shows an empty chip.
            helper?.setText(R.id.item_subtitle, data.subtitle)
            helper?.setVisible(R.id.item_subtitle, true)
            helper?.getView<TextView>(R.id.item_subtitle)?.background = AppConfig.getRoundShape(9f, Color.parseColor("#fff3f4"))
        } else {
            helper?.setVisible(R.id.item_subtitle, false)

        }
    }

    override fun onClick(helper: BaseViewHolder?, data: MHomeItemEntity?, position: Int) {
        super.onClick(helper, data, position)

        //数据统计
        AppGlobal.getInstance().mobOnEvent(data?.statistics?.click)
        // Every forward field is read null-safely, so a missing item or forward block passes nulls
        // to SecondForwardHelper instead of throwing here.
        val forwardModule = data?.forward
        SecondForwardHelper.forward(helper?.itemView?.context, forwardModule?.forwardWeb, forwardModule?.forwardUrl, forwardModule?.share)
    }


}
