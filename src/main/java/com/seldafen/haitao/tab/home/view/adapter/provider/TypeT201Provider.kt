/*
 * Binds a T201-style home feed item that carries a like toggle. Each bind loads the main image and
 * a logo, shows the like count from mark, and chooses the pressed or plain like icon from isDone.
 * It shows the description and a "# " tag only when they are non-null. Tapping the like count
 * calls collectOrLike, which requires login and posts to IDs.U_LIKE. On success it updates the
 * entity and the TextView in place. Tapping the tag opens subForward, while tapping the card opens
 * forward.
 */
package com.seldafen.haitao.tab.home.view.adapter.provider

import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.collection.ArrayMap

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseViewHolder
import com.seldafen.haitao.R
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper
import com.seldafen.haitao.act.usercenter.login.LoginUtils
import com.seldafen.haitao.base.ActManager
import com.seldafen.haitao.base.AppConfig
import com.seldafen.haitao.base.AppGlobal
import com.seldafen.haitao.network.BaseResponse
import com.seldafen.haitao.network.HttpUtil
import com.seldafen.haitao.network.IDs
import com.seldafen.haitao.tab.home.model.MHomeItemEntity
import com.seldafen.haitao.tab.home.view.AppStyleType
import com.seldafen.haitao.tab.worthbuy.provider.BaseWorthProvider

class TypeT201Provider : BaseWorthProvider() {

    override fun viewType(): Int {
        return AppStyleType.T201.type()
    }

    /**
     * Unlike the S-style providers, this override takes non-null holder and entity, so the fields
     * below are read without safe calls.
     */
    override fun convert(helper: BaseViewHolder, data: MHomeItemEntity, position: Int) {
        super.convert(helper, data, position)
        AppGlobal.getInstance().mobOnEvent(data.statistics?.view)
        Glide.with(mContext)
                .load(data.image)
                .error(R.mipmap.ic_default)
                .crossFade()
                .into(helper.getView(R.id.iv_product_image))

        // The logo has ic_default as both placeholder and error image, so the slot shows it while
        // loading as well as on failure.
        Glide.with(mContext)
                .load(data.icon)
                .error(R.mipmap.ic_default)
                .placeholder(R.mipmap.ic_default)
                .crossFade()
                .into(helper.getView(R.id.iv_logo))

        helper.setText(R.id.tv_praise, data.mark)
                .setText(R.id.tv_name, data.subtitle)

        val tvPraise = helper.getView<TextView>(R.id.tv_praise)
        // The icon must be set on every bind, because a recycled TextView would otherwise keep the
        // previous item's liked state.
        if (data.isDone) {
            tvPraise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.zan_press, 0, 0, 0)
        } else {
            tvPraise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.zan, 0, 0, 0)
        }

        // Visibility here depends only on null. An empty title still leaves the description
        // visible.
        if (null != data.title) {
            helper.setText(R.id.tv_desc, data.title)
            helper.setGone(R.id.tv_desc, true)

        } else {
            helper.setGone(R.id.tv_desc, false)
        }

        //标签
        if (null != data.label) {
            // The label is shown with a "# " prefix, so a label of "sale" displays as "# sale".
            helper.setText(R.id.tv_tag, "# " + data.label)
            helper.setGone(R.id.tv_tag, true)
            helper.getView<TextView>(R.id.tv_tag)?.background =
                    AppConfig.getGradientDrawable(9f,
                            intArrayOf(Color.parseColor("#a687fe"),
                                    Color.parseColor("#d1a4ff")))
        } else {
            helper.setGone(R.id.tv_tag, false)
        }
        // The listener is replaced on each bind and captures this item's entity. The requested
        // state is the opposite of the current isDone, so an unliked item sends a like.
        tvPraise?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                collectOrLike(data.id, !data.isDone, data, tvPraise)
            }
        })
        // The tag opens subForward rather than forward, so the tag and the card can lead to
        // different targets.
        helper.getView<TextView>(R.id.tv_tag).setOnClickListener {
            val forwardModule = data.subForward
            SecondForwardHelper.forward(mContext, forwardModule.forwardWeb,
                    forwardModule.forwardUrl, forwardModule.share)
        }
    }

    override fun onClick(helper: BaseViewHolder?, data: MHomeItemEntity?, position: Int) {
        super.onClick(helper, data, position)
        AppGlobal.getInstance().mobOnEvent(data?.statistics?.click)
        val forwardModule = data?.forward
        SecondForwardHelper.forward(helper?.itemView?.context, forwardModule?.forwardWeb,
                forwardModule?.forwardUrl, forwardModule?.share)
    }

    override fun layout(): Int {
        return R.layout.t201_layout

    }

    /**
     * 点赞/取消点赞
     */
    private fun collectOrLike(itemId: String?, like: Boolean?, entity: MHomeItemEntity, tvPrize: TextView) {
        // Without a login the request is skipped and the login flow starts on the current
        // activity. The count and icon stay unchanged.
        if (!AppGlobal.getInstance().isLogin()) {
            LoginUtils.getInstance().login(ActManager.instance().currentActivity())
            return
        }
        // A null itemId is sent as an empty string, and itemTypeId is the fixed value 70.
        val map = ArrayMap<String, Any>()
        map["itemId"] = itemId ?: ""
        map["itemTypeId"] = 70
        // optType is 1 only when like is true; false or null sends -1.
        map["optType"] = if (like == true) 1 else -1
        HttpUtil.postJson(IDs.U_LIKE, map, object : BaseResponse<Int>() {
            override fun success(data: Int?) {
                // The count is adjusted from the entity's state at response time, not from the
                // like argument. For example, with mark "12" and isDone false, mark becomes "13".
                entity.mark = if (entity.isDone) (entity.mark.toInt() - 1).toString() else
                    (entity.mark.toInt() + 1).toString()
                // isDone is flipped after mark is adjusted, so the ±1 step above reads the
                // pre-toggle state. The icon below then matches the new state.
                entity.isDone = !entity.isDone
                tvPrize.text = entity.mark
                if (entity.isDone)
                    tvPrize.setCompoundDrawablesWithIntrinsicBounds(R.drawable.zan_press, 0, 0, 0)
                else
                    tvPrize.setCompoundDrawablesWithIntrinsicBounds(R.drawable.zan, 0, 0, 0)


            }

        })
    }
}
