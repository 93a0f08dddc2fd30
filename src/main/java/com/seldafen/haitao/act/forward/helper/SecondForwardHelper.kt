/*
 * Turns a deep-link Uri into a screen change. The Uri overload reads the forwardUrl, forwardWeb
 * and share query parameters. It parses forwardUrl into an MHomeForwardEntity and share into a
 * ShareModel, then passes them to the four-argument overload. That overload dispatches on the
 * forwardWeb code: fixed codes go to ActManager, ForwardTaoBao or LoginUtils, and any other code
 * is looked up in ActivityMapping and started as an Intent. A null context or Uri, or an exception
 * anywhere in parsing or dispatch, sends the user home instead.
 */
package com.seldafen.haitao.act.forward.helper

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils

import com.seldafen.haitao.act.usercenter.login.LoginUtils
import com.seldafen.haitao.base.ActManager
import com.seldafen.haitao.base.AppGlobal
import com.seldafen.haitao.customview.CustomToast
import com.seldafen.haitao.module.ForwardModule
import com.seldafen.haitao.network.IDs
import com.seldafen.haitao.tab.home.model.MHomeForwardEntity
import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel
import com.seldafen.haitao.util.Utils

object SecondForwardHelper {
    /**
     * 第二版跳转
     *
     * 解析uri中的forwardUrl、forwardWeb、share参数后跳转，参数为空或解析失败时回到首页
     * @param context  context
     * @param data uri
     */
    @JvmStatic
    fun forward(context: Context?, data: Uri?) {
        // Without a context or a Uri there is nothing to read or start from, so the fallback is
        // the home screen.
        if (context == null || data == null) {
            ActManager.instance().goHome()
            return
        }
        try {
            val forwardUrl = data.getQueryParameter("forwardUrl")
            val forwardWeb = data.getQueryParameter("forwardWeb")
            val shareStr = data.getQueryParameter("share")
            var shareModel: ShareModel? = null
            // The share parameter is optional: when it is null or empty, shareModel stays null and
            // every target receives null share data.
            if (!TextUtils.isEmpty(shareStr)) {
                shareModel = Utils.parseJson(data.getQueryParameter("share"), ShareModel::class.java)
            }
            // The entity may be absent; the second overload reads its fields only through safe
            // calls.
            val entity = Utils.parseJson(forwardUrl, MHomeForwardEntity::class.java)
            forward(context, forwardWeb, entity, shareModel)
        } catch (e: Exception) {
            e.printStackTrace()
            ActManager.instance().goHome()
        }
    }

    /**
     * 第二版跳转
     *
     * WEB为空，不跳转。未单独处理的WEB值为本地Activity的标识
     * @param context  context
     * @param forwardWeb 跳转标识
     */
    @JvmStatic
    fun forward(context: Context?, forwardWeb: String?, forwardEntity: MHomeForwardEntity?, shareModel: ShareModel?) {
        // Unlike the Uri overload, an empty or null code does nothing at all and does not fall
        // back to home.
        if (TextUtils.isEmpty(forwardWeb)) {
            return
        }
        // A null entity makes all four values null. The param object is turned into a JSON string
        // because the targets take it as a String.
        val tempUrl = forwardEntity?.url
        val tempExtra = forwardEntity?.extra
        val tempTitle = forwardEntity?.title
        val tempParam = forwardEntity?.param?.toJSONString()
        when (forwardWeb) {
            "99988" ->
                //自定义打开 H5
                ActManager.instance().forwardForeignWebActivity(context, tempUrl, tempTitle, forwardEntity, shareModel)

            "99956" ->
                //微信小程序跳转
                ActManager.instance().forwardWeChatMini(context, tempParam)

            "99955" ->
                //微信公众号
                ActManager.instance().forwardWeChatSubscribe(context, tempParam)

            "99999" ->
                //原生H5
                ActManager.instance().forwardRedWebActivity(context, tempUrl, tempTitle, shareModel)

            "99983" ->
                //跳转至会员中心
                ActManager.instance().forwardRedWebActivity(context, IDs.M_VIP_CENTER_URL, "会员中心", null)

            "80000" ->
                //首页
                ActManager.instance().goHome()

            "99993" ->
                //分类
                ActManager.instance().goCategory(0, tempParam)

            "99991" ->
                //分类
                ActManager.instance().goCategory(1, tempParam)
            "99990" ->
                //分类
                ActManager.instance().goCategory(2, tempParam)

            "99500" ->
                //淘宝
                ForwardTaoBao.getInstance().goTaoBao(forwardEntity)

            "99501" ->
                //京东
                ForwardTaoBao.getInstance().goJDong(ActManager.instance().currentActivity(), forwardEntity)

            "99969" ->
                //淘宝CPS
                ForwardTaoBao.getInstance().getCpsParams(ActManager.instance().currentActivity(), tempParam)

            "99966" -> {
                //登陆跳转
                val forwardModule: ForwardModule? = Utils.parseJson(tempParam, ForwardModule::class.java)
                // The login target is skipped when the nested module's code is this login code
                // itself, so it cannot loop back into this branch. Login uses the application
                // context, not the passed one.
                if (forwardModule != null && "99966" != forwardModule.forwardWeb) {
                    LoginUtils.getInstance().login(AppGlobal.getInstance().context, forwardModule.forwardWeb, forwardModule.forwardUrl)
                }
            }
            else -> {
                // Every code not matched above is treated as a key into ActivityMapping. An
                // unknown key shows a toast with the code and navigates nowhere.
                val structById: ActivityStruct? = ActivityMapping.getInstance().getActivityStructById(forwardWeb)
                if (structById == null) {
                    CustomToast.toastShort("配置错误:$forwardWeb")
                    return
                }
                // Target activities read these exact extra keys. Renaming a key here breaks them.
                val intent = Intent(context, structById.className)
                intent.putExtra("url", tempUrl)
                intent.putExtra("web", forwardWeb)
                intent.putExtra("param", tempParam)
                intent.putExtra("shareInfo", shareModel)
                intent.putExtra("extra", tempExtra)
                intent.putExtra("title", tempTitle)
                intent.putExtra("forwardEntity", forwardEntity)
                ActManager.instance().forwardActivity(context, intent)

            }
        }
    }

}
