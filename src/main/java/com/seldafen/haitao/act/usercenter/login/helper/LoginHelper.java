/*
 * Runs the app's own login requests (password, SMS code, one-step operator login and auto-login),
 * and through its ShareSDK base class QQ and WeChat too; all of them end in onLoginSuccess or
 * onLoginFailed. A success with a null bindKey stores the user in PreferencesService and
 * AppGlobal, registers a push alias and posts "login_status" on EventBus. A failure clears the
 * stored user info and the global user. Either path then calls the single ILoginListener given at
 * construction. loginOut undoes the login state: it removes third-party authorization, clears
 * preferences and cookies, unregisters the alias and posts the same event.
 */
package com.seldafen.haitao.act.usercenter.login.helper;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.seldafen.haitao.act.usercenter.login.LoginType;
import com.seldafen.haitao.act.usercenter.model.MLoginResp;
import com.seldafen.haitao.act.usercenter.model.MUserParam;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.qiyuservice.CSUtilFactory;
import com.seldafen.haitao.util.MD5;
import com.seldafen.haitao.util.PreferencesService;
import com.seldafen.haitao.util.SharedPrefsUtil;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
 * 封装了登录失败和登录成功之后的逻辑处理
 */
public class LoginHelper extends shareSDKLoginHelper {

    /**
     * May be null; both result paths check before calling it.
     */
    private ILoginListener listener;

    public LoginHelper(ILoginListener listener) {
        this.listener = listener;
    }

