/*
 * Binds a section card with a product image, a title, an optional subtitle pill and a nested
 * three-column grid of the item's children drawn by G302Adapter; unlike the S101 and S102 cards,
 * it has no tag. convert logs a view event, loads the image, styles the header and rebuilds the
 * grid on every bind. The grid's adapter first learns whether any child has a coupon. Child taps
 * and card taps both navigate with the card's forward data, and only card taps log a click
 * statistic.
 */
package com.seldafen.haitao.tab.home.view.adapter.provider

import android.graphics.Color
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.seldafen.haitao.R
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper
import com.seldafen.haitao.base.AppConfig
import com.seldafen.haitao.base.AppGlobal
import com.seldafen.haitao.customview.RecyclerGridLayoutManager
import com.seldafen.haitao.tab.home.model.MHomeItemEntity
import com.seldafen.haitao.tab.home.view.AppStyleType
import com.seldafen.haitao.tab.home.view.adapter.G302Adapter
import com.seldafen.haitao.tab.worthbuy.provider.BaseWorthProvider

class TypeS103Provider : BaseWorthProvider() {
    /**
     * Scans for the first non-null coupon and returns true there; an empty child list returns
     * false.
     */
    private fun hasDiscount(datas: List<MHomeItemEntity>): Boolean {
        for (i in datas.indices) {
            if (null != datas[i].coupon) {
                return true
            }
        }
        return false
    }

    override fun viewType(): Int {
        return AppStyleType.S103.type()
    }

    override fun layout(): Int {
        // Uses its own s103_layout, which must provide iv_product_image besides the title,
        // subtitle and grid ids.
        return R.layout.s103_layout
    }

    override fun convert(helper: BaseViewHolder?, item: MHomeItemEntity?, position: Int) {
        super.convert(helper, item, position)
        val statistics = item?.statistics
        AppGlobal.getInstance().mobOnEvent(statistics?.view)
        // Glide is bound here to the provider's mContext rather than the item view's context; if
        // the load fails, ic_default is shown.
        Glide.with(mContext).load(item?.image).error(R.mipmap.ic_default).crossFade().into(helper?.getView<ImageView>(R.id.iv_product_image))
        helper?.setText(R.id.tv_title, item?.title)

        // The subtitle pill is VISIBLE only when subtitle is non-null; otherwise setGone(…, false)
        // collapses it.
        if (null != item?.subtitle) {
            //说明有二级标题
            helper?.setGone(R.id.tv_second_title, true)?.setText(R.id.tv_second_title, item.subtitle)
            helper?.getView<View>(R.id.tv_second_title)?.background = AppConfig.getRoundShape(10f, Color.parseColor("#fff3f4"))
        } else {
            helper?.setGone(R.id.tv_second_title, false)
        }


        // When data is null the nested grid's adapter is cleared so no earlier item shows.
        if (null != item?.data) {
            val datas = item.data
            var recycleview: RecyclerView? = helper?.getView(R.id.recyclerview)
            // A new adapter per bind carries the coupon flag for the current children.
            val adapter: BaseQuickAdapter<MHomeItemEntity, BaseViewHolder> = G302Adapter(hasDiscount(datas))

            // Three columns; the layout manager is replaced on each bind along with the adapter.
            recycleview?.layoutManager = RecyclerGridLayoutManager(mContext, 3)
            recycleview?.adapter = adapter
            // Nested scrolling is off so this grid does not scroll apart from the outer list.
            recycleview?.isNestedScrollingEnabled = false
            adapter.setNewData(item?.data)
            // Every child forwards to the card's own target, and no click statistic is logged
            // here.
            adapter.setOnItemClickListener { _, _, _ ->
                run {
                    val forward = item?.forward
                    SecondForwardHelper.forward(mContext, forward?.forwardWeb, forward?.forwardUrl, forward?.share)
                }
            }
        } else {
            helper?.getView<RecyclerView>(R.id.recyclerview)?.adapter = null
        }
    }

    /**
     * Logs the card's click statistic, then forwards with the item view's context and the card's
     * forward fields.
     */
    override fun onClick(helper: BaseViewHolder?, data: MHomeItemEntity?, position: Int) {
        super.onClick(helper, data, position)
        val statistics = data?.statistics
        AppGlobal.getInstance().mobOnEvent(statistics?.click)
        val forward = data?.forward
        SecondForwardHelper.forward(helper?.itemView?.context, forward?.forwardWeb, forward?.forwardUrl, forward?.share)
    }
}
