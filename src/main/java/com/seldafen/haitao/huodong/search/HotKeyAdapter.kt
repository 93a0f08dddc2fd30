/*
 * Binds each HotKeyEntity to an item_hot_key_search row by putting its stringBuilder text into
 * tv_name. setData replaces the whole list through setNewData.
 */
package com.seldafen.haitao.huodong.search

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.seldafen.haitao.R
import com.seldafen.haitao.huodong.search.model.HotKeyEntity

class HotKeyAdapter : BaseQuickAdapter<HotKeyEntity, BaseViewHolder>(R.layout.item_hot_key_search) {
    override fun convert(helper: BaseViewHolder, item: HotKeyEntity) {
        helper.setText(R.id.tv_name, item.stringBuilder)
    }

    fun setData(list: ArrayList<HotKeyEntity>) {
        setNewData(list)
    }

}
