/*
 * Binds each ImgListEntity to a rounded image cell. It loads the first URL in the entity's list
 * and sets a darker stroke when the item is chosen and a lighter one otherwise.
 */
package com.seldafen.haitao.act.product.adapter

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.seldafen.haitao.R
import com.seldafen.haitao.act.product.model.entity.ImgListEntity
import com.seldafen.haitao.customview.niceview.RoundImageView
import com.seldafen.haitao.network.HttpUtil

class ImageListAdapter: BaseQuickAdapter<ImgListEntity,BaseViewHolder>(R.layout.img_item){
    override fun convert(helper: BaseViewHolder, item: ImgListEntity?) {
        // A null item or a null flag counts as not chosen.
        var isChoosed = item?.isChoose ?: false
        var image = helper.getView<RoundImageView>(R.id.img_item)
        // getOrNull returns null for an empty list instead of throwing, and the safe calls also
        // give null for a null item or list.
        var imgUrl = item?.list?.getOrNull(0)
        HttpUtil.getImage(imgUrl,helper.getView(R.id.img_item), 0);
        if(isChoosed){
            image!!.setStrokeColor(Color.parseColor("#868686"))
        }else{
            image!!.setStrokeColor(Color.parseColor("#dcdcdc"))
        }

    }
}
