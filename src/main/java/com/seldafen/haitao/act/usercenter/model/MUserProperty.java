/*
 * Fetches one user-center property, the fixed key fastLoginHeader, through
 * HttpUtil.getWithHeaderResp. It parses the body into MPropertyResp and reports the result to one
 * IResponseListener.
 */
package com.seldafen.haitao.act.usercenter.model;

import androidx.collection.ArrayMap;

import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.network.IRequestListener;
import com.seldafen.haitao.network.IResponseListener;
import com.seldafen.haitao.util.MD5;
import com.seldafen.haitao.util.Utils;

import java.util.Map;

public class MUserProperty {

    private IResponseListener listener = null;


    private Map<String, String> buildPropertyData() {
        Map<String, String> params = new ArrayMap<String, String>();
        params.put("key", "fastLoginHeader");
        params.put("type", "1");
        // The sign hashes the same key and type literals that are put in the map above, so
        // changing either one means changing it here too.
        params.put("sign", MD5.md5("YOUR_SIGN_SALT" + "fastLoginHeader" + "1"));
        return params;
    }

    public void request() {

        HttpUtil.getWithHeaderResp(IDs.M_UCENTER_PROPERTY, buildPropertyData(), new IRequestListener() {

            @Override
            public void onFailure(int statusCode, Throwable error, String respMsg) {
                if (listener != null) {
                    listener.onFailed(respMsg);
                }
            }

            @Override
            public void onSuccess(String respMsg) {

                // A body that does not parse into MPropertyResp (a null result) is reported as a
                // failure, with a message saying data parsing failed.
                MPropertyResp respData = Utils.parseJson(respMsg, MPropertyResp.class);
                if (listener != null && respData != null) {
                    listener.onSuccess(false, respData);
                } else if (listener != null) {
                    listener.onFailed("数据解析失败");
                }

            }
        });
    }

    public void setListener(IResponseListener listener) {
        this.listener = listener;
    }

}