    /**
     * 解绑小米平台推送
     */
    private void unRegisterMiPush(String userId) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        // Built with the same formula as in RegisterMiPush, so unregistering targets the alias
        // that login registered.
        String alias = MD5.md5(userId + "com.seldafen.haitao");
        params.put("alias", alias);
        HttpUtil.get(IDs.M_PUSH_UNREGISTER, params, new BaseResponse<String>() {
            @Override
            public void failure(int code, String failureResp, Throwable error) {
                super.failure(code, failureResp, error);
            }

            @Override
            public void success(String success) {

            }
        });
        params.clear();
    }

    /**
     * 注册小米平台推送
     */
    public void RegisterMiPush(String userId) {
        String alias = MD5.md5(userId + "com.seldafen.haitao");
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("alias", alias);
        params.put("appKey", "YOUR_XIAOMI_APP_KEY");
        params.put("vendor", "XIAOMI");
        // The alias is set on the Xiaomi push client locally and also sent to the server with the
        // app key and vendor.
        MiPushClient.setAlias(AppGlobal.getInstance(), alias, null);
        HttpUtil.postJson(IDs.M_PUSH_REGISTER, params, new BaseResponse<String>() {
            @Override
            public void failure(int code, String failureResp, Throwable error) {
                super.failure(code, failureResp, error);
            }

            @Override
            public void success(String success) {

            }
        });
        params.clear();
    }

    /**
     * 自动登录
     */
    public void autoLogin() {
        // Runs only when AppGlobal already holds a logged-in user and a stored user id exists;
        // that id is sent as the mobile parameter.
        if (!AppGlobal.getInstance().isLogin()) {
            return;
        }
        final PreferencesService preferencesService = new PreferencesService(AppGlobal.getInstance().getContext());
        preferencesService.setAutoLogin(true);
        String userId = preferencesService.getUserId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        Map<String, Object> autoLoginParam = new ArrayMap<>();
        autoLoginParam.put("mobile", userId);
        HttpUtil.get(IDs.M_AUTOLOGIN, autoLoginParam, new BaseResponse<MLoginResp>() {
            @Override
            public void failure(int code, String failureResp, Throwable error) {
                super.failure(code, failureResp, error);
                // The auto-login flag stays true even after a failed attempt.
                preferencesService.setAutoLogin(true);
                // With AUTO_LOGIN, onLoginFailed skips the event and the customer-service logout
                // but still clears the stored user info.
                onLoginFailed(LoginType.AUTO_LOGIN, failureResp);
            }

            @Override
            public void success(MLoginResp success) {
                onLoginSuccess(LoginType.AUTO_LOGIN, success, null);
            }
        });
        autoLoginParam.clear();
    }

    /**
     * 密码登录
     */
    public void login(String mobile, String password) {

        MUserParam param = new MUserParam();
        param.setMobile(mobile);
        param.setPassword(password);
        Map<String, Object> requestParam = param.buildLoginData();
        // Each login request sets the cookie store before the request; loginOut clears it again.
        HttpUtil.setCookieStore(AppGlobal.getInstance().getContext());
        HttpUtil.get(IDs.M_LOGIN_URL, requestParam, new BaseResponse<MLoginResp>() {
            @Override
            public void failure(int code, String failureResp, Throwable error) {
                onLoginFailed(LoginType.PASSWORD_LOGIN, failureResp);
            }

            @Override
            public void success(MLoginResp success) {
                onLoginSuccess(LoginType.PASSWORD_LOGIN, success, null);
            }
        });
        requestParam.clear();
    }

    public void loginOut() {

        PreferencesService preferencesService = new PreferencesService(AppGlobal.getInstance().getContext());
        // Only the platform recorded as the login platform has its authorization removed, and only
        // while that authorization is still valid.
        if (TextUtils.equals(QZone.NAME, preferencesService.getLoginPlatform())) {
            Platform qq = ShareSDK.getPlatform(QZone.NAME);
            if (qq.isAuthValid()) {
                qq.removeAccount(true);
            }
        } else if (TextUtils.equals(Wechat.NAME, preferencesService.getLoginPlatform())) {
            Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
            if (wechat.isAuthValid()) {
                wechat.removeAccount(true);
            }
        } else if (TextUtils.equals(SinaWeibo.NAME, preferencesService.getLoginPlatform())) {
            Platform sinaWeibo = ShareSDK.getPlatform(SinaWeibo.NAME);
            if (sinaWeibo.isAuthValid()) {
                sinaWeibo.removeAccount(true);
            }
        }

        //登出后清除本地登录的用户名密码的相关缓存
        preferencesService.clearUserInfo();

        HttpUtil.clearCookieStore(AppGlobal.getInstance());
        // The last user id is read after clearUserInfo, and the push alias derived from it is
        // unregistered.
        String lastUserId = preferencesService.getLastUserId();
        unRegisterMiPush(lastUserId);
        //登出七鱼客服
        CSUtilFactory.getUtil().logout();

        // Posted so that subscribers can react to the logged-out state.
        EventBus.getDefault().post("login_status");
    }

    public void mobileLogin(String mobile, String mobileCode) {

        Map<String, Object> param = new ArrayMap<>();
        param.put("mobile", mobile);
        param.put("mobileCode", mobileCode);
        param.put("redirectTo", "");
        param.put("appType", "1");

        HttpUtil.setCookieStore(AppGlobal.getInstance().getContext());
        HttpUtil.get(IDs.M_MOBILE_LOGIN_URL, param, new BaseResponse<MLoginResp>() {

            @Override
            public void failure(int code, String failureResp, Throwable error) {
                onLoginFailed(LoginType.CODE_LOGIN, failureResp);
            }

            @Override
            public void success(MLoginResp success) {
                onLoginSuccess(LoginType.CODE_LOGIN, success, null);
            }
        });
        param.clear();
    }

    /**
     * @param loginType 登录类型
     * @param errorMsg  错误的结果
     */
    @Override
    public void onLoginFailed(@NotNull LoginType loginType, String errorMsg) {
        // For non-auto types the event is posted and customer service logs out; an auto-login
        // failure skips both but still clears the stored info and the global user.
        if (!loginType.equals(LoginType.AUTO_LOGIN)) {
            EventBus.getDefault().post("login_status");
            //登出七鱼客服
            CSUtilFactory.getUtil().logout();
        }
        new PreferencesService(AppGlobal.getInstance().getContext()).clearUserInfo();
        //设置用户登录状态
        AppGlobal.getInstance().setUserInfo(null);

        if (listener != null) {
            listener.onFailed(loginType, errorMsg);
        }
    }

    @Override
    public void onLoginSuccess(@NotNull LoginType loginType, @NotNull MLoginResp success, String bindKey) {
        // Customer service logs out on every non-auto success, before the new user is stored.
        if (!loginType.equals(LoginType.AUTO_LOGIN)) {
            //登出七鱼客服
            CSUtilFactory.getUtil().logout();
        }
        /*
        bindKey为null，则表明用户登录成功
         */
        if (bindKey == null) {
            PreferencesService preferencesService = new PreferencesService(AppGlobal.getInstance().getContext());
            // The user's mobile is marked as logged in.
            preferencesService.setUserLoginStatus(success.getUserInfo().getMobile(), true);
            //将用户信息保存到AppGlobal中
            AppGlobal.getInstance().setUserInfo(success.getUserInfo());
            //保存用户昵称、头像还是否能修改的信息
            SharedPrefsUtil.saveUserInfo(success.getUserInfo().isNeedEditAvatar(), success.getUserInfo().isNeedEditNickName());

            // Writes the psw-login flag and login platform already held in preferences back
            // together with the new mobile.
            preferencesService.setLoginUserInfo(preferencesService.isPswLogin(), preferencesService.getLoginPlatform(), success.getUserInfo().getMobile());

            // Uses the same MD5 alias formula as unRegisterMiPush.
            RegisterMiPush(success.getUserInfo().getMobile());  //登录进行小米推送的注册
            EventBus.getDefault().post("login_status");
        }
        // Called even with a non-null bindKey, so the screen can send the user on to phone
        // binding.
        if (listener != null) {
            listener.onSuccess(loginType, success, bindKey);
        }
    }

    /**
     * 一键登录
     *
     * @param authCode 运营商授权码 (返回结果中有,服务端置换令牌校验时作为参数传入,用于服务端鉴权)
     */
    public void oneLoginVerify(String mobile, String processId, String token, String authCode) {
        ArrayMap<String, Object> mobileParams = new ArrayMap<>();
        mobileParams.put("mobile", mobile);
        mobileParams.put("processId", processId);
        // authCode is added only when it is non-empty.
        mobileParams.put("token", token);
        mobileParams.put("jkAppId", "YOUR_JIYAN_APP_ID");
        if (!TextUtils.isEmpty(authCode)) {
            mobileParams.put("authCode", authCode);
        }
        HttpUtil.setCookieStore(AppGlobal.getInstance().getContext());
        HttpUtil.get(IDs.M_JIYAN_MOBILE_LOGIN_URL, mobileParams, new BaseResponse<MLoginResp>() {
            @Override
            public void failure(int code, String failureResp, Throwable error) {
                onLoginFailed(LoginType.ONE_LOGIN, failureResp);
            }

            @Override
            public void success(MLoginResp success) {
                onLoginSuccess(LoginType.ONE_LOGIN, success, null);
            }
        });
        mobileParams.clear();
    }


    /**
     * Implemented by login screens; LoginHelper calls it after updating its own stored state for
     * the request's outcome.
     */
    public interface ILoginListener {
        /**
         * 登录成功的回调
         *
         * @param loginResp 登录成功后返回的结果
         * @param bindKey   绑定第三方平台的唯一key值
         */
        void onSuccess(LoginType loginType, MLoginResp loginResp, String bindKey);

        /**
         * 登录失败的回调
         *
         * @param errorMsg 错误信息
         */
        void onFailed(LoginType loginType, String errorMsg);
    }
}
