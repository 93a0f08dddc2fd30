/*
 * Shows a list of goods for one of several forward codes held in webUrl. It fetches the first page
 * and builds one tab and fragment for each head entry. When the response carries secondHead, it
 * also builds a horizontal row of tags that filters the current page. Control runs from initData
 * to requestData and updateHomeData, then to setTabChild, while initEvent wires the pager. A tag
 * click sets type and passes it to the visible fragment's requestData, and a page change only
 * clears the tag highlights; onDestroy empties fragmentList, tabTitles and secondHead.
 */
package com.seldafen.haitao.act.forward

import android.util.ArrayMap
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.seldafen.haitao.R
import com.seldafen.haitao.act.forward.adapter.TagAdapter
import com.seldafen.haitao.act.forward.fragment.Second99958Fragment
import com.seldafen.haitao.act.forward.fragment.Second99961Fragment
import com.seldafen.haitao.act.forward.helper.SecondIntentActivity
import com.seldafen.haitao.base.EmptyPresenter
import com.seldafen.haitao.customview.dialog.DialogTools
import com.seldafen.haitao.network.BaseResponse
import com.seldafen.haitao.network.HttpUtil
import com.seldafen.haitao.network.IDs
import com.seldafen.haitao.tab.home.model.MCategoryEntity
import com.seldafen.haitao.tab.home.model.MHomeGoodsItemEntity
import com.seldafen.haitao.tab.topic.community.TabScrollFragmentAdapter
import kotlinx.android.synthetic.main.activity_second_99961.*

class Second99961Activity : SecondIntentActivity<EmptyPresenter>() {
    // Built anew on each updateHomeData call and handed to TabScrollFragmentAdapter together with
    // tabTitles, so the two lists share indexes.
    private var fragmentList: ArrayList<Fragment>? = null
    private var tabTitles: ArrayList<String>? = null
    // Index of the head entry marked selected; it stays 0 when none is, and the last selected
    // entry wins if several are.
    private var currentPosition = 0
    // Filter sent to the visible page: 3 when no tag is selected, otherwise the tapped tag's
    // "type" param, which is null if that key is absent.
    private var type: Int? = 3
    // Stays empty unless webUrl matches one of the four codes in requestData; the same value is
    // also passed to each Second99961Fragment.
    private var requestUrl = ""
    private var tagAdapter: TagAdapter? = null
    private var secondHead = arrayListOf<MCategoryEntity>()

    override fun getLayoutId() = R.layout.activity_second_99961

    private fun initEvent() {
        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Clears every tag highlight on each page change, so the row shows no selection on the
            // newly shown page; type keeps its last value.
            override fun onPageSelected(position: Int) {
                secondHead.forEach {
                    it.isSelected = false
                }
                tagAdapter?.setNewData(secondHead)
            }
        })
    }

    private fun setTabChild() {
        top_recycler.visibility = View.VISIBLE
        tagAdapter = TagAdapter()
        val manager = LinearLayoutManager(top_recycler?.context)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        top_recycler.layoutManager = manager
        top_recycler.adapter = tagAdapter
        tagAdapter?.setNewData(secondHead)
        // Keeps at most one tag selected and toggles the tapped one. Example with three tags:
        // tapping index 1 while it is unselected sets 0 and 2 false, sets 1 true and takes type
        // from its param; tapping it again clears it and sets type back to 3.
        tagAdapter?.setOnItemClickListener { adapter, _, position ->
            for (it in secondHead.indices) {
                if (it == position) {
                    if (secondHead[it].isSelected) {
                        secondHead[it].isSelected = false
                        type = 3
                    } else {
                        secondHead[it].isSelected = true
                        type = (secondHead[it].param.get("type") as Int?)
                    }
                } else {
                    secondHead[it].isSelected = false
                }
            }
            adapter.notifyDataSetChanged()
            // Only the page now shown is refreshed, found through the pager adapter; a page of any
            // other fragment type is left alone.
            val page = (view_pager.adapter as TabScrollFragmentAdapter?)?.getItem(view_pager.currentItem)
            when (page) {
                is Second99961Fragment -> page.requestData(type)
                is Second99958Fragment -> page.requestData(type)
                else -> {
                }
            }

        }
    }

    override fun initData() {
        super.initData()
        // Code 99962 gets a fixed title before the title bar is built from it.
        if (webUrl == "99962") title = "今日爆品"
        initTitleBar(title) { }
        // Views are set up before requestData, whose callback fills view_pager and tab_layout.
        initViews()
        requestData()
        initEvent()
    }

    override fun onDestroy() {
        super.onDestroy()
        fragmentList?.clear()
        fragmentList = null
        tabTitles?.clear()
        tabTitles = null
        secondHead.clear()
    }

    fun requestData() {
        DialogTools.instance().showProgressDialog()
        val params = ArrayMap<String, Any>()
        params["pageNo"] = 1
        // An absent param is sent as an empty string.
        params["param"] = param ?: ""
        when (webUrl) {
            "99961" -> requestUrl = IDs.M_99961_LIST
            "99958" -> requestUrl = IDs.M_99958_LIST
            "99973" -> requestUrl = IDs.M_99973_LIST
            "99962" -> requestUrl = IDs.M_99962_LIST
        }
        // On success the progress dialog is hidden before the pages are built. On failure only the
        // dialog is hidden and the base handling runs, so no pages are made.
        HttpUtil.get(requestUrl, params, object : BaseResponse<MHomeGoodsItemEntity>() {
            override fun success(data: MHomeGoodsItemEntity?) {
                DialogTools.instance().hideProgressDialog()
                updateHomeData(data)
            }

            override fun failure(statusCode: Int, responseString: String?, throwable: Throwable?) {
                super.failure(statusCode, responseString, throwable)
                DialogTools.instance().hideProgressDialog()
            }
        })
        params.clear()
    }

    fun updateHomeData(data: MHomeGoodsItemEntity?) {
        val head = data?.head
        tabTitles = ArrayList()
        fragmentList = ArrayList()
        head?.let {
            // A single head entry hides the tab strip, since there is nothing to switch between.
            if (it.size == 1) tab_layout.visibility = View.GONE
            tab_layout.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
            for (i in head.indices) {
                if (head[i].isSelected) {
                    currentPosition = i
                }
                tabTitles?.add(head[i].title)
                // Code 99958 uses its own fragment type; every other code uses
                // Second99961Fragment, which also receives the index and requestUrl.
                when (webUrl) {
                    "99958" -> {
                        fragmentList?.add(Second99958Fragment().newInstance(head[i].param.toJSONString(), webUrl))
                    }
                    else -> fragmentList?.add(Second99961Fragment().newInstance(i, requestUrl, head[i].param.toJSONString(), webUrl))
                }
            }
            view_pager.adapter = TabScrollFragmentAdapter(fragmentList, tabTitles, supportFragmentManager)
            view_pager.currentItem = currentPosition
            // Sets the limit to the page count so every page stays alive and switching tabs does
            // not recreate fragments.
            view_pager.offscreenPageLimit = fragmentList?.size ?: 0
            tab_layout.setupWithViewPager(view_pager)
        }
        data?.secondHead?.let {
            // The response's list object itself becomes secondHead, so it must be an ArrayList,
            // and later selection flags are written onto these same entities.
            secondHead = it as ArrayList<MCategoryEntity>
            setTabChild()
        }
    }
}
