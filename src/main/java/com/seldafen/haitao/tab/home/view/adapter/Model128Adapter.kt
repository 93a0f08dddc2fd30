/*
 * Drives a two-column staggered home list that pages its items from the M_128 endpoint.
 * getViewType passes through nine accepted type codes and maps every other item, null included, to
 * 0, and the providers registered in registerItemProvider render those view types. requestData
 * builds each page request from param and the shared page counter. On success it either replaces
 * the list on refresh or appends and completes load-more. bindRecyclerView has to run for the list
 * to get its grid layout manager.
 */
package com.seldafen.haitao.tab.home.view.adapter

import android.content.Context
import android.util.ArrayMap

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.seldafen.haitao.network.BaseResponse
import com.seldafen.haitao.network.HttpUtil
import com.seldafen.haitao.network.IDs
import com.seldafen.haitao.tab.home.model.MHomeItemEntity
import com.seldafen.haitao.tab.home.view.adapter.provider.TypeA201Provider
import com.seldafen.haitao.tab.home.view.adapter.provider.TypeA202Provider
import com.seldafen.haitao.tab.home.view.adapter.provider.TypeB201Provider
import com.seldafen.haitao.tab.home.view.adapter.provider.TypeG202Provider
import com.seldafen.haitao.tab.home.view.adapter.provider.TypeG203Provider
import com.seldafen.haitao.tab.home.view.adapter.provider.TypeS201Provider
import com.seldafen.haitao.tab.home.view.adapter.provider.TypeS202Provider
import com.seldafen.haitao.tab.home.view.adapter.provider.TypeS203Provider
import com.seldafen.haitao.tab.home.view.adapter.provider.TypeT201Provider
import com.seldafen.haitao.tab.worthbuy.provider.WorthDefaultProvider

class Model128Adapter(data: List<MHomeItemEntity>? = null) : HomeBottomListAdapter(data) {
    init {
        finishInitialize()
    }

    override fun getViewType(t: MHomeItemEntity?): Int {
        if (t?.type == 65201
                || t?.type == 65202
                || t?.type == 66201
                || t?.type == 71202
                || t?.type == 71203
                || t?.type == 83201
                || t?.type == 83202
                || t?.type == 83203
                || t?.type == 84201) return t.type

        return 0
    }

    override fun bindRecyclerView(recyclerView: RecyclerView, context: Context, mobType: Int) {
        super.bindRecyclerView(recyclerView, context, mobType)
        val gridLayoutManager = object : StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {}
        recyclerView.layoutManager = gridLayoutManager
    }

    override fun registerItemProvider() {
        //注册一个 type 的 provider（class 对象）
        mProviderDelegate.registerProvider(TypeA201Provider())
        mProviderDelegate.registerProvider(TypeA202Provider())
        mProviderDelegate.registerProvider(TypeG202Provider())
        mProviderDelegate.registerProvider(TypeG203Provider(false))
        mProviderDelegate.registerProvider(TypeS201Provider())
        mProviderDelegate.registerProvider(TypeS202Provider())
        mProviderDelegate.registerProvider(TypeS203Provider())
        mProviderDelegate.registerProvider(TypeB201Provider())
        mProviderDelegate.registerProvider(TypeT201Provider())
        mProviderDelegate.registerProvider(WorthDefaultProvider())
    }

    override fun requestData(param: String, refresh: Boolean) {
        this.param = param
        // A refresh always asks for page 1. Load-more asks for at least page 2, so it still skips
        // the first page when page is 0 or 1. After a refresh succeeds, page becomes 2, so the
        // next load-more requests 2, then 3.
        page = if (refresh) 1 else Math.max(page, 2)
        val map = ArrayMap<String, Any>()
        map["param"] = param
        map["pageNo"] = page

        HttpUtil.get(IDs.M_128, map, object : BaseResponse<List<MHomeItemEntity>>() {
            override fun success(data: List<MHomeItemEntity>?) {
                // The counter advances on every success, even an empty one, but never on failure.
                page += 1
                if (refresh && recyclerView != null) recyclerView.scrollToPosition(0)
                // A null or empty result ends load-more; on refresh it also leaves the current
                // items in place rather than clearing them.
                if (data.isNullOrEmpty()) loadMoreEnd()
                else {
                    if (refresh) setNewData(data)
                    else {
                        // data is non-null here because of the isNullOrEmpty check above.
                        addData(data!!)
                        loadMoreComplete()
                    }
                }
            }

            override fun failure(statusCode: Int, responseString: String?, throwable: Throwable?) {
                super.failure(statusCode, responseString, throwable)
                // A failed refresh keeps the list unchanged, while a failed load-more stops
                // further paging.
                if (!refresh) loadMoreEnd()
            }
        })
    }
}
