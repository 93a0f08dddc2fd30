/*
 * Shows the second-level page for component 99960: a collapsing header filled from one item, a
 * paged list driven by Second99960Presenter, and an optional footer holding a further list.
 * initData binds the recycler and the refresh and load-more callbacks to the presenter, shows a
 * progress dialog and starts the first request. The presenter then reports back through
 * setTopViewData and setBottomViewData from the contract. An app-bar offset listener ties
 * pull-to-refresh and the search bar's background to how far the header has collapsed.
 */
package com.seldafen.haitao.act.forward

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.gyf.barlibrary.ImmersionBar
import com.seldafen.haitao.R
import com.seldafen.haitao.act.forward.contract.Second99960Contract
import com.seldafen.haitao.act.forward.helper.SecondIntentActivity
import com.seldafen.haitao.act.forward.presenter.Second99960Presenter
import com.seldafen.haitao.base.ActManager
import com.seldafen.haitao.base.AppConfig
import com.seldafen.haitao.base.AppGlobal
import com.seldafen.haitao.customview.dialog.DialogTools
import com.seldafen.haitao.network.IDs
import com.seldafen.haitao.tab.home.model.MHomeItemEntity
import com.seldafen.haitao.tab.home.view.adapter.Model129Adapter
import com.seldafen.haitao.util.ColorUtil
import com.seldafen.haitao.util.Utils
import kotlinx.android.synthetic.main.activity_second_99960.*
import kotlin.math.abs

/**
 * 二级跳转页面
 * 组件99960
 */
class Second99960Activity : SecondIntentActivity<Second99960Presenter>(), Second99960Contract.IView {
    override fun initData() {
        super.initData()
        rootView.fitsSystemWindows = false
        rootView.clipToPadding = false
        initStatusBar()

        refreshLayout = findViewById(R.id.refresh_layout)
        // The presenter gets the recycler before the listeners and the first request, since those
        // callbacks and the footer in setBottomViewData work through its adapter.
        presenter.bindRecyclerView(recycler, param, IDs.M_99960_LIST)

        refreshLayout?.setEnableFooterFollowWhenNoMoreData(false)
        //刷新监听
        refreshLayout.setOnRefreshListener(presenter.refreshListener)
        //加载更多监听
        refreshLayout.setOnLoadMoreListener(presenter.loadMoreListener)

        DialogTools.instance().showProgressDialog()
        presenter?.requestData(true)
        setOnClickListeners(iv_left)
        refreshLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.picker_common_primary))

        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent)
                .statusBarDarkFont(true)
                .init();

        appBar.addOnOffsetChangedListener(object:AppBarLayout.OnOffsetChangedListener{
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                // The offset is 0 when the header is fully expanded and negative as it collapses;
                // refresh is allowed only when fully expanded, so a downward pull expands the
                // header first instead of starting a refresh.
                if (verticalOffset >= 0) {
                    refreshLayout.setEnableRefresh(true)
                } else {
                    refreshLayout.setEnableRefresh(false)
                }
                // Alpha is |offset| / totalScrollRange: an offset of -150 with a range of 300
                // gives 0.5, and the bar turns fully opaque white once the header is fully
                // collapsed.
                rlSearch.setBackgroundColor(ColorUtil.changeAlpha(
                        ContextCompat.getColor(this@Second99960Activity, R.color.white),
                        abs(verticalOffset * 1.0f) / appBarLayout!!.totalScrollRange))
            }
        })
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when(v?.id) {
            // Passing this removes this particular activity from ActManager's stack.
            R.id.iv_left -> ActManager.instance().popActivity(this)
        }
    }

    override fun setBottomViewData(more: List<MHomeItemEntity>?) {
        // A null list adds no footer, while an empty list still adds an empty footer.
        if (more != null) {
            val footView = LayoutInflater.from(this).inflate(R.layout.second_99965_footer, null)

            val mRecyclerView = footView?.findViewById(R.id.rvList) as RecyclerView
            mRecyclerView.layoutManager = LinearLayoutManager(this)
            val adapter = Model129Adapter(null)
            mRecyclerView.adapter = adapter
            adapter.setNewData(more)
            // Set on the presenter's adapter, so the nested list appears after the paged items.
            presenter?.adapter?.setFooterView(footView)
        }
    }

    override fun setTopViewData(info: MHomeItemEntity?) {
        tv_title.text = info?.title
        tv_sub_title.text = info?.subtitle

        // The intro badge is shown only when a mark is present; otherwise its visibility stays as
        // the layout defines it.
        if (!Utils.isNull(info?.mark)) {
            tv_introduce.visibility = View.VISIBLE
            tv_introduce.text = info?.mark
            tv_introduce.background = AppConfig.getRoundShape(9f, Color.parseColor("#c3414a"))
        }

        // Loaded with the application context, so the request is not tied to this activity's
        // lifecycle; a failed load shows ic_default.
        Glide.with(AppGlobal.getAppContext()).load(info?.icon).crossFade().error(R.mipmap.ic_default).into(iv_icon)
        ctl.setBackgroundResource(R.mipmap.type_99960_bg)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_second_99960
    }
}
