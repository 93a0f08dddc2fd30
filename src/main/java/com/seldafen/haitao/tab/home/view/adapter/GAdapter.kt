/*
 * Routes each home item to an item provider by its numeric type. getViewType keeps seven known
 * type codes and maps everything else to 0. registerItemProvider supplies the providers that draw
 * each view type.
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
import com.seldafen.haitao.tab.home.view.adapter.provider.TypeG201Provider
import com.seldafen.haitao.tab.home.view.adapter.provider.TypeG203Provider
import com.seldafen.haitao.tab.worthbuy.provider.WorthDefaultProvider

/**
 *
 * desc : 处理与返回item类型
 *
 */
class GAdapter(data: MutableList<MHomeItemEntity>?) : MultipleItemRvAdapter<MHomeItemEntity, BaseViewHolder>(data) {

    /**
     * finishInitialize builds the provider delegate and calls registerItemProvider, so it must run
     * during construction, before the list is bound.
     */
    init {
        finishInitialize()
    }

    override fun getViewType(entity: MHomeItemEntity?): Int {
        val type = entity?.type
        return when (type) {
            // A listed code is returned unchanged, so 71203 gives 71203. A null entity, a null
            // type or a code such as 71102 gives 0.
            71101,
            71103,
            71104,
            71105,
            71106,
            71201,
            71203 -> entity?.type ?: 0

            else -> 0
        }
    }

    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(TypeG101Provider())
        mProviderDelegate.registerProvider(TypeG103Provider())
        mProviderDelegate.registerProvider(TypeG104Provider())
        mProviderDelegate.registerProvider(TypeG105Provider())
        mProviderDelegate.registerProvider(TypeG106Provider())
        mProviderDelegate.registerProvider(TypeG201Provider())
        // Only the G203 provider takes a constructor argument, here true.
        mProviderDelegate.registerProvider(TypeG203Provider(true))
        mProviderDelegate.registerProvider(WorthDefaultProvider())
    }

}
