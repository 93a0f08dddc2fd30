package com.seldafen.haitao.act.forward

import com.seldafen.haitao.R
import com.seldafen.haitao.base.BaseActivity
import com.seldafen.haitao.base.EmptyPresenter
import com.seldafen.haitao.tab.topic.community.CommunityFragment

/**
 * 二级跳转页面
 */
class Second99808Activity : BaseActivity<EmptyPresenter>() {
    private fun changeFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        val tag = ("fragment:" + CommunityFragment::class.java.name)
        val fragment = ((supportFragmentManager.findFragmentByTag(tag) as? CommunityFragment) ?: CommunityFragment()).setHasTitle(true)
        // A fragment restored under this tag is reused and shown (its title flag is not restored,
        // so it is set again); otherwise a new one is created and the add branch runs.
        if (!fragment?.isAdded!!) {
            transaction.add(R.id.root_view, fragment, tag)
        } else {
            transaction.show(fragment)
        }
        // Allows committing after state is saved without an exception; the change may then be lost
        // on restore.
        transaction.commitAllowingStateLoss()
    }

    override fun initData() {
        super.initData()
        initStatusBar()
        changeFragment()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_shop_cart
    }
}
