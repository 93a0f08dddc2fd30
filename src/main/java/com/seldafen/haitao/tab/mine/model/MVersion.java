/*
 * Fetches app version info with a POST that names the Android category, parses the raw string
 * reply into MEditionEntity itself, and passes either the entity or a failure message to the
 * IResponseListener; with no listener set the reply is ignored.
 */
package com.seldafen.haitao.tab.mine.model;

import androidx.collection.ArrayMap;

import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.network.IRequestListener;
import com.seldafen.haitao.network.IResponseListener;
import com.seldafen.haitao.tab.home.model.MEditionEntity;
import com.seldafen.haitao.util.Utils;

import java.util.Map;

public class MVersion {

    private IResponseListener listener = null;

    //请求版本更新
    public void requestGetVersionInfo() {
        Map<String, Object> params = new ArrayMap<>();
        params.put("category", "Android");
        // An IRequestListener delivers the raw string, so parsing is done in onSuccess rather than
        // by a typed response.
        HttpUtil.post(IDs.M_APP_VERSION, params, new IRequestListener() {

            @Override
            public void onFailure(int code, Throwable err, String msg) {
                // Network failures pass the message straight through.
                if (null != listener) {
                    listener.onFailed(msg);
                }
            }

            @Override
            public void onSuccess(String result) {
                if (null != listener) {
                    // Parsing happens only when a listener is set. If the result is unparseable,
                    // it reports a failure.
                    MEditionEntity entity = Utils.parseJson(result, MEditionEntity.class);
                    if (null != entity) {
                        listener.onSuccess(false, entity);
                    } else {
                        listener.onFailed("数据解析失败");
                    }
                }
            }
        });
    }


    public void setListener(IResponseListener listener) {
        this.listener = listener;
    }
}
