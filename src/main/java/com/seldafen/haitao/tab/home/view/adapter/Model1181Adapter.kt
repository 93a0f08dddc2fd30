/*
 * A multi-type adapter that keeps type codes 71301 and 71302 as view types and maps all other
 * items to 0. The registered providers draw each view type.
 */
package com.seldafen.haitao.tab.home.view.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.seldafen.haitao.tab.home.model.MHomeItemEntity
import com.seldafen.haitao.tab.home.view.adapter.provider.TypeG301Provider
import com.seldafen.haitao.tab.home.view.adapter.provider.TypeG302Provider
import com.seldafen.haitao.tab.worthbuy.provider.WorthDefaultProvider

/**
 * hasDiscount is a constructor property, so it is already set when finishInitialize in init calls
 * registerItemProvider, which passes it to both providers.
 */
class Model1181Adapter(data: MutableList<MHomeItemEntity>?, private val hasDiscount: Boolean) : MultipleItemRvAdapter<MHomeItemEntity, BaseViewHolder>(data) {

    init {
        finishInitialize()
    }

    /**
     * A null entity or a null type falls to else and yields 0.
     */
    override fun getViewType(entity: MHomeItemEntity?): Int {
        val type = entity?.type
        return when (type) {
            71301,
            71302
            -> entity?.type ?: 0
            else -> 0
        }
    }

    override fun registerItemProvider() {

        // hasDiscount(...) is applied to each new provider, and its return value is what gets
        // registered.
        mProviderDelegate.registerProvider(TypeG301Provider().hasDiscount(hasDiscount))
        mProviderDelegate.registerProvider(TypeG302Provider().hasDiscount(hasDiscount))
        mProviderDelegate.registerProvider(WorthDefaultProvider())
    }
}
