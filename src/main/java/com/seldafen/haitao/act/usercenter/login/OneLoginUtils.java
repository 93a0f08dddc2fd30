/*
 * Runs operator one-key login. login first initialises the OneLoginHelper SDK if needed. It then
 * opens the authorisation page directly when a usable pre-fetched token exists, or pre-fetches one
 * and opens the page on status 200. A successful token result goes to LoginHelper.oneLoginVerify,
 * whose onSuccess hides the progress dialog and lets LoginUtils forward to the pending target. A
 * failure at most steps dismisses the page and falls back to the password or register screen
 * through goLogin. The context is held weakly in contextRef so the asynchronous callbacks can
 * reach it without keeping it alive.
 */
package com.seldafen.haitao.act.usercenter.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cmic.sso.sdk.AuthRegisterViewConfig;
import com.cmic.sso.sdk.utils.rglistener.CustomInterface;
import com.geetest.onelogin.OneLoginHelper;
import com.geetest.onelogin.config.OneLoginThemeConfig;
import com.geetest.onelogin.listener.AbstractOneLoginListener;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.usercenter.login.helper.LoginHelper;
import com.seldafen.haitao.act.usercenter.model.MLoginResp;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.util.DisplayUtils;
import com.seldafen.haitao.util.Utils;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * 说明：一键登录工具
 */
public class OneLoginUtils implements LoginHelper.ILoginListener {

    /**
     * Every verification and third-party login from this class reports back to onSuccess or
     * onFailed here.
     */
    private LoginHelper loginHelper = new LoginHelper(this);

    /**
     * Masked number from the latest pre-fetch result. When login skips straight to requestToken,
     * the value from the earlier pre-fetch is used for verification.
     */
    private String mobileNumber;

    //请求成功对应的服务端返回码,仅用于预取号和取号接口返回
    private static final int ONE_LOGIN_SUCCESS_STATUS = 200;

    /**
     * Replaced on every login call; the callbacks pass null onward once the context has been
     * collected.
     */
    private WeakReference<Context> contextRef;

