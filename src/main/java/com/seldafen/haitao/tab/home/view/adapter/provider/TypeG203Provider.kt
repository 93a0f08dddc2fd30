/*
 * Binds one G203-style home-feed item into g203_layout and opens its target when tapped. The
 * showTop flag, fixed at construction, decides what tv_tag shows: rank images for the first three
 * layout positions, or the item's mark. convert then loads the image and fills the tagged title,
 * price, monthly sales and coupon in one chained call. onClick logs the click statistic and
 * forwards through SecondForwardHelper.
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
import com.seldafen.haitao.util.AddTagUtil
import com.seldafen.haitao.util.PriceHelper

class TypeG203Provider() : BaseWorthProvider() {
    /**
     * Stays false with the no-argument constructor. Only the secondary constructor sets it, and
     * nothing in the class changes it afterwards.
     */
    private var showTop: Boolean = false
    
    constructor(showTop: Boolean):this(){
        this.showTop = showTop
    }
    
    override fun viewType(): Int {
        return AppStyleType.G203.type()
    }

    override fun layout(): Int {
        return R.layout.g203_layout
    }

    override fun convert(helper: BaseViewHolder, data: MHomeItemEntity?, position: Int) {
        super.convert(helper, data, position)
        AppGlobal.getInstance().mobOnEvent(data?.statistics?.view)

        // In rank mode, tv_tag is made visible for every row, including rows from position 3 on
        // whose background is cleared to 0. In mark mode, tv_tag gets the mark text and is gone
        // when mark is null.
        if (showTop) {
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
                    helper.setBackgroundRes(R.id.tv_tag, 0)
                }
            }
            helper.setGone(R.id.tv_tag, true)
        } else {
            //显示标签
            helper.setText(R.id.tv_tag, data?.mark)
                    .setGone(R.id.tv_tag, data?.mark != null)
                    .getView<TextView>(R.id.tv_tag)
                    ?.background = AppConfig.getGradientDrawable(
                    intArrayOf(Color.parseColor("#fe4f5b"), Color.parseColor("#ff8c64")), 7, 0, 0, 7)
        }
        //显示商品的基本信息
        Glide.with(mContext)
                .load(data?.image)
                .error(R.mipmap.ic_default)
                .crossFade()
                .into(helper.getView<ImageView>(R.id.iv_product_image))
        // The title is built by AddTagUtil.getInlandTitle from the item's label, one colour and a
        // round-rim shape from AppConfig. Monthly sales render as 月售 plus the number, so 120
        // becomes "月售120". The coupon renders as its value plus 元. Each view is hidden with
        // setGone when its field is null, which also hides the "null" text a Kotlin string
        // template produces for a null value.
        helper.setText(R.id.tv_title, AddTagUtil.getInlandTitle(mContext, data?.title, data?.label, Color.parseColor("#f5303f"), AppConfig.getRoundRimShape(3f, Color.parseColor("#f5303f"))))
                .setText(R.id.tv_price, PriceHelper.setG203Price(data?.price, data?.coupon))
                .setText(R.id.tv_sell, "月售${data?.monthSales}")
                .setGone(R.id.tv_sell, data?.monthSales != null)
                .setText(R.id.tv_discount, "${data?.coupon}元")
                .setGone(R.id.ll_discount, data?.coupon != null)
                .getView<LinearLayout>(R.id.ll_discount)
                .background = AppConfig.getGradientDrawable(9F, intArrayOf(Color.parseColor("#ff515d"), Color.parseColor("#f5303f")))
    }

    override fun onClick(helper: BaseViewHolder?, data: MHomeItemEntity?, position: Int) {
        super.onClick(helper, data, position)
        AppGlobal.getInstance().mobOnEvent(data?.statistics?.click)
        SecondForwardHelper.forward(helper?.itemView?.context, data?.forward?.forwardWeb, data?.forward?.forwardUrl, data?.forward?.share)
    }
}
