/*
 * Binds a list of image URL strings, one image view per string.
 */
package com.seldafen.haitao.act.forward.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.seldafen.haitao.R

class Second99958ImageAdapter : BaseQuickAdapter<String, BaseViewHolder> {

    constructor() : super(R.layout.item_image_child_layout)

    override fun convert(helper: BaseViewHolder, s: String?) {
        // Each URL loads with a cross-fade and shows ic_default if loading fails.
        Glide.with(mContext).load(s).crossFade().error(R.mipmap.ic_default).into(helper.getView<ImageView>(R.id.image))
    }
}
