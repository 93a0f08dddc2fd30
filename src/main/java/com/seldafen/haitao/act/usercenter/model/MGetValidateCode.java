/*
 * Requests a verification code for one of five flows and reports the result to one
 * IResponseListener. The ValidateCodeType picks both the endpoint and the MUserParam builder that
 * makes the parameters. Success carries no data because the reply body is not read.
 */
package com.seldafen.haitao.act.usercenter.model;

import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.network.IRequestListener;
import com.seldafen.haitao.network.IResponseListener;

import java.util.Map;

public class MGetValidateCode {

    /**
     * Each constant is matched to its own endpoint in request; a constant with no case there
     * leaves url and params null when HttpUtil.get is called.
     */
    public enum ValidateCodeType {
        Forget_PWD,
        Register,
        BindPhone, // 绑定手机号
        FastLogin, // 快速登录
        ChangePsw //修改密码
    }

    private IResponseListener listener = null;

    public IResponseListener getListener() {
        return listener;
    }

    public void request(ValidateCodeType type, MUserParam data) {
        String url = null;
        Map<String, String> params = null;
        // Forget_PWD and Register share buildValidateCodeData (mobile plus sign), while the other
        // types use their own builders; for example, FastLogin goes to M_FASTLOGIN_VALIDCODE with
        // the mobile and sign from buildFastLoginData.
        switch (type) {
            case Forget_PWD:
                url = IDs.M_FORGET_PWD_VALIDCODE;
                params = data.buildValidateCodeData();
                break;
            case Register:
                url = IDs.M_REGISTER_VALIDCODE;
                params = data.buildValidateCodeData();
                break;
            case BindPhone:
                url = IDs.M_USER_VALID_CODE_PHONE;
                params = data.buildBindPhoneData();
                break;
            case FastLogin:
                url = IDs.M_FASTLOGIN_VALIDCODE;
                params = data.buildFastLoginData();
                break;
            case ChangePsw:
                url = IDs.M_CHANGEPSW_VALIDCODE;
                params = data.buildChangePswData();
                break;
        }

        HttpUtil.get(url, params, new IRequestListener() {

            @Override
            public void onFailure(int statusCode, Throwable error, String respMsg) {
                if (listener != null) {
                    listener.onFailed(respMsg);
                }
            }

            @Override
            public void onSuccess(String respMsg) {
                if (listener != null) {
                    listener.onSuccess(false, null);
                }
            }
        });
    }

    public void setListener(IResponseListener listener) {
        this.listener = listener;
    }
}
