/*
 * A presenter loads the paged home-module list for the fragment. getListInfoModel serves both
 * refresh and load more and keeps a page counter and an accumulated dataList between calls. On
 * each response it drives the refresh layout states and the load-more switch itself. It then
 * pushes the full list to the view through showData. The view, adapter and refresh layout come
 * from the fragment and are each used only when not null.
 */
package com.seldafen.haitao.tab.home.homelist

import android.util.ArrayMap

import com.seldafen.haitao.customview.CustomRefreshView
import com.seldafen.haitao.network.BaseResponse
import com.seldafen.haitao.network.HttpUtil
import com.seldafen.haitao.network.IDs
import com.seldafen.haitao.tab.home.model.MHomeModelEntity
import com.seldafen.haitao.tab.home.view.adapter.HomeAdapter

class HomeListPresenter(
    private var view: HomeListContract.IView?,
    private var adapter: HomeAdapter?,
    private var refreshLayout: CustomRefreshView?
): HomeListContract.HomeListModel {

    /**
     * Next page to request; set to 1 by a refresh and raised after every successful response.
     */
    private var page = 1
    /**
     * Holds all pages shown so far; a refresh replaces it with the response's list itself.
     */
    private var dataList: MutableList<MHomeModelEntity>? = ArrayList()

    private fun setEnableLoadMore(isEnableLoad: Boolean) {
        if (refreshLayout != null) {
            refreshLayout!!.setEnableLoadMore(isEnableLoad)
        }
    }

    /**
     * isRefresh true restarts at page 1 and resets the adapter; false asks for the current page
     * and appends the result.
     */
    override fun getListInfoModel(param: String?, isRefresh: Boolean) {
        if (isRefresh) {
            page = 1
            adapter?.setRefresh()
        }
        val params: MutableMap<String, Any> = ArrayMap()
        // With a null param the request carries only page and pageSize.
        if (param != null)  params.put("id", param)
        params.put("page", page)
        params.put("pageSize", 10)
        HttpUtil.get(
            IDs.M_FORAD_WEB_INFO1 + "/simple",
            params,
            object : BaseResponse<MHomeModelEntity?>() {
                // A failed refresh only closes the indicator. A failed load more with the NO_DATA
                // status marks the list as having no more data, and any other status just ends the
                // load-more animation.
                override fun failure(statusCode: Int, responseString: String?, throwable: Throwable?) {
                    super.failure(statusCode, responseString, throwable)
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
                    // Raised before the modules are checked, so page 1 becomes 2 even when the
                    // response holds no modules.
                    page++
                    val modules = data?.modules
                    if (modules != null) {
                        // If the last module has a non-null dataNew, load more is turned off.
                        // Otherwise, or for an empty list, it is turned on.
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
                                refreshLayout?.finishRefresh()
                                // Clears the no-more-data mark that a NO_DATA load-more failure
                                // sets, so load more works again after a refresh.
                                refreshLayout?.setNoMoreData(false)
                            }
                            dataList = modules
                        } else {
                            if (refreshLayout != null) {
                                refreshLayout?.finishLoadMore()
                            }
                            // When dataList is null, nothing is appended and showData receives
                            // null.
                            dataList?.addAll(modules)
                        }
                        // The view always receives the full list, not only the page that just
                        // arrived.
                        view?.showData(dataList)
                    }
                }
            })
    }

}
