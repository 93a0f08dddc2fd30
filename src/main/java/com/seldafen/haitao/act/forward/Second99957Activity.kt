/*
 * Shows the second-level page for component 99957: it requests goods data for the intent's param,
 * then builds a tabbed scrolling list whose tabs come from the response's head categories. The
 * observer on viewModel.goods copies banner data into the view model's LiveData for binding,
 * colors the top area and wires ScrollingTab to the recycler and tab layout. headList is kept so
 * that the category popup opened by ivEditClick can show the same entries and jump to a tab by
 * index.
 */
package com.seldafen.haitao.act.forward

import android.graphics.Color
import android.util.ArrayMap
import androidx.lifecycle.Observer
import com.seldafen.haitao.R
import com.seldafen.haitao.act.forward.adapter.Second99957Adapter
import com.seldafen.haitao.act.forward.helper.ScrollingTab
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper
import com.seldafen.haitao.act.forward.viewmodel.Second99957ViewModel
import com.seldafen.haitao.base.BaseMvvMActivity
import com.seldafen.haitao.customview.CategoryPopupWindow
import com.seldafen.haitao.databinding.Bind99957Activity
import com.seldafen.haitao.tab.home.model.AdBean
import com.seldafen.haitao.tab.home.model.MCategoryEntity
import com.seldafen.haitao.tab.home.model.MHomeGoodsItemEntity
import kotlinx.android.synthetic.main.activity_second99957.*

/**
 * 二级跳转页面
 * 组件99957
 */
class Second99957Activity : BaseMvvMActivity<Second99957ViewModel, Bind99957Activity>() {
    // Category entries behind the tabs; an entry's index here matches its tab's index, which
    // ivEditClick relies on.
    private var headList: ArrayList<MCategoryEntity>? = null

    // Reached through binding.click; a null banner forwards nulls to the helper.
    fun imageClick(banner: AdBean?) {
        SecondForwardHelper.forward(activity, banner?.forward?.forwardWeb, banner?.forward?.forwardUrl, null)
    }

    override fun initData() {
        binding.click = this
        title_bar?.getTitle()?.setText(title)
        val mParams = ArrayMap<String, Any>()
        // A missing param is sent as an empty string rather than left out.
        mParams["param"] = param ?: ""
        viewModel.requestData(mParams)
        viewModel.goods.observe(this, object : Observer<MHomeGoodsItemEntity> {
            override fun onChanged(data: MHomeGoodsItemEntity?) {
                val mList = data?.data
                viewModel.banner.value = data?.banner
                viewModel.imageUrl.value = data?.banner?.image
                // Without head data, neither the tabs nor the list are built, even when the goods
                // list itself is present.
                if (data != null && data.head != null) {
                    // Falls back to a fixed color when headBackground is null.
                    ll_top.setBackgroundColor(Color.parseColor(data.headBackground ?: "#7d1bd8"))
                    headList = data.head as ArrayList<MCategoryEntity>
                    val adapter = Second99957Adapter()
                    adapter.setNewData(mList)
                    val scroll = ScrollingTab(activity)
                    scroll.setTab(recycler, adapter, tab_layout, headList)
                }
            }
        })
    }

    fun ivEditClick() {
        val popView = CategoryPopupWindow(activity)
        popView.showAsDropDown(title_bar, 0, 1)
        popView.adapter.setNewData(headList)
        // Selecting the tab at the clicked position moves the list, and the isSelected flags are
        // then reset so only the clicked entry is marked the next time the popup shows.
        popView.adapter.setOnItemClickListener { adapter, _, position ->
            tab_layout.getTabAt(position)?.select()

            headList?.forEachIndexed { index, mCategoryEntity ->
                if (index == position) {
                    headList!![position].isSelected = true
                } else {
                    mCategoryEntity.isSelected = false
                }
            }
            popView.dismiss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // An empty list is left as it is and the field keeps its reference.
        headList?.let {
            if (it.isNotEmpty()) {
                it.clear()
                headList = null
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_second99957
    }
}
