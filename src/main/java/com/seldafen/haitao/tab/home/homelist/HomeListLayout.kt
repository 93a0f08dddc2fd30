/*
 * A LinearLayout holds its own copy of the paged home-module list and does its own paging without
 * a presenter. init inflates the list layout into itself, wires the recycler to a HomeAdapter and
 * installs scroll-boundary and refresh listeners. requestData sends id, page and pageSize to the
 * "/simple" endpoint. On success it either replaces or extends dataList, switches load more on or
 * off based on the last module, and gives the adapter the whole list. setData shows a list
 * supplied from outside with load more off, while setRefresh and the pull gesture restart at page
 * 1 with the last stored param.
 */
package com.seldafen.haitao.tab.home.homelist

import android.content.Context
import android.util.ArrayMap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.seldafen.haitao.R
import com.seldafen.haitao.customview.CustomRefreshView
import com.seldafen.haitao.customview.recycler.ParentRecyclerView
import com.seldafen.haitao.network.BaseResponse
import com.seldafen.haitao.network.HttpUtil
import com.seldafen.haitao.network.IDs
import com.seldafen.haitao.tab.home.model.MHomeModelEntity
import com.seldafen.haitao.tab.home.view.adapter.HomeAdapter

class HomeListLayout : LinearLayout {

