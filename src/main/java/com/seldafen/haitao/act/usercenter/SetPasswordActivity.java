/*
 * Screen for setting a password, which reports its outcome to the calling activity through the
 * activity result. The back arrow and the back key both set RESULT_CANCELED before closing. The
 * set button checks the password with DataCheckUtil, then posts its hash with a signature. On
 * success it sets RESULT_OK with a "setPsw" extra of "true" and closes; on failure it only shows
 * the server message.
 */
package com.seldafen.haitao.act.usercenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.collection.ArrayMap;

import com.seldafen.haitao.R;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.customview.ClearEditText;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.network.IRequestListener;
import com.seldafen.haitao.util.DataCheckUtil;
import com.seldafen.haitao.util.MD5;

import java.util.Map;

/**
 * 设置密码界面
 */
public class SetPasswordActivity extends BaseActivity<EmptyPresenter> {

    private ClearEditText tvPsw;

    @Override
    protected int getLayoutId() {
        return R.layout.act_set_psw;
    }

    @Override
    protected void initData() {
        super.initData();
        initTitle(R.string.STR_USER_30, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                ActManager.instance().popActivity();
            }
        });
        applyTitleStyle();
        setTitleRight(0, 0, 0, null);
        tvPsw = (ClearEditText) findViewById(R.id.tv_psw);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_set_psw:
                        if (DataCheckUtil.checkPwdRegex(tvPsw.getText().toString())) {
                            requestSetPsw();
                        } else {
                            CustomToast.toastLong(R.string.STR_USER_14);
                        }
                        break;
                }
            }
        };
        findViewById(R.id.tv_set_psw).setOnClickListener(listener);
    }

    /**
     * Sets the cancel result before closing so a caller waiting for a result sees a cancel; the
     * key event is still passed on to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_CANCELED);
            ActManager.instance().popActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Hashes the password once and uses that hash both as the sent value and in the sign, which is
     * the MD5 of a fixed prefix followed by the hash. Unlike the change-password request, no
     * mobile number or code is included.
     */
    public void requestSetPsw() {
        Map<String, String> param = new ArrayMap<>();
        String md5Pwd=MD5.md5(tvPsw.getText().toString());
        param.put("password", md5Pwd);
        String sign = MD5.md5("YOUR_SIGN_SALT" + md5Pwd);
        param.put("sign", sign);
        HttpUtil.postWithHeaderResp(IDs.M_SET_PWD, param, new IRequestListener() {
            @Override
            public void onSuccess(String str) {
                CustomToast.toastLong("设置密码成功");
                Intent intent = new Intent();
                // The flag is the string "true", not a boolean, so callers must read it with
                // getStringExtra.
                intent.putExtra("setPsw", "true");
                setResult(RESULT_OK, intent);
                ActManager.instance().popActivity();
            }

            @Override
            public void onFailure(int resId, Throwable throwable, String msg) {
                if (!TextUtils.isEmpty(msg)) CustomToast.toastShort(msg);
            }
        });
    }
}
