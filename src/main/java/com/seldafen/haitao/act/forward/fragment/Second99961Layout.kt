/*
 * Provides the same paged, refreshable list of home goods items as a self-inflating LinearLayout
 * rather than a fragment. The URL and param are passed in by callers and remembered, so later
 * pull-to-refresh and load-more gestures reuse them. requestData sets the type filter and starts
 * page 1. Unlike the fragment, this view has no header image, logs the query map, and its empty
 * view is never null.
 */
package com.seldafen.haitao.act.forward.fragment

import android.content.Context
import android.util.ArrayMap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.seldafen.haitao.R
import com.seldafen.haitao.base.AppGlobal
import com.seldafen.haitao.customview.CustomRefreshView
import com.seldafen.haitao.network.BaseResponse
import com.seldafen.haitao.network.HttpUtil
import com.seldafen.haitao.tab.home.model.MHomeGoodsItemEntity
import com.seldafen.haitao.tab.home.model.MHomeItemEntity
import com.seldafen.haitao.tab.home.view.adapter.GAdapter
import com.seldafen.haitao.util.STEventIDs
import com.seldafen.haitao.util.Utils

class Second99961Layout : LinearLayout {
    private var param: String? = null
    private var url: String? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: GAdapter? = null
    private var page = 1
    private var refreshLayout: CustomRefreshView? = null
    /**
     * 3 is never sent; only 0 or 1 are added to the query.
     */
    private var type: Int = 3

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    /**
     * Runs from every constructor, so the views and listener exist before any request call.
     */
    fun initView() {
        LayoutInflater.from(context).inflate(R.layout.second_99961_fragment_layout, this)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        recyclerView = findViewById(R.id.recycler)
        refreshLayout = findViewById(R.id.refresh_layout)
        // The views are nullable, so this only runs when the inflated layout contains these ids.
        if (refreshLayout != null) refreshLayout!!.setBackgroundColor(ContextCompat.getColor(context,
                R.color.line_divider1))
        if (recyclerView != null) recyclerView!!.layoutManager = LinearLayoutManager(context)
        adapter = GAdapter(null)
        if (recyclerView != null) {
            recyclerView!!.adapter = adapter
        }
        // The gestures use the last stored url and param; until request, requestData or setParam
        // stores them, both are null.
        refreshLayout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                request(url, param, false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) { //加载数据
                request(url, param, true)
            }
        })
    }

    /**
     * Stores url and param before building the query, so the next gesture repeats this same
     * source.
     */
    fun request(url: String?, param: String?, pullRefresh: Boolean) {
        this.param = param
        this.url = url
        if (pullRefresh) {
            page = 1
        }
        val map: MutableMap<String, Any> = ArrayMap()
        map.put("page", page)
        map.put("param", param ?: "")
        // the type filter is only sent for 0 and 1
        if (type == 0 || type == 1) {
            map.put("type", type)
        }
        // Logs the query just before it is sent.
        Utils.LogMap(map)
        HttpUtil.get(url, map, object : BaseResponse<MHomeGoodsItemEntity?>() {
            override fun success(response: MHomeGoodsItemEntity?) {
                page++
                val data: MutableList<MHomeItemEntity>? = response?.data
                if (pullRefresh) {
                    // An empty result always gets the empty view here, because setEmptyView cannot
                    // return null in this class.
                    if (Utils.isNull(data)) adapter?.setEmptyView(setEmptyView())
                    adapter?.setNewData(data)
                    AppGlobal.getInstance().mobOnEvent(STEventIDs.P045_01)
                    refreshLayout?.finishRefresh()
                    // Re-enables load-more after an earlier no-more-data state.
                    refreshLayout?.setNoMoreData(false)
                } else {
                    if (data != null) {
                        adapter?.addData(data)
                        refreshLayout?.finishLoadMore()
                    } else refreshLayout?.finishLoadMoreWithNoMoreData()
                }
            }

            override fun failure(statusCode: Int, responseString: String?, throwable: Throwable?) {
                super.failure(statusCode, responseString, throwable)
                if (pullRefresh) {
                    refreshLayout?.finishRefresh()

                    var isNotNull = false
                    // A non-null data?.data keeps the shown list; otherwise the list is cleared
                    // and the empty view appears.
                    data?.data?.let { isNotNull = true }

                    if (isNotNull) return

                    adapter?.setEmptyView(setEmptyView())
                    adapter?.setNewData(null)
                }
            }
        })
        map.clear()
    }

    /**
     * Calls request directly instead of autoRefresh, so the refresh begins without going through
     * the refresh layout's trigger.
     */
    fun requestData(type: Int, url: String?, param: String?) {
        this.type = type
        this.url = url
        this.param = param
        request(url, param, true)
    }

    /**
     * Replaces the list locally without a request and leaves page unchanged.
     */
    fun setData(data: List<MHomeItemEntity>) {
        adapter?.setNewData(data)
    }

    /**
     * Inflates a fresh view on every call; context always exists for a View.
     */
    fun setEmptyView(): View? {
        val view: View = LayoutInflater.from(context).inflate(R.layout.community_search_empty_view,
                null, false)
        val img = view.findViewById<ImageView>(R.id.iv_empty)
        val title = view.findViewById<TextView>(R.id.tv_no_data)
        img.setImageResource(R.mipmap.square_empty_bg)
        title.text = "暂无数据哦"
        return view
    }

    /**
     * Stores the values that the next pull-to-refresh or load-more will send, without starting a
     * request.
     */
    fun setParam(param: String?, url: String?) {
        this.param = param
        this.url = url
    }
}
