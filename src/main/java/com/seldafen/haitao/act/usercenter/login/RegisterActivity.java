/*
 * Logs a user in by phone number plus SMS code, or through QQ or WeChat, once the agreement box is
 * ticked. initData wires the views, pre-fills a stored last user id that passes the phone check,
 * and requests a user property; that response, handled in onSuccess(boolean, Object), decides
 * whether the intro text is shown. Button clicks go through clickListener to LoginHelper, which
 * reports back through onSuccess or onFailed with a LoginType. On success this screen opens
 * BindPhoneActivity when a bindKey is returned. Otherwise it opens ActMobileSetPsw when the
 * response has an initPwdKey, or sets RESULT_OK unless LoginUtils takes over, then finishes. Back
 * navigation from the title bar and the back key both go through checkStack.
 */
package com.seldafen.haitao.act.usercenter.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;

import androidx.collection.ArrayMap;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.usercenter.login.helper.LoginHelper;
import com.seldafen.haitao.act.usercenter.model.MGetValidateCode;
import com.seldafen.haitao.act.usercenter.model.MLoginResp;
import com.seldafen.haitao.act.usercenter.model.MPropertyResp;
import com.seldafen.haitao.act.usercenter.model.MUserProperty;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.customview.ClearEditText;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.customview.GetValidCodeView;
import com.seldafen.haitao.huodong.search.Utils.KeyBoardUtils;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.network.IResponseListener;
import com.seldafen.haitao.util.DataCheckUtil;
import com.seldafen.haitao.util.MD5;
import com.seldafen.haitao.util.PreferencesService;
import com.seldafen.haitao.util.STEventIDs;

/**
 * 登录页面
 */
public class RegisterActivity extends BaseActivity<EmptyPresenter> implements LoginHelper.ILoginListener, IResponseListener {
    /**
     * Shown only when the property response has show set and isShowIntro is still true.
     */
    private CustomTextView tvIntroduce;
    PreferencesService preferencesService;

    private ClearEditText tvUserName;
    private GetValidCodeView viewGetValidCode;
    CheckBox cbAgree;
    /**
     * Built at construction with this activity as its ILoginListener, so every login result comes
     * back through onSuccess and onFailed below.
     */
    private LoginHelper loginHelper = new LoginHelper(this);
    /**
     * 该变量是用来标记是否从其他页面通过psw登陆页面跳转到当前页面
     */
    private boolean isFromOtherLogin;

    MUserProperty userProperty;

