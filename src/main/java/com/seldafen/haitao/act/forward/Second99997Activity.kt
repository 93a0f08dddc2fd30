/*
 * Shows WorthFragment full screen below the toolbar, with setHasLeft(true) applied to it.
 */
package com.seldafen.haitao.act.forward

import com.seldafen.haitao.R
import com.seldafen.haitao.base.BaseActivity
import com.seldafen.haitao.base.EmptyPresenter
import com.seldafen.haitao.tab.worthbuy.WorthFragment

/**
 * 值得买
 */
class Second99997Activity : BaseActivity<EmptyPresenter>() {
    override fun getLayoutId() = R.layout.activity_shop_cart

    private fun changeFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        val tag = "fragment:" + WorthFragment::class.java.name
        // Reuses a fragment saved under this tag, such as one restored after recreation, and
        // creates a new one only when none exists or the one found is of another type.
        val fragment = supportFragmentManager.findFragmentByTag(tag) as? WorthFragment ?: WorthFragment()
        fragment.setHasLeft(true)
        // A restored fragment is shown again; a new one is added.
        if (!fragment.isAdded) {
            transaction.add(R.id.root_view, fragment, tag)
        } else {
            transaction.show(fragment)
        }
        // commitAllowingStateLoss lets the commit go through even after the activity state has
        // been saved.
        transaction.commitAllowingStateLoss()
    }

    override fun initData() {
        super.initData()
        initToolbar()
        changeFragment()
    }

}
