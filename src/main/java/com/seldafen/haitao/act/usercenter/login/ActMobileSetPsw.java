/*
 * Lets the user set a password after mobile registration. The "initPwdKey" extra is posted
 * together with the MD5 hash of the password, but only after DataCheckUtil's regex accepts it. The
 * title-bar back, the right-hand title action, the hardware back key and a successful request all
 * pop this screen the same way. When a "registerSuccessUrl" extra was passed, they also open that
 * URL in the web activity. A failed request only shows a toast and keeps the screen open.
 */
package com.seldafen.haitao.act.usercenter.login;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.collection.ArrayMap;

import com.seldafen.haitao.R;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.customview.ClearEditText;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.network.IRequestListener;
import com.seldafen.haitao.util.DataCheckUtil;
import com.seldafen.haitao.util.MD5;

public class ActMobileSetPsw extends BaseActivity<EmptyPresenter> {

    private String initPwdKey;
    private String registerSuccessUrl;
    private ClearEditText tvPsw;

    @Override
    protected int getLayoutId() {
        return R.layout.act_mobile_set_psw;
    }

    @Override
    protected void initData() {
        super.initData();
        // Both title listeners read registerSuccessUrl when clicked, so assigning it after
        // setTitleBar still takes effect.
        setTitleBar(R.string.STR_USER_30, 0, 0, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(registerSuccessUrl)) {
                    ActManager.instance().popActivity();
                    ActManager.instance().forwardRedWebActivity(ActMobileSetPsw.this, registerSuccessUrl, "", null);
                } else ActManager.instance().popActivity();
            }
        }, 0, 0, 0, null, 0, 0, R.string.STR_USER_31, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(registerSuccessUrl)) {
                    ActManager.instance().popActivity();
                    ActManager.instance().forwardRedWebActivity(ActMobileSetPsw.this, registerSuccessUrl, "", null);
                } else ActManager.instance().popActivity();
            }
        });
        initPwdKey = getIntent().getStringExtra("initPwdKey");
        registerSuccessUrl = getIntent().getStringExtra("registerSuccessUrl");

        String text = getIntent().getStringExtra("text");

        tvPsw = (ClearEditText) findViewById(R.id.tv_psw);
        CustomTextView tvShowHint = (CustomTextView) findViewById(R.id.component_show_hint);
        // The hint line is shown only when the "text" extra is non-empty.
        if (!TextUtils.isEmpty(text)) {
            tvShowHint.setVisibility(View.VISIBLE);
            tvShowHint.setText(text);
        } else tvShowHint.setVisibility(View.GONE);

        findViewById(R.id.tv_set_psw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_set_psw:
                        // A password the regex rejects shows STR_USER_14 and sends no request.
                        if (!DataCheckUtil.checkPwdRegex(tvPsw.getText().toString())) {
                            CustomToast.toastLong(R.string.STR_USER_14);
                            return;
                        }
                        requestSetPsw();
                        break;
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN of the back key is consumed. Returning true stops the default
        // finish, so the custom exit runs. All other keys go to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (!TextUtils.isEmpty(registerSuccessUrl)) {
                        ActManager.instance().popActivity();
                        ActManager.instance().forwardRedWebActivity(ActMobileSetPsw.this, registerSuccessUrl, "", null);
                    } else ActManager.instance().popActivity();
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void requestSetPsw() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("initPwdKey", initPwdKey);
        // Only the MD5 hash of the password is sent, never the plain text.
        params.put("password", MD5.md5(tvPsw.getText().toString()));
        HttpUtil.postWithHeaderResp(IDs.M_MOBILE_SET_PWD, params, new IRequestListener() {
            @Override
            public void onSuccess(String result) {
                // Same exit as the back handlers, so a successful request leaves the screen
                // exactly as skipping would.
                if (!TextUtils.isEmpty(registerSuccessUrl)) {
                    ActManager.instance().popActivity();
                    ActManager.instance().forwardRedWebActivity(ActMobileSetPsw.this, registerSuccessUrl, "", null);
                } else ActManager.instance().popActivity();
            }

            @Override
            public void onFailure(int code, Throwable error, String msg) {
                // A failure without a message stays silent and keeps the screen open for another
                // try.
                if (!TextUtils.isEmpty(msg)) {
                    CustomToast.toastShort(msg);
                }
            }
        });
    }

}
