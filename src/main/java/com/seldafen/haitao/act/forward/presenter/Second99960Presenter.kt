/*
 * Presenter for a paged list screen. bindRecyclerView stores the endpoint url and request param
 * and installs a GAdapter on a linear layout. It must run before requestData, which reads url,
 * param and recyclerView. requestData fetches one page through HttpUtil.get. On refresh it may
 * swap the layout manager according to the response type and replaces the adapter data. On
 * load-more it appends the data, or treats a null list as the end of the data.
 */
package com.seldafen.haitao.act.forward.presenter

import android.util.ArrayMap

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.seldafen.haitao.act.forward.contract.Second99960Contract
import com.seldafen.haitao.act.forward.entity.Second99965Entity
import com.seldafen.haitao.base.BasePresenter
import com.seldafen.haitao.customview.dialog.DialogTools
import com.seldafen.haitao.network.BaseResponse
import com.seldafen.haitao.network.HttpUtil
import com.seldafen.haitao.network.IDs
import com.seldafen.haitao.tab.home.model.MHomeItemEntity
import com.seldafen.haitao.tab.home.view.adapter.GAdapter

class Second99960Presenter : BasePresenter<Second99960Contract.IView>(), Second99960Contract.IPresenter {
    private var recyclerView: RecyclerView? = null
    var adapter: GAdapter? = null
    private var param: String? = null
    private var url: String? = null
    /**
     * Set only when a refresh response has type 71203, which gives a two-column vertical staggered
     * grid. It stays null otherwise.
     */
    var gridLayoutManager: StaggeredGridLayoutManager? = null
    override fun bindRecyclerView(recyclerView: RecyclerView, param: String?, url: String?) {
        this.param = param
        this.url = url
        this.recyclerView = recyclerView
        // The list starts with a linear layout so it can render before the first response; the
        // first refresh may replace it.
        this.recyclerView!!.layoutManager = LinearLayoutManager(this.recyclerView!!.context)
        adapter = GAdapter(null)
        this.recyclerView!!.adapter = adapter
    }

    override fun requestData(isRefresh: Boolean) {
        if (isRefresh) {
            pageIndex = 1
        }
        val params = ArrayMap<String, Any>()
        params["page"] = pageIndex
        // A null param is sent as an empty string, so the key is always present in the request.
        params["param"] = param ?: ""
        HttpUtil.get(url, params, object : BaseResponse<Second99965Entity>() {
            override fun failure(statusCode: Int, responseString: String?, throwable: Throwable?) {
                super.failure(statusCode, responseString, throwable)
                DialogTools.instance().hideProgressDialog()
                // The view can be detached before the callback runs, which is why every view call
                // is null-checked. The last argument is true only when statusCode equals
                // IDs.NO_DATA.
                if (view != null) {
                    view!!.updateRefresh(isRefresh, true, statusCode == IDs.NO_DATA)
                }
            }

            override fun success(data: Second99965Entity?) {
                DialogTools.instance().hideProgressDialog()
                // The page advances only on success, so a failed request repeats the same page.
                // Example: a refresh sets 1, success makes it 2, and the next load-more asks for
                // page 2.
                pageIndex++
                val headModuleList: List<MHomeItemEntity>? = data?.data
                // Footer views are cleared before every update, for both refresh and load-more.
                adapter?.removeAllFooterView()
                if (isRefresh) {
                    // Response types other than 71104 and 71203 keep whatever layout manager is
                    // already set.
                    when (data?.type) {
                        71104 -> recyclerView?.layoutManager = LinearLayoutManager(recyclerView?.context)
                        71203 -> {
                            gridLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                            recyclerView?.layoutManager = gridLayoutManager
                        }
                    }
                    if (view != null) {
                        view!!.updateRefresh(isRefresh, true, false)
                    }
                    if (view != null) {
                        view!!.setTopViewData(data?.info)
                    }
                    adapter?.setNewData(headModuleList)

                } else {
                    //加载更多处理
                    if (null != headModuleList) {
                        if (view != null) {
                            view!!.updateRefresh(isRefresh, true, false)
                        }
                        adapter?.addData(headModuleList)
                    } else {
                        if (view != null) {
                            view!!.updateRefresh(isRefresh, true, true)
                        }
                        if (view != null) {
                            view!!.setBottomViewData(data?.more)
                        }
                    }
                }
            }
        })
        params.clear()
    }
}
