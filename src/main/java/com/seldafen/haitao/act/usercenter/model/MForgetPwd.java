/*
 * Sends the forgot-password request and passes its outcome to one IResponseListener. The caller
 * fills an MUserParam, sets a listener, then calls request. The reply body is never parsed, so a
 * success callback carries no data.
 */
package com.seldafen.haitao.act.usercenter.model;

import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.network.IRequestListener;
import com.seldafen.haitao.network.IResponseListener;

import java.util.Map;

public class MForgetPwd {

    /**
     * Read when the response arrives, not when request is called, so whichever listener is set at
     * that moment gets the callback; if it is null, the result is dropped.
     */
    private IResponseListener listener = null;

    public IResponseListener getListener() {
        return listener;
    }

    public void request(MUserParam data) {
        Map<String, String> params = data.buildForgetPwdData();
        HttpUtil.get(IDs.M_FORGET_PWD, params, new IRequestListener() {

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
