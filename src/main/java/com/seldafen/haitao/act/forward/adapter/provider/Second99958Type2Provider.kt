/*
 * Binds one feed entry of view type 2 into item_image_layout. convert fills the publisher header,
 * a text block whose leading price summary is styled apart from the body, a two-column grid of up
 * to four images and a one-row goods list. Tapping an image opens ImagePreviewActivity with the
 * whole URL list. Tapping tv_more forwards through the publisher's forward data, and onClick on
 * the item forwards through the goods' forward data.
 */
package com.seldafen.haitao.act.forward.adapter.provider

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.seldafen.haitao.R
import com.seldafen.haitao.act.forward.ImagePreviewActivity
import com.seldafen.haitao.act.forward.adapter.Second99958ImageAdapter
import com.seldafen.haitao.act.forward.entity.Second99958Entity
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper
import com.seldafen.haitao.base.ActManager
import com.seldafen.haitao.base.AppConfig
import com.seldafen.haitao.tab.home.model.MHomeItemEntity
import com.seldafen.haitao.tab.home.view.adapter.GAdapter
import com.seldafen.haitao.tab.worthbuy.provider.BaseProvider
import com.seldafen.haitao.util.CustomSpannableString

class Second99958Type2Provider : BaseProvider<Second99958Entity.DataBean>() {
    override fun layout(): Int {
        return R.layout.item_image_layout
    }

    override fun viewType(): Int {
        return 2
    }


    override fun convert(
        helper: BaseViewHolder?,
        data: Second99958Entity.DataBean?,
        position: Int
    ) {
        super.convert(helper, data, position)
        // setGone shows the view when its condition is true and hides it otherwise. So the
        // subtitle appears only with a recommendTime, and the content view only when there is
        // content or a price summary.
        helper?.setText(R.id.tv_top_title, data?.publisher?.nickname)
            ?.setText(R.id.tv_top_sub_title, data?.publisher?.recommendTime)
            ?.setGone(R.id.tv_top_sub_title, data?.publisher?.recommendTime != null)
            ?.setGone(R.id.tv_content, data?.content != null || data?.priceSummary != null)

        helper?.getView<TextView>(R.id.tv_more)
            ?.background =
            AppConfig.getRoundShape(10f, Color.parseColor("#e7333f"))

        val stringBuilder = StringBuilder()
        if (data?.priceSummary != null) stringBuilder.append(data?.priceSummary + "\n")
        // The body text begins at start. With priceSummary "¥99" the builder holds "¥99\n", so
        // start is 4 and only those four characters get the span below. Without a summary start is
        // 0 and the span covers nothing.
        val start = stringBuilder.length
        stringBuilder.append(data?.content ?: "")
        val styledText = CustomSpannableString(stringBuilder)
        styledText.setColorAndSizeSpan(mContext, 0, start, R.color._252525, 14)
        helper?.setText(R.id.tv_content, styledText)

        // The list is cast to ArrayList because putStringArrayListExtra below takes that type;
        // null means the entry has no images and the grid is hidden.
        val urlList = data?.url as ArrayList<String>?
        val recyclerView = helper?.getView<RecyclerView>(R.id.recycler)

        val manager = GridLayoutManager(mContext, 2)
        recyclerView?.layoutManager = manager
        val adapter = Second99958ImageAdapter()

        if (urlList != null) {
            helper?.setGone(R.id.recycler, true)
            // Only the first four URLs fill the grid, two rows of two, but the click handler
            // passes the whole list. Because take keeps the prefix, the clicked position still
            // points at the same image in the full list.
            if (urlList.size > 4) {
                adapter.setNewData(urlList.take(4))
            } else {
                adapter.setNewData(urlList)
            }
        } else {
            helper?.setGone(R.id.recycler, false)
        }
        adapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { _, _, position ->
                val intent = Intent(mContext, ImagePreviewActivity::class.java)
                intent.putStringArrayListExtra("urlList", urlList)
                intent.putExtra("position", position)
                ActManager.instance().forwardActivity(mContext, intent)
            }
        recyclerView?.adapter = adapter

        val goodsRecyclerView: RecyclerView? = helper?.getView(R.id.recycler_goods)
        val goodsAdapter = GAdapter(null)
        val arrayList = ArrayList<MHomeItemEntity>()
        // The single goods object, when present, becomes the only row of the goods list; with no
        // goods the adapter gets an empty list.
        if (data != null) data.goods?.let { arrayList.add(it) }
        goodsAdapter.setNewData(arrayList)
        goodsRecyclerView?.adapter = goodsAdapter

        helper?.getView<TextView>(R.id.tv_more)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                SecondForwardHelper.forward(
                    mContext,
                    data?.publisher?.forward?.forwardWeb,
                    data?.publisher?.forward?.forwardUrl,
                    data?.publisher?.forward?.share
                )
            }
        })
    }


    override fun onClick(
        helper: BaseViewHolder?,
        data: Second99958Entity.DataBean?,
        position: Int
    ) {
        super.onClick(helper, data, position)

        SecondForwardHelper.forward(
            helper?.itemView?.context,
            data?.goods?.forward?.forwardWeb,
            data?.goods?.forward?.forwardUrl,
            data?.goods?.forward?.share
        )
    }
}
