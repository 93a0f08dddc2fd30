/*
 * Posts the channel-recommendation request with channel, page and page size, then parses the text
 * reply into a NewDiscoveryEntity and hands it to the listener set through setListener, together
 * with the caller's update flag.
 */
package com.seldafen.haitao.huodong.model;

import androidx.collection.ArrayMap;

import com.seldafen.haitao.huodong.request.NewIResponseListener;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.network.IRequestListener;
import com.seldafen.haitao.util.Utils;

import java.util.Map;

/**
 * 功    能：发现频道推荐请求
 */
public class MNewDiscovery {

    /**
     * Every callback checks this for null, so a response that arrives with no listener set is
     * dropped.
     */
    private NewIResponseListener listener;

    /**
     * The callbacks read this field when the reply arrives, not when the request is sent. A
     * listener replaced in between receives the earlier request's result.
     */
    public void setListener(NewIResponseListener listener) {
        this.listener = listener;
    }

    /**
     * 频道推荐
     *
     * @param update 是否更新数据
     */
    public void requestNewDiscovery(final boolean update, int page, int pageSize, int channels) {
        // The int arguments are turned into decimal strings, because the request map holds only
        // strings.
        final Map<String, String> params = new ArrayMap<>();
        params.put("channels", channels + "");
        params.put("page", page + "");
        params.put("pageSize", pageSize + "");
        HttpUtil.postWithHeaderResp(IDs.N_DISCOVERY_RECOMMEND, params, new IRequestListener() {
            @Override
            public void onSuccess(String response) {
                if (listener != null) {
                    NewDiscoveryEntity entity = Utils.parseJson(response, NewDiscoveryEntity.class);
                    // An unparsable response reports nothing to the listener.
                    if (entity != null) {
                        // The update flag is passed through unchanged as the listener's first
                        // argument.
                        listener.onSuccess(update, entity);
                    }
                }
            }

            @Override
            public void onFailure(int code, Throwable t, String response) {
                if (listener != null) {
                    // Only the raw reply text and this request's interface id reach the listener.
                    // The status code and the throwable are dropped.
                    listener.onFailed(response, IDs.N_DISCOVERY_RECOMMEND);
                }
            }
        });
    }
}
