/*
 * Posts a paged request for the 种草 list and passes the parsed answer to the listener set here.
 * requestGrassList packs its arguments into a form map and posts it to N_GRASS_LIST through
 * HttpUtil. On success the JSON becomes a NewDiscoveryEntity and goes to onSuccess, tagged with
 * the caller's update flag. On failure onFailed gets the raw response text and the interface id.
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
 * 功    能：种草列表请求
 */
public class MGrassList {

    /**
     * Read when the answer arrives, not when the request is sent, so a null listener at that
     * moment drops the result of either outcome.
     */
    private NewIResponseListener listener;

    public void setListener(NewIResponseListener listener) {
        this.listener = listener;
    }

    /**
     * 种草列表
     *
     * @param update 是否更新数据
     * @param id     种草页id
     * @param tagIds 标签id
     */
    public void requestGrassList(final boolean update, String id, String tagIds, int page, int pageSize) {
        final Map<String, String> params = new ArrayMap<>();
        params.put("id", id);
        params.put("tagIds", tagIds);
        // Page numbers go as decimal text, e.g. page 2 becomes "2".
        params.put("page", page + "");
        params.put("pageSize", pageSize + "");
        HttpUtil.postWithHeaderResp(IDs.N_GRASS_LIST, params, new IRequestListener() {
            @Override
            public void onSuccess(String response) {
                if (listener != null) {
                    NewDiscoveryEntity entity = Utils.parseJson(response, NewDiscoveryEntity.class);
                    // An unparsable response reports nothing to the listener.
                    if (entity != null) {
                        // The update flag is handed back unchanged as isReload.
                        listener.onSuccess(update, entity);
                    }
                }
            }

            @Override
            public void onFailure(int code, Throwable t, String response) {
                if (listener != null) {
                    // Only the response text and the interface id are reported; the status code
                    // and the throwable are dropped.
                    listener.onFailed(response, IDs.N_GRASS_LIST);
                }
            }
        });
    }
}
