/*
 * Multi-type list adapter for Second99958Entity.DataBean rows. getViewType maps each bean's type
 * to a view type, and the provider registered for that view type binds the row.
 */
package com.seldafen.haitao.act.forward.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.seldafen.haitao.act.forward.adapter.provider.Second99958Type1Provider
import com.seldafen.haitao.act.forward.adapter.provider.Second99958Type2Provider
import com.seldafen.haitao.act.forward.entity.Second99958Entity
import com.seldafen.haitao.tab.worthbuy.provider.WorthDefaultProvider

class Second99958Adapter : MultipleItemRvAdapter<Second99958Entity.DataBean?, BaseViewHolder?> {

    constructor(data: MutableList<Second99958Entity.DataBean?>?) : super(data) {
        // Called in the constructor so that registerItemProvider runs before any row is bound.
        finishInitialize()
    }

    /**
     * Types 1 and 2 keep their value, while a null or any other type becomes 0; for example, type
     * 5 binds as view type 0.
     */
    override fun getViewType(bean: Second99958Entity.DataBean?): Int {
        val type = bean?.type
        if (type != null) {
            return when (type) {
                1 -> 1
                2 -> 2
                else -> 0
            }
        } else {
            return 0
        }
    }

    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(Second99958Type1Provider())
        mProviderDelegate.registerProvider(Second99958Type2Provider())
        mProviderDelegate.registerProvider(WorthDefaultProvider())
    }
}