    /**
     * Utils.isPswLogin chooses LoginActivity or RegisterActivity as the fallback screen.
     */
    private void goLogin(Context context) {
        if (context == null) {
            return;
        }
        boolean isPswLogin = Utils.isPswLogin(context);
        Intent intent = new Intent(context, isPswLogin ?
                LoginActivity.class : RegisterActivity.class);
        // An Activity starts the screen for result with request code 10003. Any other context
        // needs FLAG_ACTIVITY_NEW_TASK, because the platform requires a task for starts from
        // outside an activity.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 10003);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Builds the page theme: a 300 by 500 dp dialog, a white navigation bar with a back image, the
     * logo, masked number, switch link, one-key button, slogan, and a privacy clause linking the
     * register and secrets URLs.
     */
    private OneLoginThemeConfig initConfig() {
        OneLoginThemeConfig.Builder builder = new OneLoginThemeConfig.Builder()
                .setAuthBGImgPath("gt_one_login_bg")
                // 设置授权弹窗是否为竖屏，授权页弹窗宽、高（单位dp,0代表自适应宽、高），弹窗位于屏幕X、Y偏移量，弹窗是否需要底部偏移(默认居中)，
                // 是否隐藏dialog标题栏
                .setDialogTheme(false, 300, 500, 0, 0, false, false);
        // 状态栏相关配置：状态栏背景颜色, 状态栏文字(深色，浅色)
        builder.setStatusBar(-1, -1, true);
        // 标题栏，标题栏文字，返回按钮
        builder.setAuthNavLayout(0xFFFFFFFF, 49, true, false)
                .setAuthNavTextView("本机号码登录", 0xff333333, 17, false, "服务条款", 0xff000000, 17)
                .setAuthNavReturnImgView("app_title_back_selector", 13, 18, false, 12);
        // 设置授权页Logo，标语，及其隐私栏
        // 授权页logo，隐藏当前logo，logo宽（单位dp,0代表自适应宽），logo高（单位dp,0代表自适应高），x，y偏移量，y偏移是否默认（默认position不生效）
        builder
                .setLogoImgView("gt_one_login_logo", 71, 71, true, 50, 0, 0)
                // 设置当前授权页掩码号码视图字体颜色, 字体大小, 偏移
                .setNumberView(0xff333333, 24, 100, 0, 0)
                // 设置当前切换号码的视图    x偏移，y偏移，y偏移是否默认（默认position不生效）
                .setSwitchView("切换账号", 0xff3875b3, 14, false, 150, 0, 0)
                // 设置当前登录按钮样式   按钮图片，按钮宽高，x偏移，y偏移，y偏移是否默认（默认position不生效）
                .setLogBtnLayout("shape_btn_blue_22", 268, 36, 220, 0, 0)
                // 设置当前登录按钮文字颜色，文字大小     登录按钮文字, 字体颜色，字体大小
                .setLogBtnTextView("一键登录", 0xFFFFFFFF, 15)
                // 设置自绘加载动画图片宽高, 左边Margin，右边Margin      自绘加载图片
                .setLogBtnLoadingView("umcsdk_load_dot_white", 20, 20, 12)
                // 品牌标语文字颜色，文字size, x,y偏移量, y偏移是否默认（默认position不生效）
                .setSloganView(0xFFA8A8A8, 10, 270, 0, 0)
                // 设置隐私复选框图片，隐藏，边距,    未选中图片，选中图片，是否隐藏 左边距，上边距
                .setPrivacyCheckBox("icon_one_login_unselect", "icon_one_login_select", false, 15, 15)
                // 设置隐私栏文本文字a，协议名字a，协议a链接，协议名字b，协议a链接，自定义协议名，自定义协议链接(后面两项为自定义，不用可不传入)
                .setPrivacyClauseText("海淘1号注册协议", IDs.getRegisterUrl(), "隐私协议", IDs.getSecretsUrl(), "", "")
                // 设置隐私栏的位置，x偏移，y偏移，y偏移是否默认（默认position不生效）
                .setPrivacyLayout(0x100, 0, 25, 0, true)
                // 字体颜色, 协议字体颜色, 字体大小
                .setPrivacyClauseView(0xff777777, 0xff27c3dc, 10)
                // 设置隐私栏的大文本设置(描述文本，连接符)
                .setPrivacyTextView("登录即同意", "和", "、", "并使用本机号码登录");
        return builder.build();
    }

    // 授权页自定义UI
    private void initView(final Context context) {
        // 自定义授权页控件
        final RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(context).
                inflate(R.layout.item_third_login_layout, null);
        // The custom third-party row sits 380 dp from the top and is centred horizontally.
        RelativeLayout.LayoutParams params_btn = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params_btn.setMargins(0, DisplayUtils.dp2px(context, 380.0F), 0, 0);
        params_btn.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativeLayout.setLayoutParams(params_btn);

        ImageView wei_xin = relativeLayout.findViewById(R.id.wei_xin);
        ImageView qq = relativeLayout.findViewById(R.id.qq);
        wei_xin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weChatLogin();
            }
        });
        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qqLogin();
            }
        });

        // Registered under the id title_button with root view id 0. The row-level CustomInterface
        // click is empty, so only the two icons react.
        OneLoginHelper.with()
                .addOneLoginRegisterViewConfig("title_button", new AuthRegisterViewConfig
                        .Builder().setView(relativeLayout).setRootViewId(0)
                        .setCustomInterface(new CustomInterface() {
                            @Override
                            public void onClick(Context context) {

                            }
                        })
                        .build());
    }

    // 预取号
    private void oneLoginPreGetToken(final Context context) {
        // Shown before the asynchronous pre-fetch. The failure branch hides it, while on success
        // it stays up through the page and verification until onSuccess or onFailed.
        DialogTools.instance().showProgressDialog();
        // 请求超时时间(单位毫秒ms)
        OneLoginHelper.with()
                .preGetToken("YOUR_ONELOGIN_APP_ID", 5000, new AbstractOneLoginListener() {
                    @Override
                    public void onResult(JSONObject jObj) {
                        // status:返回码，200代表成功，其他失败
                        // mobileNumber:预取号成功返回的脱敏手机号
                        int status = jObj.optInt("status");
                        // Stored even when the status is not 200, overwriting any earlier number.
                        mobileNumber = jObj.optString("mobileNumber");
                        if (status == ONE_LOGIN_SUCCESS_STATUS) {
                            //成功, 直接拉起授权
                            oneLoginRequestToken(context);
                        } else {
                            // On pre-fetch failure the dialog is hidden and any open page
                            // dismissed before falling back to goLogin.
                            DialogTools.instance().hideProgressDialog();
                            //失败, 跳转登录页
                            OneLoginHelper.with().dismissAuthActivity();
                            goLogin(context);
                        }
                    }

                    @Override
                    public void onPrivacyClick(String clauseName, String clauseUrl) {
                    }
                });

    }


    /**
     * 授权页弹窗
     */
    private void oneLoginRequestToken(final Context context) {
        //SDK自定义授权页面样式
        OneLoginThemeConfig config = initConfig();
        // 登录回调监听
        // 如status == 200, 表示获取运营商token成功
        // 其他status表示登录失败
        OneLoginHelper.with().requestToken(config, new AbstractOneLoginListener() {
                    @Override
                    public void onResult(JSONObject jObj) {
                        //返回码解析，200代表成功，其他失败
                        int status = jObj.optInt("status");
                        final String errorCode = jObj.optString("errorCode");
                        if (status == ONE_LOGIN_SUCCESS_STATUS) {
                            String processId = jObj.optString("process_id");
                            String token = jObj.optString("token");
                            String authCode = jObj.optString("authcode");
                            // The verification result arrives in onSuccess or onFailed below, and
                            // the progress dialog stays up until then.
                            loginHelper.oneLoginVerify(mobileNumber, processId, token, authCode);
                        } else {
                            DialogTools.instance().hideProgressDialog();
                            // Error codes -20301 and -20302 return here, leaving the page open and
                            // skipping the fallback screen.
                            if (errorCode.equals("-20301") || errorCode.equals("-20302")) {
                                return;
                            }
                            OneLoginHelper.with().dismissAuthActivity();
                            goLogin(context);
                        }
                    }

                    @Override
                    public void onPrivacyClick(String clauseName, String clauseUrl) {
                    }
                }
        );
    }

    private void qqLogin() {
        // Third-party logins from the custom row use the same LoginHelper, so their results also
        // land in this class's callbacks.
        loginHelper.qqLogin();
    }

    private void weChatLogin() {
        loginHelper.weChatLogin();
    }

    /** 第一次使用时需要初始化 */
    @SuppressLint("CheckResult")
    public void login(final Context context) {
        // Stored before the null check, so a null context also replaces the previous reference.
        this.contextRef = new WeakReference<>(context);
        if (context == null) {
            return;
        }
        // When ActManager.checkForward returns false, the call does nothing.
        if (ActManager.instance().checkForward()) {

            //第一次调用前，需要先调用初始化接口
            if (!OneLoginHelper.with().isInitSuccess()) {
                OneLoginHelper.with().init(context);
            }
            // The pre-fetched token is reused only if it succeeded, has not expired and no
            // requestToken has succeeded yet. E.g. after a completed requestToken, the next login
            // pre-fetches again.
            if (OneLoginHelper.with().isPreGetTokenSuccess()
                    && !OneLoginHelper.with().isAccessCodeExpired()
                    && !OneLoginHelper.with().isRequestTokenSuccess()) {
                oneLoginRequestToken(context);
            } else {
                oneLoginPreGetToken(context);
            }
        }
    }

    @Override
    public void onFailed(LoginType loginType, String errorMsg) {
        DialogTools.instance().hideProgressDialog();
        OneLoginHelper.with().dismissAuthActivity();
        if (!TextUtils.isEmpty(errorMsg)) {
            CustomToast.toastShort(errorMsg);
        }
        goLogin(contextRef != null ? contextRef.get() : null);
    }

    @Override
    public void onSuccess(LoginType loginType, MLoginResp resp, String bindKey) {
        DialogTools.instance().hideProgressDialog();
        // Forwarding runs before the page is dismissed; with a collected context,
        // forwardAfterLogin receives null.
        LoginUtils.getInstance().forwardAfterLogin(contextRef != null ? contextRef.get() : null);
        OneLoginHelper.with().dismissAuthActivity();
    }

    /**
     * Initialises the SDK and pre-fetches a token with empty callbacks, so a later login can go
     * straight to requestToken while that token stays valid.
     */
    public void oneLoginApplicationInit(Context context) {
        OneLoginHelper.with().init(context);
        OneLoginHelper.with().preGetToken("YOUR_ONELOGIN_APP_ID", 5000, new AbstractOneLoginListener() {
            @Override
            public void onResult(JSONObject jsonObject) {

            }

            @Override
            public void onPrivacyClick(String s, String s1) {

            }
        });
    }
}