    /**
     * Every constructor runs init, so the inflated views and listeners exist however the layout is
     * created.
     */
    constructor(context: Context?) : super(context) {
        init()
    }
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }


    /**
     * Next page to request; reset to 1 on refresh and raised after every successful response, even
     * one with no modules.
     */
    private var page = 1
    private var param: String? = null
    private var adapter: HomeAdapter? = null
    /**
     * On a refresh success this becomes the response's own modules list, so later load-more pages
     * are appended into that list.
     */
    private var dataList: MutableList<MHomeModelEntity>? = ArrayList()
    var recyclerView: ParentRecyclerView? = null
    var refreshLayout: CustomRefreshView? = null


    private fun setEnableLoadMore(isEnableLoad: Boolean) {
        if (refreshLayout != null) {
            refreshLayout!!.setEnableLoadMore(isEnableLoad)
        }
    }

    fun getDataList(): MutableList<MHomeModelEntity>? {
        return dataList
    }
    /**
     * Only swaps the stored list; the adapter keeps showing the old one until setData or a new
     * response passes a list to it.
     */
    fun setDataList(dataList: MutableList<MHomeModelEntity>?) {
        this.dataList = dataList
    }
    /**
     * After this, a load-more success appends nothing and hands null to the adapter, while a
     * refresh success assigns a new list again.
     */
    fun destroy() {
        if (dataList != null) dataList!!.clear()
        dataList = null
    }

    fun init() {
        orientation = VERTICAL
        setBackgroundColor(ContextCompat.getColor(context, R.color.line_divider1))
        // The layout is attached to this view, so the findViewById calls below search the inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.fm_home_list, this, true)
        recyclerView = findViewById(R.id.recycler)
        refreshLayout = findViewById(R.id.refresh_layout)
        if (recyclerView != null) recyclerView!!.layoutManager = LinearLayoutManager(context)
        if (recyclerView != null) recyclerView!!.setEnableChildChain(true)
        adapter = HomeAdapter().setMobType(1)
        if (recyclerView != null) recyclerView!!.adapter = adapter
        if (refreshLayout != null) refreshLayout!!.setScrollBoundaryDecider(object :
            ScrollBoundaryDecider {
            // Same rule as the fragment's decider. With no recycler, range, offset, extent and
            // height are all 0, so 0 > 0 is false and 0 <= 0 returns true.
            override fun canLoadMore(content: View): Boolean {
                val range = if (recyclerView != null) recyclerView!!.computeVerticalScrollRange() else 0
                val offset = if (recyclerView != null) recyclerView!!.computeVerticalScrollOffset() else 0
                val extent = if (recyclerView != null) recyclerView!!.computeVerticalScrollExtent() else 0
                return if ((if (recyclerView != null) recyclerView!!.height else 0) > range) {
                    false
                } else {
                    range <= offset + extent
                }
            }

            // Refresh needs a recycler that is scrolled to its very top.
            override fun canRefresh(content: View): Boolean {
                return recyclerView != null && recyclerView!!.computeVerticalScrollOffset() == 0
            }
        })
        // Only a refresh listener is installed here; the load-more branch of requestData runs only
        // when a caller passes isRefresh false.
        if (refreshLayout != null) refreshLayout!!.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // The indicator is closed at once, before the request starts, so it does not wait
                // for the response; a failed refresh calls finishRefresh again later.
                refreshLayout.finishRefresh()
                requestData(param, true)
            }
        })
    }

    fun requestData(param: String?, isRefresh: Boolean) {
        // Stored so the pull-to-refresh listener repeats the request for the same id.
        this@HomeListLayout.param = param
        // A refresh restarts at page 1 and brings the list back to the top before the request goes
        // out.
        if (isRefresh) {
            page = 1
            if (adapter != null) adapter!!.setRefresh()
            if (recyclerView != null) recyclerView!!.scrollToPosition(0)
        }
        val params: MutableMap<String, Any> = ArrayMap()
        // With a null param the request carries only page and pageSize.
        if (param != null) {
            params["id"] = param

        }
        params["page"] = page
        params["pageSize"] = 10
        HttpUtil.get(
            IDs.M_FORAD_WEB_INFO1 + "/simple",
            params,
            object : BaseResponse<MHomeModelEntity?>() {
                override fun failure(statusCode: Int, responseString: String?, throwable: Throwable?) {
                    super.failure(statusCode, responseString, throwable)
                    // A failed refresh only closes the indicator. A failed load more with the
                    // NO_DATA status marks the list as having no more data; any other status just
                    // ends the load-more animation.
                    if (isRefresh) {
                        if (refreshLayout != null) refreshLayout!!.finishRefresh()
                    } else {
                        if (statusCode == IDs.NO_DATA) {
                            if (refreshLayout != null) refreshLayout!!.finishLoadMoreWithNoMoreData()
                        } else {
                            if (refreshLayout != null) refreshLayout!!.finishLoadMore(true)
                        }
                    }
                }

                override fun success(data: MHomeModelEntity?) {
                    // Raised before the modules are checked, so a refresh success moves page from
                    // 1 to 2 even if modules is null.
                    page++
                    val modules = data?.modules
                    if (modules != null) {
                        // If the last module has a non-null dataNew, load more is turned off.
                        // Otherwise, or when the list is empty, it is turned on.
                        val item = modules.lastOrNull()
                        if (item != null) {
                            if (item.dataNew != null) {
                                setEnableLoadMore(false)
                            } else {
                                setEnableLoadMore(true)
                            }
                        } else {
                            setEnableLoadMore(true)
                        }
                        if (isRefresh) {
                            if (refreshLayout != null) {
                                refreshLayout!!.finishRefresh()
                            }
                            // A refresh replaces the list instead of appending to it, so old pages
                            // are dropped.
                            dataList = modules
                        } else {
                            // When dataList is null after destroy, nothing is appended.
                            dataList?.addAll(modules)
                        }
                        // The adapter always receives the full list, not only the page that just
                        // arrived.
                        adapter?.setData(dataList)
                    }
                }
            })
    }

    /**
     * Shows a list from outside with load more off; page and param are left as they were.
     */
    fun setData(dataList: MutableList<MHomeModelEntity>) {
        this.dataList = dataList
        setEnableLoadMore(false)
        adapter?.setData(dataList)
    }

    /**
     * Only stored; the next refresh gesture or setRefresh sends it.
     */
    fun setParam(param: String) {
        this.param = param
    }

    /**
     * The same top-then-refresh sequence as the fragment's setRefresh; the refresh listener then
     * calls requestData with page 1.
     */
    fun setRefresh() {
        if (recyclerView != null)
            recyclerView!!.scrollToPosition(0)
        if (refreshLayout != null) {
            refreshLayout!!.autoRefresh()
        }
    }


}
