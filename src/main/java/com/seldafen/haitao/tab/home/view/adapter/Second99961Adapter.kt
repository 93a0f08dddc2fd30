/*
 * Renders a multi-type list from eight accepted type codes, five in the 711xx range plus the same
 * three 831xx codes used by Model129Adapter. Each accepted code is passed through as its view
 * type, and all others, including null items, map to 0. The caller supplies the list; the adapter
 * only chooses a provider per item.
 */
package com.seldafen.haitao.tab.home.view.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.seldafen.haitao.tab.home.model.MHomeItemEntity
import com.seldafen.haitao.tab.home.view.adapter.provider.TypeG101Provider
import com.seldafen.haitao.tab.home.view.adapter.provider.TypeG103Provider
import com.seldafen.haitao.tab.home.view.adapter.provider.TypeG104Provider
import com.seldafen.haitao.tab.home.view.adapter.provider.TypeG105Provider
import com.seldafen.haitao.tab.home.view.adapter.provider.TypeG106Provider
import com.seldafen.haitao.tab.home.view.adapter.provider.TypeS101Provider
import com.seldafen.haitao.tab.home.view.adapter.provider.TypeS102Provider
import com.seldafen.haitao.tab.home.view.adapter.provider.TypeS103Provider
import com.seldafen.haitao.tab.worthbuy.provider.WorthDefaultProvider

class Second99961Adapter(data: MutableList<MHomeItemEntity>?)
    : MultipleItemRvAdapter<MHomeItemEntity, BaseViewHolder>(data) {
    init {
        // In MultipleItemRvAdapter this creates the provider delegate and calls
        // registerItemProvider, so it must run in init for providers to be in place before the
        // first bind.
        finishInitialize()
    }

    override fun getViewType(t: MHomeItemEntity?): Int {
        if (t?.type == 71101
                || t?.type == 71103
                || t?.type == 71104
                || t?.type == 71105
                || t?.type == 71106
                || t?.type == 83101
                || t?.type == 83102
                || t?.type == 83103) return t.type
        return 0
    }

    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(TypeG101Provider())
        mProviderDelegate.registerProvider(TypeG103Provider())
        mProviderDelegate.registerProvider(TypeG104Provider())
        mProviderDelegate.registerProvider(TypeG105Provider())
        mProviderDelegate.registerProvider(TypeG106Provider())

        mProviderDelegate.registerProvider(TypeS101Provider())
        mProviderDelegate.registerProvider(TypeS102Provider())
        mProviderDelegate.registerProvider(TypeS103Provider())

        mProviderDelegate.registerProvider(WorthDefaultProvider())
    }
}
