/*
 * Shows a paged list of home goods items fetched from a configurable URL, with pull-to-refresh and
 * load-more. Arguments placed in a Bundle by newInstance are read back in onCreate. initViews then
 * wires the refresh layout so that both gestures go through request, which tracks the page number
 * and fills the adapter. requestData changes the type filter and starts a refresh. An empty-state
 * view is shown when a refresh returns no items or fails with nothing to keep.
 */
package com.seldafen.haitao.act.forward.fragment

import android.os.Bundle
import android.util.ArrayMap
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
import com.seldafen.haitao.base.AppConfig
import com.seldafen.haitao.base.AppGlobal
import com.seldafen.haitao.base.NewLazyFragment
import com.seldafen.haitao.customview.CustomRefreshView
import com.seldafen.haitao.network.BaseResponse
import com.seldafen.haitao.network.HttpUtil
import com.seldafen.haitao.tab.home.model.MHomeGoodsItemEntity
import com.seldafen.haitao.tab.home.model.MHomeItemEntity
import com.seldafen.haitao.tab.home.view.adapter.Second99961Adapter
import com.seldafen.haitao.util.STEventIDs
import com.seldafen.haitao.util.SharedPrefsUtil
import com.seldafen.haitao.util.Utils

class Second99961Fragment : NewLazyFragment() {
    private var param: String? = null
    private var url: String? = null
    private var forwardWeb: String? = null
    /**
     * Index of this page among its siblings; only position 0 with forwardWeb "99962" may get the
     * top header image.
     */
    private var position = 0
    private lateinit var recyclerView: RecyclerView
    private var adapter: Second99961Adapter? = null
    private var page = 1
    private lateinit var refreshLayout: CustomRefreshView
    /**
     * Starts at 3, which request never sends; only 0 or 1 become a "type" query value.
     */
    private var type: Int? = 3

    /**
     * autoRefresh ends up in the onRefresh listener below, so this runs request(true); it needs
     * initViews to have assigned the lateinit refreshLayout first.
     */
    override fun triggerAutoRefresh() {
        refreshLayout.autoRefresh()
    }

    override fun initViews() {
        super.initViews()
        recyclerView = findViewById(R.id.recycler)
        refreshLayout = findViewById(R.id.refresh_layout)
        refreshLayout.setBackgroundColor(ContextCompat.getColor(mContext,
                R.color.line_divider1))
        recyclerView.layoutManager = LinearLayoutManager(context)
        // Starts with no items; rows arrive only through request's callbacks.
        adapter = Second99961Adapter(null)
        recyclerView.adapter = adapter
        // Both gestures share request: a refresh resets paging to page 1, while load-more
        // continues from the current page.
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                request(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) { //加载数据
                request(true)
            }
        })

        // The stored "isShowTopImage" flag is set true the first time the header is added. After
        // that, every later initViews removes the headers instead, so the image shows only while
        // the flag is still false.
        if (position == 0 && forwardWeb == "99962") {
            val isShow = SharedPrefsUtil.getValue("isShowTopImage", false)
            if (isShow) {
                adapter?.removeAllHeaderView()
            } else {
                val imageView = ImageView(context)
                imageView.scaleType = ImageView.ScaleType.FIT_XY
                imageView.setImageResource(R.mipmap.top_declaration)
                val params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, AppConfig.dp2px(180f))
                imageView.layoutParams = params
                adapter?.addHeaderView(imageView)
                SharedPrefsUtil.putValue("isShowTopImage", true)
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_square
    }

    /**
     * Packs the four values under the same keys that onCreate reads. It builds and returns a new
     * fragment rather than setting up the one it is called on.
     */
    fun newInstance(position: Int, url: String?, param: String?, forwardWeb: String?): Second99961Fragment {
        val fragment = Second99961Fragment()
        val args = Bundle()
        fragment.arguments = args
        fragment.arguments?.putString("param", param)
        fragment.arguments?.putInt("position", position)
        fragment.arguments?.putString("url", url)
        fragment.arguments?.putString("forwardWeb", forwardWeb)

        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param = it.getString("param")
            url = it.getString("url")
            forwardWeb = it.getString("forwardWeb")
            // A missing "position" key falls back to 0, which is the only position that may show
            // the header.
            position = it.getInt("position", 0)
        }
    }

    /**
     * Example: a refresh sends page=1, and on success page becomes 2, so the next load-more asks
     * for page 2 and then moves to 3.
     */
    fun request(pullRefresh: Boolean) {
        if (pullRefresh) {
            page = 1
        }
        val map: MutableMap<String, Any> = ArrayMap()
        map.put("page", page)
        map.put("param", param ?: "")
        // the type filter is only sent for 0 and 1
        if (type == 0 || type == 1) {
            map.put("type", type ?: "")
        }
        HttpUtil.get(url, map, object : BaseResponse<MHomeGoodsItemEntity?>() {
            override fun success(response: MHomeGoodsItemEntity?) {
                // Increments on every success, even when the list is empty or null.
                page++
                val data: MutableList<MHomeItemEntity>? = response?.getData()
                if (pullRefresh) {
                    // When the context is gone, setEmptyView returns null and no empty view is
                    // set. setNewData still replaces the list in that case.
                    if (Utils.isNull(data) && setEmptyView() != null) adapter?.setEmptyView(setEmptyView())
                    adapter?.setNewData(data)
                    AppGlobal.getInstance().mobOnEvent(STEventIDs.P045_01)
                    refreshLayout.finishRefresh()
                    // Clears any earlier no-more-data state so load-more works again after a
                    // refresh.
                    refreshLayout.setNoMoreData(false)
                } else {
                    if (data != null) {
                        adapter?.addData(data)
                        refreshLayout.finishLoadMore()
                    } else refreshLayout.finishLoadMoreWithNoMoreData()
                }
            }

            override fun failure(statusCode: Int, responseString: String?, throwable: Throwable?) {
                super.failure(statusCode, responseString, throwable)
                // Only a failed refresh changes the UI here; a failed load-more does nothing
                // beyond the base failure handling.
                if (pullRefresh) {
                    refreshLayout.finishRefresh()

                    var notNull = false
                    data?.data?.let { notNull = true }

                    // If data?.data is non-null, the current list is left as it is instead of
                    // being replaced by the empty view.
                    if (notNull) return

                    if (setEmptyView() != null) {
                        adapter?.setEmptyView(setEmptyView())
                        adapter?.setNewData(null)
                    }
                }
            }
        })
        map.clear()
    }

    /**
     * The new type applies to this refresh and to all later pages.
     */
    fun requestData(type: Int?) {
        this.type = type
        refreshLayout.autoRefresh()
    }

    /**
     * Returns null while the fragment has no context, so every caller checks for null before using
     * the result. Each call inflates a new view.
     */
    fun setEmptyView(): View? {
        if ((context != null)) {
            val view = LayoutInflater.from(context).inflate(R.layout.community_search_empty_view,
                    null, false)
            val img = view.findViewById<ImageView>(R.id.iv_empty)
            val title = view.findViewById<TextView>(R.id.tv_no_data)
            img.setImageResource(R.mipmap.square_empty_bg)
            title.text = "暂无数据哦"
            return view
        }
        return null
    }
}
