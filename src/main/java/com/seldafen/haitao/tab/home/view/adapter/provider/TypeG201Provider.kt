/*
 * Binds one G201-style ranked home-feed item into g201_layout and opens its target when tapped.
 * convert runs the base binding and logs the view statistic. It then marks the first three rows
 * with rank images, loads the product image, and fills title, platform, price and promotion in one
 * chained call. onClick logs the click statistic and passes the forward fields to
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
import com.seldafen.haitao.util.PriceUtil

class TypeG201Provider : BaseWorthProvider() {
    override fun viewType(): Int {
        return AppStyleType.G201.type()
    }

    override fun layout(): Int {
        return R.layout.g201_layout
    }

    override fun convert(helper: BaseViewHolder, data: MHomeItemEntity?, position: Int) {
        super.convert(helper, data, position)
        AppGlobal.getInstance().mobOnEvent(data?.statistics?.view)
        // The rank comes from the holder's layoutPosition, not from the position argument. Layout
        // positions 0, 1 and 2 get top1, top2 and top3, so the third row shows top3.
        when (helper.layoutPosition) {
            0 -> {
                helper.setBackgroundRes(R.id.tv_tag, R.mipmap.top1)
            }
            1 -> {
                helper.setBackgroundRes(R.id.tv_tag, R.mipmap.top2)
            }
            2 -> {
                helper.setBackgroundRes(R.id.tv_tag, R.mipmap.top3)
            }
            else -> {
                // Resource 0 clears the background, so a recycled holder at position 3 or later
                // drops any rank image it showed before.
                helper.setBackgroundRes(R.id.tv_tag, 0)
            }
        }
        //显示商品的基本信息
        Glide.with(mContext)
                .load(data?.image)
                .error(R.mipmap.ic_default)
                .crossFade()
                .into(helper.getView<ImageView>(R.id.iv_product_image))
        // Each setGone keeps its view visible only when the value is non-null, so an empty string
        // still counts as present. The price is built by PriceUtil.getPrice from the RMB price and
        // the RMB original price. The discount background at the end of the chain is set even when
        // tv_discount is gone.
        helper.setText(R.id.tv_title, data?.title)
                .setText(R.id.tv_platform, data?.platformName)
                .setGone(R.id.tv_platform, data?.platformName != null)
                .setText(R.id.tv_price, PriceUtil.getPrice(helper.itemView.context, data?.rmbPrice, data?.rmbOriginPrice))
                .setText(R.id.tv_discount, data?.promotionName)
                .setGone(R.id.tv_discount, data?.promotionName != null)
                .getView<TextView>(R.id.tv_discount)
                .background = AppConfig.getGradientDrawable(9F, intArrayOf(Color.parseColor("#ff515d"), Color.parseColor("#f5303f")))
    }

    override fun onClick(helper: BaseViewHolder?, data: MHomeItemEntity?, position: Int) {
        super.onClick(helper, data, position)
        AppGlobal.getInstance().mobOnEvent(data?.statistics?.click)
        // Only the three forward fields reach SecondForwardHelper; if forward is null, all three
        // arrive as null.
        SecondForwardHelper.forward(helper?.itemView?.context, data?.forward?.forwardWeb, data?.forward?.forwardUrl, data?.forward?.share)
    }
}
