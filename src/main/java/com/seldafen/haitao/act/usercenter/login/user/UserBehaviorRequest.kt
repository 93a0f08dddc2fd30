/*
 * Reports user actions to the server without waiting for a result. Each public method fills a
 * fresh UserBehaviorParams with a type string ("click", "search", "search-click", "share" or
 * "view") plus optional object type, id and JSON content. It then passes the params to one of two
 * private senders. httpPost serializes them to the M_USER_BEHAVIOR endpoint, while
 * httpPostByForward posts to that same path with "/fwd" appended. The two forward methods use the
 * "/fwd" path and wrap their page and item data in a UserForward. Both listeners are empty, so a
 * failed report is dropped silently and callers learn nothing of the outcome.
 */
package com.seldafen.haitao.act.usercenter.login.user

import com.seldafen.haitao.network.HttpUtil
import com.seldafen.haitao.network.IDs
import com.seldafen.haitao.network.IResponseListener
import com.seldafen.haitao.tab.home.model.MHomeForwardEntity
import com.seldafen.haitao.util.Utils

import org.json.JSONObject

object UserBehaviorRequest {

    private fun httpPost(params: UserBehaviorParams) {
        val json = Utils.json2String(params)
        // The response of a behaviour report is not used
        HttpUtil.post(IDs.M_USER_BEHAVIOR, json, object : IResponseListener {
            override fun onSuccess(data: Any?) {}

            override fun onFailed(code: Int, message: String?) {}
        })
    }

    private fun httpPostByForward(params: UserBehaviorParams) {
        val json = Utils.json2String(params)
        // The response of a behaviour report is not used
        HttpUtil.post(IDs.M_USER_BEHAVIOR + "/fwd", json, object : IResponseListener {
            override fun onSuccess(data: Any?) {}

            override fun onFailed(code: Int, message: String?) {}
        })
    }

    /**
     *点击上报
     * @param objectType 对象类型
     * @param objectId   对象id
     */
    @JvmStatic
    fun postClick(objectType: String?, objectId: String?) {
        val params = UserBehaviorParams()
        params.type = "click"
        params.objectType = objectType
        params.objectId = objectId
        httpPost(params)
    }

    /**
     *点击上报
     * @param forwardWeb String      点击商品所在s/b接口
     * @param forwardUrl MHomeForwardEntity 点击商品信息
     */
    @JvmStatic
    fun postClickByFwd(forwardWeb: String?, forwardUrl: MHomeForwardEntity?) {
        val params = UserBehaviorParams()
        params.type = "click"
        val obj = UserForward()
        obj.forwardWeb = forwardWeb
        obj.forwardUrl = forwardUrl
        // The UserForward is serialized to a JSON string first. It then travels as text inside the
        // content field of the outer params JSON, not as a nested object.
        params.content = Utils.json2String(obj)
        httpPostByForward(params)
    }

    /**
     * 搜索上报
     * @param objectType 对象类型
     * @param content    搜索关键词
     */
    @JvmStatic
    fun postSearch(objectType: String?, content: String?) {
        val params = UserBehaviorParams()
        params.type = "search"
        params.objectType = objectType
        // The keyword is wrapped as {"keywords": content}. With org.json, putting a null value
        // removes the key, so a null keyword sends "{}".
        val jsonObject = JSONObject()
        jsonObject.put("keywords", content)
        params.content = jsonObject.toString()
        httpPost(params)
    }

    /**
     * 统计热搜词点击
     * @param objectId 关键词
     */
    @JvmStatic
    fun postSearchClick(objectId: String?) {
        val params = UserBehaviorParams()
        params.type = "search-click"
        params.objectType = "keywords"
        params.objectId = objectId
        // The same constant event id and a count of "1" are sent on every call, so each call
        // reports one click on a keyword.
        params.eventId = "2739b15e-6e06-4672-b14d-91435c2e0731"
        params.count = "1"
        httpPost(params)
    }


    /**
     * 分享上报接口
     * @param objectType 对象类型
     * @param objectId   对象id
     * @param content    分享的url
     */
    @JvmStatic
    fun postShare(objectType: String?, objectId: String?, content: String?) {
        val params = UserBehaviorParams()
        params.type = "share"
        params.objectType = objectType
        params.objectId = objectId
        // The url is wrapped as {"url": content} only when Utils.isNull rejects it; otherwise
        // content is left as UserBehaviorParams sets it.
        if (!Utils.isNull(content)) {
            val jsonObject = JSONObject()
            jsonObject.put("url", content)
            params.content = jsonObject.toString()
        }
        httpPost(params)
    }


    /**
     * 统计浏览时间
     * @param time              浏览时间（毫秒）
     * @param forwardWeb        点击商品所在s/b接口
     * @param forwardUrl        点击商品信息
     */
    @JvmStatic
    fun postTimeByFwd(time: Long?, forwardWeb: String?, forwardUrl: MHomeForwardEntity?) {
        val params = UserBehaviorParams()
        params.type = "view"
        // Integer division truncates to whole seconds, so 2500 ms becomes "2" and 999 ms becomes
        // "0". A null time makes the safe call yield null, which Kotlin's toString turns into the
        // text "null".
        params.durationSeconds = (time?.div(1000)).toString() + ""
        val obj = UserForward()
        obj.forwardWeb = forwardWeb
        obj.forwardUrl = forwardUrl
        params.content = Utils.json2String(obj)
        httpPostByForward(params)
    }
}
