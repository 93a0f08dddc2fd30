/*
 * Runs the password login screen. It checks the phone number and password, and it requires the
 * agreement checkbox before any password, QQ or WeChat login. The request then goes to a
 * LoginHelper, which reports back through onSuccess or onFailed on this instance. initData reads
 * the isFromOtherLogin extra, fills in the phone field from the last stored user id when that id
 * passes the phone check, and wires one shared click listener to the buttons. isFromOtherLogin
 * decides whether leaving the screen pops the activity stack or finishes with a result code. On
 * success, a non-empty bind key opens BindPhoneActivity. Otherwise LoginUtils may forward to a
 * pending target, and the screen finishes.
 */
package com.seldafen.haitao.act.usercenter.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.collection.ArrayMap;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.usercenter.ForgetPasswordActivity;
import com.seldafen.haitao.act.usercenter.login.helper.LoginHelper;
import com.seldafen.haitao.act.usercenter.model.MLoginResp;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.customview.ClearEditText;
import com.seldafen.haitao.customview.CustomButton;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.huodong.search.Utils.KeyBoardUtils;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.util.DataCheckUtil;
import com.seldafen.haitao.util.MD5;
import com.seldafen.haitao.util.PreferencesService;
import com.seldafen.haitao.util.STEventIDs;
import com.seldafen.haitao.util.Utils;

import java.util.Map;

/**
 * Implements LoginHelper.ILoginListener, so every login started from this screen ends in onSuccess
 * or onFailed below.
 */
public class LoginActivity extends BaseActivity<EmptyPresenter> implements LoginHelper.ILoginListener {

    ClearEditText userNameEdit;
    ClearEditText passwordEdit;

    CustomButton loginButton;
    CustomTextView forgetPwdText;

    ImageButton qqLoginButton;
    ImageButton wechatLoginButton;
    LinearLayout fastLoginLayout;
    CustomTextView mobileLoginText;

    /**
     * Guards only the password, QQ and WeChat buttons; forget-password, the policy link and mobile
     * login work whether or not it is checked.
     */
    CheckBox agreeCheckBox;
    /** 是否从其他登录跳转过来的 */
    private boolean isFromOtherLogin;

    /**
     * Built during field initialisation with this activity as listener; every login call shows a
     * progress dialog first, and the callbacks hide it.
     */
    private LoginHelper loginHelper = new LoginHelper(this);

    @Override
    protected int getLayoutId() {
        return R.layout.user_login_page;
    }

    /**
     * 检查栈
     */
    private void checkStack(int code) {
        // The keyboard is closed before any of the three exit paths runs.
        KeyBoardUtils.closeKeyboard(userNameEdit);
        // When other activities remain below this one, leaving steps back to them; otherwise
        // ActManager.goMe is called instead of finishing.
        if (ActManager.instance().hasOtherActivity(this)) {
            // Opened from another login screen: pop without setting a result; opened directly:
            // hand code (RESULT_CANCELED from the back key and title bar) to the caller and
            // finish.
            if (isFromOtherLogin) {
                ActManager.instance().popActivity();
            } else {
                setResult(code);
                finish();
            }
        } else {
            ActManager.instance().goMe();
        }
    }

    /***
     * 登录
     */
    private void login() {
        // Tracked before validation, so attempts rejected by the checks below are counted too.
        trackEvent(STEventIDs.Login);
        String pwd = passwordEdit.getText().toString();
        String username = userNameEdit.getText().toString();
        // mobileCheck already shows its own toast on failure, so a plain return is enough here.
        if (!mobileCheck(username)) {
            return;
        }
        // A password that Utils.isNull rejects stops here with a toast, before any dialog or
        // request.
        if (Utils.isNull(pwd)) {
            CustomToast.toastShort("请输入密码");
            return;
        }
        // The dialog stays visible until onSuccess or onFailed hides it.
        showProgressDialog();
        loginHelper.login(username, pwd);
    }

    /** 登录统计 */
    private void loginAnalysis() {
        Map<String, String> map = new ArrayMap<>();
        // The analytics id is the MD5 of the fixed prefix joined to the typed phone; e.g. phone
        // 13800000000 hashes the string yht_app_v113800000000.
        map.put("userid", MD5.md5("yht_app_v1" + userNameEdit.getText().toString()));
        AppGlobal.getInstance().mobOnEvent(STEventIDs.__login, map);
    }

    /***
     * 验证手机号
     * @param mobile 手机号
     * @return 验证结果
     */
    private boolean mobileCheck(String mobile) {
        // CHECK_SUCCESS gives true; NUMBER_IS_NULL toasts STR_USER_12 and any other result toasts
        // STR_USER_13, both returning false.
        boolean isValid = false;
        switch (DataCheckUtil.checkPhoneNumber(mobile)) {
            case CHECK_SUCCESS:
                isValid = true;
                break;
            case NUMBER_IS_NULL:
                CustomToast.toastLong(R.string.STR_USER_12);
                break;
            default:
                CustomToast.toastLong(R.string.STR_USER_13);
                break;
        }
        return isValid;
    }

    /***
     * 验证手机号
     * @param mobile 手机号
     * @return 验证结果
     */
    private boolean mobileCheckNo(String mobile) {
        // Same phone check with no toast, used on the stored user id so that an invalid stored
        // value is skipped without notice.
        boolean isValid = true;
        switch (DataCheckUtil.checkPhoneNumber(mobile)) {
            case CHECK_SUCCESS:
                break;
            default:
                isValid = false;
                break;
        }
        return isValid;
    }

