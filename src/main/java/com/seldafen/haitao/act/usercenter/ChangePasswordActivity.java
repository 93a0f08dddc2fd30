/*
 * Screen that changes the password of the account whose mobile number arrives in the "mobile"
 * intent extra. The code view is bound to that number for a change-password code, and once a code
 * is requested a notice showing the number appears. Tapping the change button checks the new
 * password with DataCheckUtil and only then posts the number, the hashed password, the entered
 * code and a signature. Success shows a toast and closes the screen; failure keeps it open.
 */
package com.seldafen.haitao.act.usercenter;

import android.text.TextUtils;
import android.view.View;

import androidx.collection.ArrayMap;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.usercenter.model.MGetValidateCode;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.customview.ClearEditText;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.customview.GetValidCodeView;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.network.IRequestListener;
import com.seldafen.haitao.util.DataCheckUtil;
import com.seldafen.haitao.util.MD5;

import java.util.Map;

/**
 * 修改密码界面
 */

public class ChangePasswordActivity extends BaseActivity<EmptyPresenter> {

    private ClearEditText tvPsw;
    private CustomTextView tvIntroduce;
    private String mobile;
    private GetValidCodeView viewGetValidCode;

    @Override
    protected int getLayoutId() {
        return R.layout.act_change_psw;
    }

    @Override
    protected void initData() {
        super.initData();
        // May be null when the extra is missing; it is used as-is both for the code view and for
        // the request.
        mobile = getIntent().getStringExtra("mobile");
        initTitle(R.string.STR_USER_29, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActManager.instance().popActivity();
            }
        });
        applyTitleStyle();
        setTitleRight(0, 0, 0, null);
        tvIntroduce = (CustomTextView) findViewById(R.id.tv_introduce);
        tvPsw = (ClearEditText) findViewById(R.id.tv_psw);
        viewGetValidCode = (GetValidCodeView) findViewById(R.id.view_get_valid_code);
        viewGetValidCode.setData(MGetValidateCode.ValidateCodeType.ChangePsw, mobile);
        viewGetValidCode.setOnGetCodeCilckListener(new GetValidCodeView.OnGetCodeCilckListener() {
            @Override
            public void onGetClick() {
                tvIntroduce.setVisibility(View.VISIBLE);
                tvIntroduce.setText(TextUtils.concat("验证码已发送至", mobile));
            }
        });
        // The switch only acts on the change button's id, so clicks from any other view that reach
        // this listener do nothing.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_change_psw:
                        if (DataCheckUtil.checkPwdRegex(tvPsw.getText().toString())) {
                            requestChangePsw();
                        } else {
                            CustomToast.toastLong(R.string.STR_USER_14);
                        }
                        break;
                }
            }
        };
        viewGetValidCode.setOnClickListener(listener);
        findViewById(R.id.tv_change_psw).setOnClickListener(listener);
    }

    /**
     * Builds the request from the current field contents. The sign is the MD5 of a fixed prefix,
     * the mobile number and the already-hashed password, in that order, so the code field is sent
     * but not covered by the sign. Changing that order or its parts changes the signature.
     */
    public void requestChangePsw() {
        Map<String, String> param = new ArrayMap<>();
        param.put("mobile", mobile);
        param.put("password", MD5.md5(tvPsw.getText().toString()));
        param.put("mobileCode", viewGetValidCode.getCodeText());
        String sign = MD5.md5("YOUR_SIGN_SALT" + mobile + MD5.md5(tvPsw.getText().toString()));
        param.put("sign", sign);
        HttpUtil.postWithHeaderResp(IDs.M_CHANGE_PSW, param, new IRequestListener() {
            @Override
            public void onSuccess(String str) {
                CustomToast.toastLong("修改密码成功");
                ActManager.instance().popActivity();
            }

            @Override
            public void onFailure(int resId, Throwable throwable, String msg) {
                // A null or empty message is ignored, so the screen stays open and silent and the
                // user can try again.
                if (!TextUtils.isEmpty(msg)) CustomToast.toastShort(msg);
            }
        });
    }
}