    /**
     * Intro text from the property response; passed to ActMobileSetPsw only while isShowIntro is
     * true.
     */
    private String text;
    /**
     * Turns false in initData as soon as any last user id is stored, even one that fails the phone
     * check; the intro is then hidden and an empty text is passed on.
     */
    private boolean isShowIntro = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initData() {
        super.initData();
        //返回
        setTitleBar(R.string.STR_USER_28, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkStack(Activity.RESULT_CANCELED);
            }
        });
        tvIntroduce = findViewById(R.id.tv_introduce);
        tvUserName = (ClearEditText) findViewById(R.id.tv_user_name);
        viewGetValidCode = (GetValidCodeView) findViewById(R.id.view_get_valid_code);
        cbAgree = findViewById(R.id.cb_agree_p);
        preferencesService = new PreferencesService(RegisterActivity.this);
        // A stored id that passes the phone check is filled in and made non-focusable, so it is
        // not edited by accident; the field's click handler below restores focus and the keyboard.
        if (!TextUtils.isEmpty(preferencesService.getLastUserId())) {
            if (mobileCheckNo(preferencesService.getLastUserId())) {
                tvUserName.setCustomText(preferencesService.getLastUserId());
                tvUserName.setFocusable(false);
            }
            isShowIntro = false;
        }
        // True when LoginActivity opened this screen; it changes what the password button and a
        // successful login do.
        isFromOtherLogin = getIntent().getBooleanExtra("isFromOtherLogin", false);
        // 设置右按钮不显示
        hideRightButton();
        setRightButton(0, 0, 0, null);
        // 验证码
        viewGetValidCode.setData(MGetValidateCode.ValidateCodeType.FastLogin, R.id.tv_user_name);
        // The listener is attached before request() so the property response reaches
        // onSuccess(boolean, Object) and onFailed(String).
        userProperty = new MUserProperty();
        userProperty.setListener(this);
        userProperty.request();
        tvUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field may have been made non-focusable in initData, so a tap first restores
                // both focus flags, then requests focus and opens the keyboard.
                tvUserName.setFocusable(true);
                tvUserName.setFocusableInTouchMode(true);
                tvUserName.requestFocus();
                tvUserName.findFocus();
                KeyBoardUtils.openKeyboard(tvUserName);
            }
        });

        findViewById(R.id.link_service_policy).setOnClickListener(clickListener);
        viewGetValidCode.setOnClickListener(clickListener);
        findViewById(R.id.btn_login).setOnClickListener(clickListener);
        findViewById(R.id.btn_psw_login).setOnClickListener(clickListener);
        findViewById(R.id.btn_wechat_login).setOnClickListener(clickListener);
        findViewById(R.id.btn_qq_login).setOnClickListener(clickListener);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_qq_login:
                    // QQ, WeChat and code login each require the agreement box; the policy link
                    // and the password button do not.
                    if (!cbAgree.isChecked()) {
                        CustomToast.toastLong("请同意服务条款，隐私协议");
                        return;
                    }

                    qqLogin();
                    break;
                case R.id.btn_wechat_login:
                    if (!cbAgree.isChecked()) {
                        CustomToast.toastLong("请同意服务条款，隐私协议");
                        return;
                    }
                    wechatLogin();
                    break;
                case R.id.link_service_policy:
                    //服务协议
                    ActManager.instance().forwardRedWebActivity(RegisterActivity.this, IDs.getRegisterUrl(), getResString(R.string.STR_USER_23), null);
                    break;
                case R.id.btn_login:
                    if (!cbAgree.isChecked()) {
                        CustomToast.toastLong("请同意服务条款，隐私协议");
                        return;
                    }

                    login();
                    break;
                case R.id.btn_psw_login:
                    // When LoginActivity opened this screen, popping returns to it instead of
                    // stacking another copy; otherwise LoginActivity is started with
                    // isFromOtherLogin set to true.
                    if (isFromOtherLogin) {
                        ActManager.instance().popActivity();
                    } else {
                        Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                        intent.putExtra("isFromOtherLogin", true);
                        startActivity(intent);
                    }
                    break;

            }
        }
    };

    //返回控制
    private void checkStack(int result) {
        // RESULT_CANCELED, or being opened from the password page, pops through ActManager. Any
        // other result is set before finishing. With no other activity in the stack, it goes to
        // goMe. Every caller in this file passes RESULT_CANCELED.
        KeyBoardUtils.closeKeyboard(tvUserName);
        //如果从其他页面到登录页面的，则统一走规则返回
        if (ActManager.instance().hasOtherActivity(RegisterActivity.this)) {
            if (isFromOtherLogin || result == Activity.RESULT_CANCELED) {
                ActManager.instance().popActivity();
            } else {
                setResult(result);
                finish();
            }
        } else {
            ActManager.instance().goMe();
        }
    }

    /**
     * Rejects only an empty code, with a short toast; there is no length or format check here.
     */
    private boolean codeCheck(String vCode) {
        if (TextUtils.isEmpty(vCode)) {
            CustomToast.toastShort("验证码不能为空");
            return false;
        }
        return true;
    }

    private void login() {
        //登录
        trackEvent(STEventIDs.Login);
        // The phone is checked before the code, so at most one toast appears. The progress dialog
        // opens only after both checks pass, and onSuccess or onFailed closes it.
        final String mobile = tvUserName.getText().toString();
        final String vCode = viewGetValidCode.getCodeText();

        if (!mobileCheck(mobile)) return;
        if (!codeCheck(vCode)) return;
        showProgressDialog();
        loginHelper.mobileLogin(mobile, vCode);
    }

    /**
     * 验证码登录统计上传
     */
    private void loginAnalysis() {
        // The event's user id is the MD5 of a fixed prefix joined to the typed number, so only the
        // hash goes into the map. It is called from onSuccess for every login type, not only code
        // login.
        ArrayMap<String, String> param = new ArrayMap<>();
        String source = "yht_app_v1";
        String str = source + tvUserName.getText().toString();
        String userId = MD5.md5(str);
        param.put("userid", userId);
        AppGlobal.getInstance().mobOnEvent(STEventIDs.__login, param);
    }

    private boolean mobileCheck(String mobile) {
        // Success returns true. An empty number shows STR_USER_12, and any other result shows
        // STR_USER_13; both of these return false.
        boolean result = false;
        switch (DataCheckUtil.checkPhoneNumber(mobile)) {
            case CHECK_SUCCESS:
                result = true;
                break;
            case NUMBER_IS_NULL:
                CustomToast.toastLong(R.string.STR_USER_12);
                break;
            default:
                CustomToast.toastLong(R.string.STR_USER_13);
                break;
        }
        return result;
    }

    /**
     * Same check as mobileCheck but without toasts, for the silent pre-fill in initData.
     */
    private boolean mobileCheckNo(String mobile) {
        boolean result = false;
        switch (DataCheckUtil.checkPhoneNumber(mobile)) {
            case CHECK_SUCCESS:
                result = true;
                break;
            default:
                break;
        }
        return result;
    }

    private void qqLogin() {
        // The dialog opens before platform authorization starts; onSuccess or onFailed hides it
        // when the flow ends.
        showProgressDialog();
        loginHelper.qqLogin();
    }

    private void wechatLogin() {
        showProgressDialog();
        loginHelper.weChatLogin();
    }

    @Override
    protected void onDestroy() {
        if (viewGetValidCode != null) viewGetValidCode.freeMemory();
        if (text != null) text = null;
        super.onDestroy();
    }

    @Override
    public void onFailed(LoginType loginType, String errorMsg) {
        // Every failure hides the dialog, but a toast appears only for a non-empty message, so a
        // cancelled authorization, which arrives with an empty message, shows none.
        hideProgressDialog();
        if (!TextUtils.isEmpty(errorMsg)) {
            CustomToast.toastShort(errorMsg);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下BACK
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            checkStack(Activity.RESULT_CANCELED);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSuccess(LoginType loginType, MLoginResp loginResp, String bindKey) {
        hideProgressDialog();
        KeyBoardUtils.closeKeyboard(tvUserName);

        // A non-empty bindKey means a third-party account still needs a phone. The LoginType is
        // passed as platformName, and this screen stays open.
        if (!TextUtils.isEmpty(bindKey)) {
            Intent intent = new Intent(this, BindPhoneActivity.class);
            intent.putExtra("bindKey", bindKey);
            intent.putExtra("platformName", loginType);
            startActivity(intent);
        } else {
            loginAnalysis();
            //如果从psw登录页那边跳转过来，则关闭psw登录页面
            if (isFromOtherLogin) {
                // Closes the password screen that opened this one, so that finish() below does not
                // return to it.
                ActManager.instance().popActivity(LoginActivity.class);
            }
            //initPwdKey存在则跳转到设置密码
            if (!TextUtils.isEmpty(loginResp.getInitPwdKey())) {
                Intent intent = new Intent(this, ActMobileSetPsw.class);
                intent.putExtra("initPwdKey", loginResp.getInitPwdKey());
                if (!TextUtils.isEmpty(loginResp.getRegisterSuccessUrl()))
                    intent.putExtra("registerSuccessUrl", loginResp.getRegisterSuccessUrl());
                intent.putExtra("text", (isShowIntro ? text : ""));
                startActivity(intent);
            } else {
                // RESULT_OK is set only when LoginUtils reports that it did not handle the
                // post-login step.
                if (!LoginUtils.getInstance().handleAfterLogin(this)) {
                    //告诉源页面登录成功
                    setResult(Activity.RESULT_OK);

                }

            }
            // Reached for every success without a bindKey, after whichever screen was started.
            finish();
        }
    }


    @Override
    public void onFailed(String responseString) {
        // Failure of the user-property request only shows the message; the intro stays in its
        // layout state.
        CustomToast.toastShort(responseString);

    }

    @Override
    public void onSuccess(boolean fromCache, Object responseObj) {
        MPropertyResp propertyResp = (MPropertyResp) responseObj;
        // Missing data or value leaves tvIntroduce untouched.
        if (propertyResp.getData() == null) return;
        if (propertyResp.getData().getValue() == null) return;
        if (propertyResp.getData().getValue().isShow()) {
            if (isShowIntro) tvIntroduce.setVisibility(View.VISIBLE);
            else tvIntroduce.setVisibility(View.GONE);
            tvIntroduce.setText(propertyResp.getData().getValue().getText());
            // The text is stored even when the view is hidden; onSuccess(LoginType…) decides later
            // whether to pass it on.
            text = propertyResp.getData().getValue().getText();
        } else {
            tvIntroduce.setVisibility(View.GONE);
        }
    }
}
