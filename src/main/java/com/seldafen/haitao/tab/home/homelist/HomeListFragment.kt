/*
 * A fragment shows a pull-to-refresh list of home modules. initView binds the recycler and refresh
 * views and creates the adapter. It hands both to a HomeListPresenter and sends refresh and
 * load-more gestures to that presenter's getListInfoModel with the stored param. The presenter
 * answers through showData, which passes the list on to the adapter. loadData and setRefresh both
 * start the same refresh path through autoRefresh.
 */
package com.seldafen.haitao.tab.home.homelist

import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.seldafen.haitao.R
import com.seldafen.haitao.base.NewLazyFragment
import com.seldafen.haitao.customview.CustomRefreshView
import com.seldafen.haitao.customview.recycler.ParentRecyclerView
import com.seldafen.haitao.tab.home.model.MHomeModelEntity
import com.seldafen.haitao.tab.home.view.adapter.HomeAdapter

class HomeListFragment: NewLazyFragment(), HomeListContract.IView {


    /**
     * Read from the fragment arguments in onCreate; stays null when there are no arguments, and
     * then the presenter sends no "id".
     */
    private var param: String? = null
    private lateinit var adapter: HomeAdapter
    private lateinit var refreshLayout: CustomRefreshView
    private lateinit var recyclerView: ParentRecyclerView
    private lateinit var homeListModel: HomeListContract.HomeListModel


    /**
     * Builds a separate fragment whose arguments carry param under the "param" key that onCreate
     * reads back; the fragment it is called on is left unchanged.
     */
    fun newInstance(param: String?): HomeListFragment? {
        val args = Bundle()
        args.putString("param", param)
        val fragment = HomeListFragment()
        fragment.arguments = args
        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            param = arguments!!.getString("param")
        }
    }
    /**
     * Scrolling to the first item comes before autoRefresh, so the list is at offset 0 when the
     * refresh animation leads to onRefresh and a page-1 request.
     */
    fun setRefresh() {
        recyclerView.scrollToPosition(0)
        refreshLayout.autoRefresh()
    }

    /**
     * The presenter passes its whole accumulated list here, so after a load more this holds every
     * page, not just the new one.
     */
    override fun showData(modules: MutableList<MHomeModelEntity>?) {
        adapter.setData(modules)
    }

    override fun loadData() {
        refreshLayout.autoRefresh()
    }


    override fun getLayoutId(): Int {
        return R.layout.fm_home_list
    }

    override fun initView() {

        super.initView()
        recyclerView = findViewById(R.id.recycler) as ParentRecyclerView
        refreshLayout = findViewById(R.id.refresh_layout) as CustomRefreshView
        refreshLayout.setBackgroundColor(ContextCompat.getColor(context!!, R.color.line_divider1))
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.setEnableChildChain(true)
        adapter = HomeAdapter().setMobType(1)
        recyclerView.adapter = adapter

        // The presenter gets the adapter and refresh layout directly so it can reset the adapter
        // and end refresh or load-more states itself; it uses this fragment only to call showData.
        homeListModel = HomeListPresenter(
            this@HomeListFragment,
            adapter,
            refreshLayout
        )

        // A pull from the top asks for page 1 again, and a pull from the bottom asks for the next
        // page; both read param at the time of the gesture.
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                homeListModel.getListInfoModel(param, true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                homeListModel.getListInfoModel(param, false)
            }
        })
        refreshLayout.setScrollBoundaryDecider(object : ScrollBoundaryDecider {
            override fun canLoadMore(content: View): Boolean {
                val range = recyclerView.computeVerticalScrollRange()
                val offset = recyclerView.computeVerticalScrollOffset()
                val extent = recyclerView.computeVerticalScrollExtent()
                // Content shorter than the view never allows load more: height 1000 and range 600
                // gives false. Otherwise the list must be scrolled to the end: range 3000, offset
                // 2000 and extent 1000 gives 3000 <= 3000, true.
                return if (recyclerView.height > range) {
                    false
                } else {
                    range <= offset + extent
                }
            }

            // Pull-to-refresh is allowed only while the list sits at its very top.
            override fun canRefresh(content: View): Boolean {
                return recyclerView.computeVerticalScrollOffset() == 0
            }
        })

    }

}
