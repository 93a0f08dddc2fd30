/*
 * Shows GlobalMarketFragment full screen below the toolbar.
 */
package com.seldafen.haitao.act.forward

import com.seldafen.haitao.R
import com.seldafen.haitao.base.BaseActivity
import com.seldafen.haitao.base.EmptyPresenter
import com.seldafen.haitao.tab.golbalmarket.GlobalMarketFragment

/**
 * 全球市场
 */
class Second99992Activity : BaseActivity<EmptyPresenter>() {
    override fun getLayoutId() = R.layout.activity_shop_cart

    private fun changeFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        // A new instance is made on each call, so isAdded is false and the add branch is the one
        // taken; setHide(false) is applied before the fragment is added.
        val fragment = GlobalMarketFragment()
        fragment.setHide(false)
        val tag = "fragment:" + GlobalMarketFragment::class.java.name
        if (!fragment.isAdded) {
            transaction.add(R.id.root_view, fragment, tag)
        } else {
            transaction.show(fragment)
        }
        transaction.commitAllowingStateLoss()
    }

    override fun initData() {
        super.initData()
        initToolbar()
        changeFragment()
    }

}
