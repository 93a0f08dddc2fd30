/*
 * Renders a multi-type list whose items carry type codes 83101, 83102 or 83103, each passed
 * through as its own view type, with every other item mapped to 0. It fetches nothing itself and
 * shows only the list given to the constructor or later set on it.
 */
package com.seldafen.haitao.tab.home.view.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.seldafen.haitao.tab.home.model.MHomeItemEntity
import com.seldafen.haitao.tab.home.view.adapter.provider.TypeS101Provider
import com.seldafen.haitao.tab.home.view.adapter.provider.TypeS102Provider
import com.seldafen.haitao.tab.home.view.adapter.provider.TypeS103Provider
import com.seldafen.haitao.tab.worthbuy.provider.WorthDefaultProvider

class Model129Adapter(data: MutableList<MHomeItemEntity>?) :
        MultipleItemRvAdapter<MHomeItemEntity, BaseViewHolder>(data) {
    init {
        // In MultipleItemRvAdapter this creates the provider delegate and calls
        // registerItemProvider, so providers exist before the first bind.
        finishInitialize()
    }

    override fun getViewType(t: MHomeItemEntity?): Int {
        if (t?.type == 83101
                || t?.type == 83102
                || t?.type == 83103) return t.type
        return 0
    }

    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(TypeS101Provider())
        mProviderDelegate.registerProvider(TypeS102Provider())
        mProviderDelegate.registerProvider(TypeS103Provider())

        mProviderDelegate.registerProvider(WorthDefaultProvider())
    }
}
