/*
 * Hosts a Second99965Fragment declared in the layout under a collapsing app bar, passing it the
 * intent's "param" extra as its arguments. As the bar scrolls, the search row fades in and the
 * header block fades out. Callers fill the header through setTopViewData and can collapse the bar
 * with collapseBar.
 */
package com.seldafen.haitao.act.forward

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.material.appbar.AppBarLayout
import com.gyf.barlibrary.ImmersionBar
import com.seldafen.haitao.R
import com.seldafen.haitao.act.forward.fragment.Second99965Fragment
import com.seldafen.haitao.act.forward.helper.SecondIntentActivity
import com.seldafen.haitao.base.ActManager
import com.seldafen.haitao.base.EmptyPresenter
import com.seldafen.haitao.tab.home.model.MHomeItemEntity
import com.seldafen.haitao.util.ColorUtil
import com.seldafen.haitao.util.Utils
import kotlinx.android.synthetic.main.activity_second_99965.*

class Second99965Activity : SecondIntentActivity<EmptyPresenter>() {
    override fun getLayoutId() = R.layout.activity_second_99965

    // Copies only the "param" string extra; a missing extra is stored as null.
    private fun getBundle(): Bundle {
        val bundle = Bundle()
        bundle.putString("param", intent.getStringExtra("param"))
        return bundle
    }

    fun collapseBar() {
        // Collapses the bar with animation.
        appBar.setExpanded(false, true)
    }

    override fun initData() {
        super.initData()
        // Lets content draw under the status bar, which the ImmersionBar call below makes
        // transparent with dark icons.
        rootView.fitsSystemWindows = false
        rootView.clipToPadding = false
        initToolbar()
        setOnClickListeners(iv_left)
        ImmersionBar.with(this).statusBarColor(R.color.transparent).statusBarDarkFont(true).init()
        // The fragment is found in fl_layout rather than created here, and the cast assumes that
        // this container holds a Second99965Fragment.
        val directListFrag = supportFragmentManager.findFragmentById(R.id.fl_layout) as Second99965Fragment
        directListFrag.arguments = getBundle()
        appBar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(layout: AppBarLayout, i: Int) {
                // The ratio is the absolute offset divided by totalScrollRange: 0 when expanded
                // and 1 when fully collapsed. For a range of 200 and an offset of -50 it is 0.25,
                // so rlSearch turns white at 0.25 alpha and ll_top drops to 0.75 alpha.
                rlSearch.setBackgroundColor(ColorUtil.changeAlpha(ContextCompat.getColor(this@Second99965Activity, R.color.white), Math.abs(i * 1.0f) / layout.totalScrollRange))
                ll_top.alpha = 1f - Math.abs(i * 1.0f) / layout.totalScrollRange
            }
        })
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            // The back arrow closes this activity through ActManager.
            R.id.iv_left -> ActManager.instance().popActivity(this)
        }
    }

    fun setTopViewData(info: MHomeItemEntity?, isHaiTao: Boolean) {
        tv_title.text = info?.title
        tv_sub_title.text = info?.subtitle
        // The introduction label shows only when its text is present, with colors and background
        // chosen by isHaiTao.
        if (!Utils.isNull(info?.introduction)) {
            tv_introduce.visibility = View.VISIBLE
            tv_introduce.text = info?.introduction
            if (isHaiTao) {
                tv_introduce.setTextColor(Color.parseColor("#8167eb"))
                tv_introduce.setBackgroundResource(R.mipmap.introduce_haitao_bg)
            } else {
                tv_introduce.setTextColor(Color.parseColor("#eb745d"))
                tv_introduce.setBackgroundResource(R.mipmap.introduce_bg)
            }
        } else {
            tv_introduce.visibility = View.GONE
        }

        // The subtitle color and header background follow the same isHaiTao choice.
        if (isHaiTao) {
            tv_sub_title.setTextColor(Color.parseColor("#ede8ff"))
            ll_top.setBackgroundResource(R.mipmap.type_99965_haitao_bg)
        } else {
            tv_sub_title.setTextColor(Color.parseColor("#fff0e8"))
            ll_top.setBackgroundResource(R.mipmap.type_99965_bg)
        }
    }

}
