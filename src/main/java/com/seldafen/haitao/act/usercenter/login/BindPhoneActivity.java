/*
 * Binds a phone number to an account that signed in through QQ or WeChat. The intent carries a
 * LoginType and a "bindKey", and the key is handed to GetValidCodeView, which requests
 * verification codes for the number in the phone field. Submit checks the key, the number and the
 * code in that order before posting them. On success the login is broadcast, recorded in
 * preferences with the platform name, and registered for push. Any registerSuccessUrl in the
 * response is then opened, the caller receives RESULT_OK, and the user is sent to the Me page. The
 * title back returns RESULT_CANCELED.
 */
package com.seldafen.haitao.act.usercenter.login;

import android.text.TextUtils;
import android.view.View;

import androidx.collection.ArrayMap;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.usercenter.login.helper.LoginHelper;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.customview.ClearEditText;
import com.seldafen.haitao.customview.CustomButton;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.customview.GetValidCodeView;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.network.IRequestListener;
import com.seldafen.haitao.util.DataCheckUtil;
import com.seldafen.haitao.util.MD5;
import com.seldafen.haitao.util.PreferencesService;
import com.seldafen.haitao.util.STEventIDs;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * 绑定手机号界面
 */
public class BindPhoneActivity extends BaseActivity<EmptyPresenter> {

    private ClearEditText tvUserName;
    private GetValidCodeView viewGetValidCode;
    private String platformName = null;
    private String bindKey = null;

    @Override
    protected int getLayoutId() {
        return R.layout.user_bind_phone_page;
    }

    @Override
    protected void initData() {
        super.initData();
        // The login screens pass the LoginType; logout looks the platform up by its ShareSDK name.
        LoginType loginType = (LoginType) getIntent().getSerializableExtra("platformName");
        // Any other LoginType, or a missing extra, leaves platformName null, and that null is what
        // gets stored on a successful bind.
        platformName = loginType == LoginType.QQ_LOGIN ? QZone.NAME : loginType == LoginType.WeChat_LOGIN ? Wechat.NAME : null;
        bindKey = getIntent().getStringExtra("bindKey");
        setTitleResWithBack(R.string.STR_USER_24, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        initTitleBar();
        tvUserName = (ClearEditText) findViewById(R.id.tv_user_name);
        viewGetValidCode = (GetValidCodeView) findViewById(R.id.view_get_valid_code);

        CustomButton btnNext = (CustomButton) findViewById(R.id.btn_bind_phone);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestBindPhone();
            }
        });

        // Receives the bind key and the phone field's id, so the code view can read the number
        // itself.
        viewGetValidCode.setData(bindKey, R.id.tv_user_name);
    }

    /**
     * An empty or null number shows STR_USER_12. Every other non-success result shows STR_USER_13.
     */
    private boolean mobileCheck(String mobile) {
        switch (DataCheckUtil.checkPhoneNumber(mobile)) {
            case CHECK_SUCCESS:
                return true;
            case NUMBER_IS_NULL:
                CustomToast.toastLong(R.string.STR_USER_12);
                return false;
            default:
                CustomToast.toastLong(R.string.STR_USER_13);
                return false;
        }
    }

    private void requestBindPhone() {
        // Without a bind key no request is possible, so the screen closes and asks the user to
        // sign in again.
        if (TextUtils.isEmpty(bindKey)) {
            CustomToast.toastLong("服务器异常,请重新登录");
            ActManager.instance().popActivity();
            return;
        }
        final String mobile = tvUserName.getText().toString();
        String mobileCode = viewGetValidCode.getCodeText();
        if (!mobileCheck(mobile)) {
            return;
        }
        if (TextUtils.isEmpty(mobileCode)) {
            CustomToast.toastLong(R.string.STR_USER_15);
            return;
        }

        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("mobileBindKey", bindKey);
        params.put("mobile", mobile);
        params.put("mobileCode", mobileCode);
        HttpUtil.setCookieStore(AppGlobal.getInstance().getContext());
        HttpUtil.post(IDs.M_USER_BIND_PHONE, params, new IRequestListener() {
            @Override
            public void onSuccess(final String result) {
                // Posts the plain string "login_status" on the default EventBus for any subscriber
                // that listens for String events.
                EventBus.getDefault().post("login_status");
                ArrayMap<String, String> eventParams = new ArrayMap<>();
                // The analytics user id is the MD5 of a fixed prefix joined to the mobile number,
                // so the raw number is not sent.
                eventParams.put("userid", MD5.md5("yht_app_v1" + mobile));
                AppGlobal.getInstance().mobOnEvent(STEventIDs.__register, eventParams);
                PreferencesService preferencesService = new PreferencesService(BindPhoneActivity.this);
                preferencesService.setUserLoginStatus(mobile, true);
                preferencesService.setLoginUserInfo(false, platformName, mobile);
                (new LoginHelper(null)).RegisterMiPush(mobile);
                if (!TextUtils.isEmpty(result)) {
                    String registerSuccessUrl = null;
                    JSONObject mJsonObject = null;
                    // If the key is missing or the body is not JSON, the exception is caught and
                    // registerSuccessUrl stays null, so no web page opens.
                    try {
                        mJsonObject = new JSONObject(result);
                        registerSuccessUrl = mJsonObject.getString("registerSuccessUrl");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(registerSuccessUrl)) {
                        ActManager.instance().forwardRedWebActivity(BindPhoneActivity.this, registerSuccessUrl, "", null);
                    }
                }
                // The result is set before finish so that the caller receives RESULT_OK.
                BindPhoneActivity.this.setResult(RESULT_OK);
                BindPhoneActivity.this.finish();
                ActManager.instance().goMe();
            }

            @Override
            public void onFailure(int code, Throwable error, String msg) {
                // A failure without a message shows nothing, and the screen stays open for a new
                // code or number.
                if (!TextUtils.isEmpty(msg)) {
                    CustomToast.toastShort(msg);
                }
            }
        });
    }
}
