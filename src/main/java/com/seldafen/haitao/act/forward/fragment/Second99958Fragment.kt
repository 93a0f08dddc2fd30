/*
 * Shows a paged list of Second99958Entity items with pull-to-refresh and load-more. initViews
 * builds the list and hooks the refresh layout to request. loadData triggers the first refresh,
 * and requestData switches the type filter and refreshes again. request fetches IDs.M_99958_LIST
 * with page, param and, for types 0 or 1, type. On success it replaces or appends rows and
 * advances page, and an empty first page shows the inflated empty view.
 */
package com.seldafen.haitao.act.forward.fragment

import android.os.Bundle
import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.seldafen.haitao.R
import com.seldafen.haitao.act.forward.adapter.Second99958Adapter
import com.seldafen.haitao.act.forward.entity.Second99958Entity
import com.seldafen.haitao.base.NewLazyFragment
import com.seldafen.haitao.customview.CustomRefreshView
import com.seldafen.haitao.network.BaseResponse
import com.seldafen.haitao.network.HttpUtil
import com.seldafen.haitao.network.IDs
import com.seldafen.haitao.util.Utils

class Second99958Fragment :NewLazyFragment()  {
    private var param: String? = null
    private var adapter: Second99958Adapter? = null
    private lateinit var recyclerView: RecyclerView
    private lateinit var refreshLayout: CustomRefreshView

    /**
     * page is the next page to request. A refresh sends 1 and a success bumps it to 2, so the
     * following load-more asks for page 2.
     */
    private var page = 1
    private  var  topRecyclerView: RecyclerView? = null
    /**
     * The default of 3 is not sent by request, so no type parameter goes out until requestData
     * sets 0 or 1.
     */
    private  var type: Int? = 3

    override fun getLayoutId(): Int {
        return R.layout.fragment_square
    }

    override fun loadData() {
        request(true)
    }
    override fun initViews() {
        super.initViews()
        topRecyclerView = findViewById(R.id.top_recycler)
        recyclerView = findViewById(R.id.recycler)
        refreshLayout = findViewById(R.id.refresh_layout)
        refreshLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.line_divider1))
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = Second99958Adapter(null)
        recyclerView.adapter = adapter
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                request(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                request(true)
            }

        })
    }

    /**
     * The Bundle is attached first and then filled through fragment.arguments, which is the same
     * object, so both strings end up in the arguments. Only "param" is read back in onCreate.
     */
    fun newInstance(param: String?, forwardWeb: String?): Second99958Fragment {
        val fragment = Second99958Fragment()
        val args = Bundle()

        fragment.setArguments(args)
        fragment.arguments?.putString("param",param)
        fragment.arguments?.putString("forwardWeb",forwardWeb)
        return fragment
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param = it.getString("param")
        }
    }


    fun request(isRefresh: Boolean) {
        if(isRefresh) page = 1
        val params = ArrayMap<String,Any>()
        params.put("page",page)
        params.put("param",this.param?:"")
        if(type == 0 || type == 1) params.put("type",this.type?:"")
        HttpUtil.get(IDs.M_99958_LIST,
            params,
            object :BaseResponse<Second99958Entity>(){
                override fun failure(statusCode: Int, responseString: String?, throwable: Throwable?) {
                    super.failure(statusCode, responseString, throwable)
                    if(isRefresh) {
                        refreshLayout.finishRefresh()
                       // On a failed refresh the refresh animation stops. When data?.data holds
                       // something the current rows are left alone; otherwise the empty view is
                       // installed and the rows are cleared. A failed load-more does nothing here.
                       if(data?.data != null)  return
                        if(setEmptyView() != null){
                            adapter?.setEmptyView(setEmptyView())
                            adapter?.setNewData(null)
                        }
                    }
                }

                override fun success(data: Second99958Entity?) {
                    // page advances on every success, even when the returned page is empty.
                    page++
                    val list = data?.data
                    if(isRefresh){
                        if(Utils.isNull(list)){
                            if (setEmptyView() != null) adapter?.setEmptyView(setEmptyView())
                        }
                        adapter?.setNewData(list)
                        refreshLayout.finishRefresh()
                        // Resetting the no-more-data flag lets load-more work again after an
                        // earlier page reached the end.
                        refreshLayout.setNoMoreData(false)
                    }else{
                      if(list != null){
                          adapter?.addData(list)
                          refreshLayout.finishLoadMore()
                      }  else{
                          // A null list on load-more marks the end, so the footer stops asking for
                          // further pages.
                          refreshLayout.finishLoadMoreWithNoMoreData()
                        }
                    }
                }


            })
        params.clear()
    }

    fun requestData(type: Int?){
       this.type = type
        request(true)
    }
    /**
     * Builds a new empty-state view on each call and returns null when the fragment has no
     * context.
     */
    fun setEmptyView() :View?{
        if(context != null){
           val  emptyView: View = LayoutInflater.from(context).inflate(R.layout.community_search_empty_view, null, false)
            val ivEmpty = emptyView.findViewById<ImageView>(R.id.iv_empty)
            val emptyTxt = emptyView.findViewById<TextView>(R.id.empty_txt)
            ivEmpty.setImageResource(R.mipmap.square_empty_bg)
            emptyTxt.setText("暂无数据哦")
            return emptyView
        }
        return null
    }


}