    private void qqLogin() {
        showProgressDialog();
        loginHelper.qqLogin();
    }

    private void wechatLogin() {
        showProgressDialog();
        loginHelper.weChatLogin();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_forget_pwd:
                    // Passes the typed phone, possibly empty, under the extra key "phone".
                    ActManager.instance().forwardActivity(LoginActivity.this,
                            ForgetPasswordActivity.class, "phone",
                            userNameEdit.getText().toString());
                    break;
                case R.id.btn_login:
                    // The agreement check is repeated in each of the three login branches;
                    // returning leaves the screen unchanged.
                    if (!agreeCheckBox.isChecked()) {
                        CustomToast.toastLong("请同意服务条款，隐私协议");
                        return;
                    }
                    login();
                    break;
                case R.id.link_service_policy:
                    ActManager.instance().forwardRedWebActivity(LoginActivity.this, IDs.getRegisterUrl(), getResString(R.string.STR_USER_23), null);
                    break;
                case R.id.btn_mobile_login:
                    // When this screen came from another login screen, pop back to it; otherwise
                    // open RegisterActivity with isFromOtherLogin set to true.
                    if (isFromOtherLogin) {
                        ActManager.instance().popActivity();
                    } else {
                        Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                        intent.putExtra("isFromOtherLogin", true);
                        startActivity(intent);
                    }
                    break;
                case R.id.btn_qq_login:
                    if (!agreeCheckBox.isChecked()) {
                        CustomToast.toastLong("请同意服务条款，隐私协议");
                        return;
                    }
                    qqLogin();
                    break;
                case R.id.btn_wechat_login:
                    if (!agreeCheckBox.isChecked()) {
                        CustomToast.toastLong("请同意服务条款，隐私协议");
                        return;
                    }
                    wechatLogin();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void initData() {
        super.initData();

        // The title bar back button exits the same way as the hardware back key.
        setTitleBar(R.string.STR_USER_02, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkStack(Activity.RESULT_CANCELED);
            }
        });
        // Read before any click can reach checkStack or the mobile-login branch, both of which
        // depend on it.
        isFromOtherLogin = getIntent().getBooleanExtra("isFromOtherLogin", false);
        userNameEdit = findViewById(R.id.tv_user_name);
        PreferencesService service = new PreferencesService(this);
        String userId = service.getLastUserId();
        //手机号栏不为空,用户名确实是手机号
        if (!TextUtils.isEmpty(userId) && mobileCheckNo(userId)) {
            userNameEdit.setCustomText(userId);
            // The prefilled field is made non-focusable; tapping it runs the click listener set
            // below, which restores focus and opens the keyboard.
            userNameEdit.setFocusable(false);
        }
        initViews();
        passwordEdit = findViewById(R.id.tv_user_pwd);
        loginButton = findViewById(R.id.btn_login);
        forgetPwdText = findViewById(R.id.tv_forget_pwd);
        qqLoginButton = findViewById(R.id.btn_qq_login);
        wechatLoginButton = findViewById(R.id.btn_wechat_login);
        fastLoginLayout = findViewById(R.id.fast_lyout);
        agreeCheckBox = findViewById(R.id.cb_agree_p);
        mobileLoginText = findViewById(R.id.btn_mobile_login);

        // All six clickable views share onClickListener, which dispatches on view id.
        loginButton.setOnClickListener(onClickListener);
        forgetPwdText.setOnClickListener(onClickListener);
        qqLoginButton.setOnClickListener(onClickListener);
        wechatLoginButton.setOnClickListener(onClickListener);
        mobileLoginText.setOnClickListener(onClickListener);
        findViewById(R.id.link_service_policy).setOnClickListener(onClickListener);

        wechatLoginButton.setVisibility(View.VISIBLE);
        fastLoginLayout.setVisibility(View.VISIBLE);

        userNameEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userNameEdit.setFocusable(true);
                userNameEdit.setFocusableInTouchMode(true);
                userNameEdit.requestFocus();
                userNameEdit.findFocus();
                KeyBoardUtils.openKeyboard(userNameEdit);
            }
        });
    }

    @Override
    public void onSuccess(LoginType loginType, MLoginResp resp, String bindKey) {
        hideProgressDialog();
        KeyBoardUtils.closeKeyboard(userNameEdit);
        // With a non-empty bindKey, the user goes to BindPhoneActivity with the key and login
        // type, and both analytics and forwarding are skipped.
        if (!TextUtils.isEmpty(bindKey)) {
            Intent intent = new Intent(this, BindPhoneActivity.class);
            intent.putExtra("bindKey", bindKey);
            intent.putExtra("platformName", loginType);
            startActivity(intent);
        } else {
            loginAnalysis();
            if (isFromOtherLogin) {
                // Also pops RegisterActivity from the stack when this screen came from another
                // login screen.
                ActManager.instance().popActivity(RegisterActivity.class);
            }
            // forwardAfterLogin returns true when it consumed a pending web, intent or listener
            // target; only when nothing was pending does the caller get RESULT_OK.
            if (!LoginUtils.getInstance().forwardAfterLogin(this)) {
                setResult(Activity.RESULT_OK);
            }
        }
        // Runs on both branches, so the login screen always closes after a successful callback.
        finish();
    }

    @Override
    public void onFailed(LoginType loginType, String errorMsg) {
        // The screen stays open after a failure, so the user can retry with the same inputs.
        CustomToast.toastShort(errorMsg);
        hideProgressDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs checkStack and then still passes the event on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            checkStack(Activity.RESULT_CANCELED);
        }
        return super.onKeyDown(keyCode, event);
    }
}
