/*
 * Drives QQ and WeChat login through ShareSDK. authorize either reuses a still-valid authorization
 * or asks the platform for user info. The SDK callbacks are turned into Messages, with the code in
 * arg1 and the platform in obj, and posted through UIHandler to handleMessage on this object. A
 * completed authorization posts the platform's access token, plus the unionid as openId for
 * WeChat, to the matching server endpoint. The result goes to onLoginSuccess or onLoginFailed from
 * BindLoginListener, which subclasses implement.
 */
package com.seldafen.haitao.act.usercenter.login.helper;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.loopj.android.http.RequestParams;
import com.mob.tools.utils.UIHandler;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.usercenter.login.BindLoginListener;
import com.seldafen.haitao.act.usercenter.login.LoginType;
import com.seldafen.haitao.act.usercenter.model.MLoginResp;
import com.seldafen.haitao.act.usercenter.model.MThridLoginResp;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;

import java.util.HashMap;

/**
 * shareSDK android平台登录的封装
 */
public abstract class shareSDKLoginHelper implements Handler.Callback, PlatformActionListener, BindLoginListener {

    /**
     * Message codes carried in msg.arg1; arg2 carries the SDK action where one applies.
     */
    private static final int MSG_AUTH_CANCEL = 1;
    private static final int MSG_AUTH_ERROR = 2;
    private static final int MSG_AUTH_COMPLETE = 3;
    private static final int MSG_LOGIN = 4;

    public shareSDKLoginHelper() {

    }

    //授权操作
    private void authorize(Platform plat) {
        if (plat == null) {
            return;
        }
        // A still-valid authorization with a stored user id skips the platform screen and goes
        // straight to the server login through MSG_LOGIN.
        if (plat.isAuthValid()) {
            plat.removeAccount(true);
            String userId = plat.getDb().getUserId();
            if (!TextUtils.isEmpty(userId)) {
                //发起网络请求登录
                Message msg = new Message();
                msg.arg1 = MSG_LOGIN;
                msg.obj = plat;
                UIHandler.sendMessage(msg, this);
                return;
            }
        }

        // Otherwise this object receives the SDK result, and showUser starts authorization plus
        // the user-info request, which ends in onComplete, onError or onCancel.
        plat.setPlatformActionListener(this);
        // true不使用SSO授权，false使用SSO授权
        plat.SSOSetting(false);
        plat.showUser(null);
    }

    private Platform getPlatform(String platName) {
        return ShareSDK.getPlatform(platName);
    }

    private void onAuthFailed(Platform res, String msg) {
        String platName = res.getName();
        // Maps the platform name to a LoginType; any other platform reports failure with null.
        LoginType loginType = null;
        if (TextUtils.equals(QZone.NAME, platName)) {
            loginType = LoginType.QQ_LOGIN;
        } else if (TextUtils.equals(Wechat.NAME, platName)) {
            String unionId = res.getDb().get("unionid");
            loginType = LoginType.WeChat_LOGIN;
        }
        onLoginFailed(loginType, msg);
    }

    private void onAuthSuccess(final Platform res) {
        if (res == null) {
            return;
        }
        //发起网络请求登录
        RequestParams params = new RequestParams();
        // appId is sent for both platforms; every request also carries the platform's access
        // token.
        params.put("appId", "YOUR_QQ_APP_ID");
        String platName = res.getName();
        String urlPath = null;
        final LoginType loginType;
        if (TextUtils.equals(QZone.NAME, platName)) {
            urlPath = IDs.M_USER_QQ_LOGIN;
            loginType = LoginType.QQ_LOGIN;
        } else if (TextUtils.equals(Wechat.NAME, platName)) {
            String unionId = res.getDb().get("unionid");
            params.put("openId", unionId);
            urlPath = IDs.M_USER_WECHAT_LOGIN;
            loginType = LoginType.WeChat_LOGIN;
        } else {
            loginType = null;
        }
        params.put("accessToken", res.getDb().getToken());
        HttpUtil.setCookieStore(AppGlobal.getInstance().getContext());
        HttpUtil.post(urlPath, params, new BaseResponse<MThridLoginResp>() {

            @Override
            public void success(MThridLoginResp success) {
                /*
                1. 登录成功时， userInfo不为null
                2. 绑定登录时，mobileBindKey不为null
                 */
                onLoginSuccess(loginType, new MLoginResp(success.getUserInfo()), success.getMobileBindKey());
            }

            @Override
            public void failure(int code, String failureResp, Throwable error) {
                super.failure(code, failureResp, error);
                String errorMsg = failureResp;
                /*
                清除第三方缓存
                 */
                if (code == IDs.ERROR_CODE14) {
                    res.removeAccount(true);
                    errorMsg = "请再试一次";
                }
                onLoginFailed(loginType, errorMsg);
            }
        });
    }

    /**
     * 处理授权操作的回调消息
     *
     * @return 如果true表示消息已经处理过了，无需管理，反之则在别的地方处理
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Each message posted in this class carries the Platform in obj.
        Platform res = (Platform) msg.obj;
        switch (msg.arg1) {
            // A reused authorization and a fresh one take the same server login path.
            case MSG_LOGIN:
            case MSG_AUTH_COMPLETE: {
                onAuthSuccess(res);
            }
            break;
            case MSG_AUTH_ERROR: {
                onAuthFailed(res, AppGlobal.getInstance().getString(R.string.STR_COMMON_36));
            }
            break;
            case MSG_AUTH_CANCEL:
            // Cancel and any unknown code fail with an empty message; RegisterActivity shows no
            // toast for an empty message.
            default:
                onAuthFailed(res, "");

        }
        return false;
    }

    /**
     * 取消授权回调
     */
    @Override
    public void onCancel(Platform plat, int action) {
        // Only cancel or error of the user-info action is reported, after the authorization is
        // removed; other actions are ignored.
        if (action == Platform.ACTION_USER_INFOR) {
            plat.removeAccount(true);
            Message msg = new Message();
            msg.arg1 = MSG_AUTH_CANCEL;
            msg.arg2 = action;
            msg.obj = plat;
            UIHandler.sendMessage(msg, this);
        }
    }

    /**
     * 授权完成回调
     */
    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
        // Unlike cancel and error, completion is posted for any action and keeps the
        // authorization.
        Message msg = new Message();
        msg.arg1 = MSG_AUTH_COMPLETE;
        msg.arg2 = action;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);
    }

    /**
     * 授权出错回调
     */
    @Override
    public void onError(Platform plat, int action, Throwable t) {
        if (action == Platform.ACTION_USER_INFOR) {
            plat.removeAccount(true);
            Message msg = new Message();
            msg.arg1 = MSG_AUTH_ERROR;
            msg.arg2 = action;
            msg.obj = plat;
            UIHandler.sendMessage(msg, this);
        }
    }

    public void qqLogin() {
        //qq 登录
        authorize(getPlatform(QZone.NAME));
    }

    public void weChatLogin() {
        // 微信登录
        authorize(getPlatform(Wechat.NAME));
    }
}
