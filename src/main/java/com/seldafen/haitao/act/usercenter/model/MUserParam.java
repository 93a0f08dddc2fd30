/*
 * Collects a user's mobile, password, verification code and bind key, and turns them into the
 * request parameter maps for login and for the verification-code and password flows. Most maps
 * carry a sign: an MD5 of a fixed prefix followed by other values, joined in the order the code
 * concatenates them.
 */
package com.seldafen.haitao.act.usercenter.model;

import androidx.collection.ArrayMap;

import com.seldafen.haitao.util.MD5;
import com.seldafen.haitao.util.TerminalDefine;

import java.util.Map;

public class MUserParam {

    private String mobile = null;
    private String password = null;
    private String mobileCode = null;
    private String bindKey = null;

    private String getBindKey() {
        return bindKey;
    }

    private String getMobileCode() {
        return mobileCode;
    }

    private String getPassword() {
        return password;
    }

    /**
     * Unlike the other builders, this one adds no sign, only the mobile and the bind key.
     */
    Map<String, String> buildBindPhoneData() { // 绑定手机号
        Map<String, String> params = new ArrayMap<>();
        params.put("mobile", this.getMobile());
        params.put("mobileBindKey", this.getBindKey());

        return params;
    }

    Map<String, String> buildChangePswData() {// 更改密码发动验证码
        Map<String, String> params = new ArrayMap<>();
        params.put("mobile", this.getMobile());
        // Same mobile-plus-sign shape as buildFastLoginData and buildValidateCodeData; only the
        // endpoint that MGetValidateCode pairs with it differs.
        params.put("sign", MD5.md5("YOUR_SIGN_SALT" + this.getMobile()));
        return params;

    }

    public Map<String, Object> buildLoginData() {
        Map<String, Object> params = new ArrayMap<>();
        params.put("mobile", this.getMobile());
        // The password is sent as its MD5 hash, and that same hash, not the raw password, goes
        // into the sign after the mobile and before the terminal type.
        String md5Psw = MD5.md5(this.getPassword());
        params.put("password", md5Psw);
        params.put("terminal", TerminalDefine.Android.getType());
        params.put("sign", MD5
                .md5("YOUR_SIGN_SALT" + this.getMobile() + md5Psw + TerminalDefine.Android.getType()));
        return params;
    }

    Map<String, String> buildFastLoginData() {
        Map<String, String> params = new ArrayMap<>();
        params.put("mobile", this.getMobile());
        params.put("sign", MD5.md5("YOUR_SIGN_SALT" + this.getMobile()));
        return params;

    }

    Map<String, String> buildForgetPwdData() {
        Map<String, String> params = new ArrayMap<>();
        params.put("mobile", this.getMobile());
        String md5Psw = MD5.md5(this.getPassword());
        params.put("password", md5Psw);
        params.put("mobileCode", this.getMobileCode());
        // The sign covers the mobile and the hashed password only; mobileCode is sent but is not
        // part of the sign.
        params.put("sign", MD5.md5("YOUR_SIGN_SALT" + this.getMobile() + md5Psw));
        return params;
    }

    Map<String, String> buildValidateCodeData() {
        Map<String, String> params = new ArrayMap<>();
        params.put("mobile", this.getMobile());
        params.put("sign", MD5.md5("YOUR_SIGN_SALT" + this.getMobile()));
        return params;
    }

    public String getMobile() {
        return mobile;
    }

    public void setBindKey(String bindKey) {
        this.bindKey = bindKey;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMobileCode(String mobileCode) {
        this.mobileCode = mobileCode;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
