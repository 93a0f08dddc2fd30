/*
 * Binds a type-1 Second99958Entity row. It shows a publisher header, a text block whose leading
 * price line is styled apart from the content, up to four preview images with a "+N" badge, and a
 * nested list holding the row's goods. Tapping an image opens ImagePreviewActivity at that image's
 * index through goVideoPlay. The more button forwards to the publisher's target, and a tap on the
 * row forwards to the goods target.
 */
package com.seldafen.haitao.act.forward.adapter.provider

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseViewHolder
import com.seldafen.haitao.R
import com.seldafen.haitao.act.forward.ImagePreviewActivity
import com.seldafen.haitao.act.forward.entity.Second99958Entity
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper
import com.seldafen.haitao.base.ActManager
import com.seldafen.haitao.base.AppConfig
import com.seldafen.haitao.tab.home.model.MHomeItemEntity
import com.seldafen.haitao.tab.home.view.adapter.GAdapter
import com.seldafen.haitao.tab.worthbuy.provider.BaseProvider
import com.seldafen.haitao.util.CustomSpannableString

class Second99958Type1Provider : BaseProvider<Second99958Entity.DataBean?>() {

    /**
     * Matches view type 1, which Second99958Adapter.getViewType gives to beans of type 1.
     */
    override fun viewType(): Int {
        return 1
    }

    override fun layout(): Int {
        return R.layout.item_video_layout
    }

    override fun convert(helper: BaseViewHolder?, data: Second99958Entity.DataBean?, position: Int) {
        super.convert(helper, data, position)

        //标题
        //内容
        helper?.setText(R.id.tv_top_title, data?.publisher?.nickname)?.setText(R.id.tv_top_sub_title, data?.publisher?.recommendTime)?.setGone(R.id.tv_top_sub_title, data?.publisher?.recommendTime != null)?.setGone(R.id.tv_content, data?.content != null || data?.priceSummary != null)?.setGone(R.id.iv_tag, data?.videoUrl != null)

        val builder = StringBuilder()
        val goodsPirice = data?.priceSummary

        if (goodsPirice != null) {
            builder.append(goodsPirice + "\n")
        }
        // priceLength counts the price line and its newline, so the span covers only
        // the price. For example, "¥99" becomes "¥99\n", giving span 0–4, and the content starts
        // at index 4. With no price, the range is 0–0.
        val priceLength = builder.length
        // A null content appends nothing, so the text may hold only the price line or be empty.
        builder.append(data?.content ?: "")
        val spSpecial = CustomSpannableString(builder)
        // Styles only the price part in _252525 at size 14; the content after it keeps the view's
        // default style.
        spSpecial.setColorAndSizeSpan(mContext, 0, priceLength, R.color._252525,14)

        helper?.setText(R.id.tv_content, spSpecial)

        helper?.getView<TextView>(R.id.tv_more)?.background = AppConfig.getRoundShape(10f, Color.parseColor("#e7333f"))


        // The url list feeds both the four image slots and the preview screen, and when it is null
        // the slots are cleared below.
        var lists = data?.url as ArrayList<String>?

        if (lists != null) {
            // getOrNull passes Glide a null model for slots past the end of the list; for example,
            // with two URLs, iv3 and iv4 get null.
            Glide.with(mContext).load(lists.getOrNull(0)).crossFade().error(R.mipmap.ic_default).into(helper?.getView<ImageView>(R.id.iv1))
            Glide.with(mContext).load(lists.getOrNull(1)).crossFade().error(R.mipmap.ic_default).into(helper?.getView<ImageView>(R.id.iv2))
            Glide.with(mContext).load(lists.getOrNull(2)).crossFade().error(R.mipmap.ic_default).into(helper?.getView<ImageView>(R.id.iv3))
            Glide.with(mContext).load(lists.getOrNull(3)).crossFade().error(R.mipmap.ic_default).into(helper?.getView<ImageView>(R.id.iv4))

            // Counts the images beyond the four slots: seven URLs show "+ 3", and four or fewer
            // hide the badge.
            if (lists.size <= 4) {
                helper?.setGone(R.id.tv_num, false)
            } else {
                helper?.setText(R.id.tv_num, "+ " + (lists.size - 4))
                helper?.setGone(R.id.tv_num, true)
            }
        } else {
            // Clears every slot and the badge so a recycled view does not show the previous row's
            // images.
            helper?.setImageDrawable(R.id.iv1, null)?.setImageDrawable(R.id.iv2, null)?.setImageDrawable(R.id.iv3, null)?.setImageDrawable(R.id.iv4, null)?.setGone(R.id.tv_num, false)
        }


        var mRecyclerview = helper?.getView<RecyclerView>(R.id.recycler_goods)
        // A new GAdapter is built on each bind and holds at most one entry, the row's goods. A
        // null goods leaves the nested list empty.
        val adapter = GAdapter(null)
        var goodsList = ArrayList<MHomeItemEntity>()
        data?.goods?.let { goodsList.add(it) }
        adapter.setNewData(goodsList)
        mRecyclerview?.adapter = adapter

        // Each image slot opens the preview at its own index, 0 to 3, passing the row's videoUrl
        // and the whole url list, which may be null.
        helper?.getView<ImageView>(R.id.iv1)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                goVideoPlay(mContext, 0, data?.videoUrl, lists)
            }
        })

        // Forwards to the publisher's forward target, including its share data.
        helper?.getView<TextView>(R.id.tv_more)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                SecondForwardHelper.forward(mContext, data?.publisher?.forward?.forwardWeb, data?.publisher?.forward?.forwardUrl, data?.publisher?.forward?.share)
            }
        })
        helper?.getView<ImageView>(R.id.iv2)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                goVideoPlay(mContext, 1, data?.videoUrl, lists)
            }
        })
        helper?.getView<ImageView>(R.id.iv3)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                goVideoPlay(mContext, 2, data?.videoUrl, lists)
            }
        })
        helper?.getView<ImageView>(R.id.iv4)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                goVideoPlay(mContext, 3, data?.videoUrl, lists)
            }
        })

    }

    /**
     * Puts the url list, video URL and start index into the extras urlList, videoUrl and position,
     * then starts ImagePreviewActivity through ActManager.
     */
    private fun goVideoPlay(context: Context, position: Int, url: String?, arrayList: ArrayList<String>?) {
        val intent = Intent(context, ImagePreviewActivity::class.java)
        intent.putStringArrayListExtra("urlList", arrayList)
        intent.putExtra("videoUrl", url)
        intent.putExtra("position", position)
        ActManager.instance().forwardActivity(context, intent)
    }

    /**
     * A tap on the whole row forwards to the goods entity's target; with no goods, the web, URL
     * and share arguments are all null.
     */
    override fun onClick(helper: BaseViewHolder?, data: Second99958Entity.DataBean?, position: Int) {
        super.onClick(helper, data, position)
        val forward = data?.goods?.forward
        SecondForwardHelper.forward(helper?.itemView?.context, forward?.forwardWeb, forward?.forwardUrl, forward?.share)
    }


}
