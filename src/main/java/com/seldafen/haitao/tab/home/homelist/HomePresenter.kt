/*
 * Loads the home feed and the message list over HTTP and pushes the results to the attached view.
 * requestData sends a fixed page request, and on either outcome calls updateRefresh before any
 * updateHomeData. requestMessage sends its request only for a logged-in user. Both callbacks reach
 * the view through the nullable baseView, so nothing is delivered while it is null.
 */
package com.seldafen.haitao.tab.home.homelist

import android.util.ArrayMap
import com.seldafen.haitao.base.AppGlobal
import com.seldafen.haitao.base.BasePresenter
import com.seldafen.haitao.customview.CustomToast
import com.seldafen.haitao.network.BaseResponse
import com.seldafen.haitao.network.HttpUtil
import com.seldafen.haitao.network.IDs
import com.seldafen.haitao.tab.home.model.HomeModelEntity
import com.seldafen.haitao.tab.home.model.MsgBean

/**
 *
 * desc : 精选model数据源
 *
 */
class HomePresenter : BasePresenter<HomeContract.IView>(), HomeContract.IPresenter {

    override fun requestData(refresh:Boolean) {
        super.requestData(refresh)
        val map = ArrayMap<String, Any>()
        map["page"] = 1
        map["pageSize"] = 10
        // Every call asks for page 1 with pageSize 10, whatever refresh is.
        HttpUtil.get(IDs.M_FORAD_WEB_INFO1, map, object : BaseResponse<HomeModelEntity>() {

            override fun failure(statusCode: Int, responseString: String?, throwable: Throwable?) {
                super.failure(statusCode, responseString, throwable)
                CustomToast.toastShort(responseString)
                // The third argument is true here. On success it is true only when modules is null
                // or empty.
                baseView?.updateRefresh(refresh,true,true)
            }

            override fun success(data: HomeModelEntity) {
                val isEmpty = data.modules == null || data.modules.isEmpty()
                baseView?.updateRefresh(refresh,true, isEmpty)
                baseView?.updateHomeData(data)
            }
        })
        map.clear()

    }

    override fun requestMessage() {
       val appGlobal = AppGlobal.getInstance()
            if (appGlobal.isLogin) {
                HttpUtil.get(IDs.M_MESSAGE_NUM1, object : BaseResponse<List<MsgBean>>() {
                    override fun success(data: List<MsgBean>?) {
                        baseView?.showOrHide(data)
                    }
                })
        }
    }
}
