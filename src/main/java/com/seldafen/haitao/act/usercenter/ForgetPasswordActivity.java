/*
 * Password-reset screen: the user enters a phone number, a new password twice and an SMS code, and
 * request validates them before MForgetPwd sends them. The activity registers itself as the
 * MForgetPwd listener. onSuccess shows a done message and closes the screen, while onFailed only
 * shows the message. A "phone" intent extra that passes the phone check prefills the number field.
 */
package com.seldafen.haitao.act.usercenter;

import android.text.TextUtils;
import android.view.View;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.usercenter.model.MForgetPwd;
import com.seldafen.haitao.act.usercenter.model.MGetValidateCode;
import com.seldafen.haitao.act.usercenter.model.MUserParam;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.customview.ClearEditText;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.customview.GetValidCodeView;
import com.seldafen.haitao.network.IResponseListener;
import com.seldafen.haitao.util.DataCheckUtil;
import com.seldafen.haitao.util.STEventIDs;

/**
 * 界面：忘记密码页面.
 */
public class ForgetPasswordActivity extends BaseActivity<EmptyPresenter> implements IResponseListener {
    private String phone = null;
    private ClearEditText tvUserName;
    private ClearEditText tvUserPwd;
    private GetValidCodeView viewGetValidCode;
    private ClearEditText tvReEnterUserPwd;
    private MForgetPwd forgetPwd = null;

    @Override
    protected int getLayoutId() {
        return R.layout.user_forget_pwd_page;
    }

    /**
     * Returns true only when DataCheckUtil reports CHECK_SUCCESS; every other result code counts
     * as invalid.
     */
    private boolean mobileCheck(String phone) {
        boolean isValid = false;
        switch (DataCheckUtil.checkPhoneNumber(phone)) {
            case CHECK_SUCCESS:
                isValid = true;
                break;
            default:
                break;
        }
        return isValid;
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, each with its own toast:
     * phone number, password pattern, matching repeat, then non-empty code. Only when all pass is
     * the raw password put into MUserParam and sent. The tracking event fires on every tap, even
     * when validation fails.
     */
    private void request() {
        trackEvent(STEventIDs.FindPwd);
        String pwd = tvUserPwd.getText().toString();
        String reEnterPwd = tvReEnterUserPwd.getText().toString();
        String userName = tvUserName.getText().toString();
        String validCode = viewGetValidCode.getCodeText();
        if (!mobileCheck(userName)) {
            //判定手机号码是否合法
            CustomToast.toastLong(R.string.STR_USER_13);
        } else if (!DataCheckUtil.checkPwdRegex(pwd)) {
            //合法的用户名，密码判定
            CustomToast.toastLong(R.string.STR_USER_14);
        } else if (!TextUtils.isEmpty(pwd) && !TextUtils.equals(pwd, reEnterPwd)) {
            // The mismatch check is skipped when the password is empty; in that case only the
            // pattern check above decides.
            CustomToast.toastLong(R.string.STR_USER_19);
        } else if (TextUtils.isEmpty(validCode)) {
            //验证码为空判定
            CustomToast.toastLong(R.string.STR_USER_15);
        } else {
            MUserParam param = new MUserParam();
            param.setMobile(userName);
            param.setPassword(pwd);
            param.setMobileCode(validCode);
            forgetPwd.request(param);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        phone = getIntent().getStringExtra("phone");
        initTitle(R.string.STR_USER_09, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActManager.instance().popActivity();
            }
        });
        applyTitleStyle();
        initView();
    }

    /**
     * Must run before any submit tap, because it creates the forgetPwd that request uses and
     * registers this activity as its listener.
     */
    protected void initView() {
        tvUserName = (ClearEditText) findViewById(R.id.tv_user_name);
        tvUserPwd = (ClearEditText) findViewById(R.id.tv_user_pwd);
        viewGetValidCode = (GetValidCodeView) findViewById(R.id.view_get_valid_code);
        tvReEnterUserPwd = (ClearEditText) findViewById(R.id.tv_re_enter_user_pwd);
        forgetPwd = new MForgetPwd();
        forgetPwd.setListener(this);
        if (!TextUtils.isEmpty(phone) && mobileCheck(phone)) {
            tvUserName.setCustomText(phone);
        }
        // The code view receives the id of the number field, not a fixed number as on the
        // change-password screen.
        viewGetValidCode.setData(MGetValidateCode.ValidateCodeType.Forget_PWD,R.id.tv_user_name);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request();
            }
        });
    }

    @Override
    public void onFailed(String msg) {
        CustomToast.toastShort(msg);
    }

    /**
     * Called through the listener set in initView; the result object is ignored.
     */
    @Override
    public void onSuccess(boolean full, Object listenerresult) {
        CustomToast.toastLong(R.string.STR_USER_16);
        ActManager.instance().popActivity();
    }
}
