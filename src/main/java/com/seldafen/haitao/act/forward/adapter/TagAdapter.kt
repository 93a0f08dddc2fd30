/*
 * Binds category tags, drawing each one as selected or unselected from its isSelected flag.
 */
package com.seldafen.haitao.act.forward.adapter

import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.seldafen.haitao.R
import com.seldafen.haitao.base.AppConfig
import com.seldafen.haitao.tab.home.model.MCategoryEntity

class TagAdapter : BaseQuickAdapter<MCategoryEntity, BaseViewHolder> {

    constructor() : super(R.layout.item_tag_layout)

    override fun convert(helper: BaseViewHolder, entity: MCategoryEntity?) {

        // A null entity or a null flag counts as unselected.
        val selected = entity?.isSelected ?: false
        helper.setText(R.id.tv_item, entity?.title)

        // Selected tags get red text inside a red rounded outline, and the others get grey text on
        // a filled light-grey rounded shape. Both branches set the colour and the background, so a
        // recycled view never keeps the other state's style.
        if (selected) {
            //选中状态
            helper.setTextColor(R.id.tv_item, Color.parseColor("#e7333e"))
            helper.getView<TextView>(R.id.tv_item).background = AppConfig.getRoundRimShape(14f, Color.parseColor("#e7333e"))

        } else {// 未选
            helper.setTextColor(R.id.tv_item, Color.parseColor("#646464"))
            helper.getView<TextView>(R.id.tv_item).background = AppConfig.getRoundShape(14f, Color.parseColor("#f5f5f5"))
        }

    }
}
