/*
 * Binds one section card per MHomeItemEntity. The card takes the item's background colour. An
 * optional white "more" pill links to the item's forward target. The item's child entities fill a
 * nested RecyclerView through Model1181Adapter, and hasDiscount computes one flag over all of
 * those children for that adapter.
 */
package com.seldafen.haitao.act.forward.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.seldafen.haitao.R
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper
import com.seldafen.haitao.base.AppConfig
import com.seldafen.haitao.tab.home.model.MHomeItemEntity
import com.seldafen.haitao.tab.home.view.adapter.Model1181Adapter

class Second99957Adapter : BaseQuickAdapter<MHomeItemEntity, BaseViewHolder> {

    constructor() : super(R.layout.second_99957_item_layout)

    //判断是否有打折或者优惠信息
    private fun hasDiscount(dataList: List<MHomeItemEntity>): Boolean {
        // Returns true at the first child whose promotionName or coupon is non-null. An empty
        // list, or one where every child has both null, gives false; for example, children
        // [neither, coupon, neither] stop at the second and return true.
        var hasDiscount = false
        for (obj in dataList) {
            if (obj.promotionName != null || obj.coupon != null) {
                hasDiscount = true
                break
            }
        }
        return hasDiscount
    }

    override fun convert(helper: BaseViewHolder, item: MHomeItemEntity?) {
        // A null background falls back to #a23eff, and the footer text and arrow circle use the
        // same expression, so they match the card.
        helper.itemView.setBackgroundColor(Color.parseColor(item?.background?:"#a23eff"))
        val forward = item?.forward
        if (item?.forward != null) {
            helper.setGone(R.id.ll_more, true)
            helper.setText(R.id.tv_footer_more, forward?.title)
            helper.setTextColor(R.id.tv_footer_more, Color.parseColor(item?.background?:"#a23eff"))
            helper.getView<LinearLayout>(R.id.ll_more).background = AppConfig.getRoundShape(12f, Color.parseColor("#FFFFFF"))
            helper.getView<ImageView>(R.id.iv_right).background = AppConfig.getCircleShape(Color.parseColor(item?.background?:"#a23eff"))
            helper.getView<LinearLayout>(R.id.ll_more).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    SecondForwardHelper.forward(mContext, item.forward.forwardWeb, item.forward.forwardUrl, null)
                }
            })
        } else {
            // The footer is hidden explicitly because holders are recycled and may still show the
            // previous item's footer.
            helper.setGone(R.id.ll_more, false)
        }

        //标题
        helper.setText(R.id.tv_title, item?.title)

        //列表数据
        val dateList: MutableList<MHomeItemEntity>? = item?.data
        if (dateList != null) {

            val recyclerView = helper.getView<RecyclerView>(R.id.recycler_view)
            recyclerView.isNestedScrollingEnabled = false

            // A new adapter is built on every bind, so the discount flag always reflects the
            // current children.
            recyclerView.adapter = Model1181Adapter(dateList, hasDiscount(dateList))
        } else {
            // Clearing the adapter keeps a recycled holder from showing the previous item's
            // children.
            helper.getView<RecyclerView>(R.id.recycler_view).adapter = null
        }
    }
}
