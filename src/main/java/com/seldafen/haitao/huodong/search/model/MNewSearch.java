/*
 * Sends two POST requests through HttpUtil and reports both to one NewIResponseListener: a global
 * retailer list and an in-site keyword search. Each JSON response is parsed with Utils.parseJson.
 * Set the listener before the response arrives, because callbacks made while it is null are
 * dropped. A successful search also saves the keyword and may post REFRESH_SEARCH_RECORD on
 * EventBus before the listener is told.
 */
package com.seldafen.haitao.huodong.search.model;

import androidx.collection.ArrayMap;

import com.seldafen.haitao.huodong.model.NewDiscoveryEntity;
import com.seldafen.haitao.huodong.request.NewIResponseListener;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.network.IRequestListener;
import com.seldafen.haitao.tab.category.model.MGlobalWebSiteData;
import com.seldafen.haitao.util.EventBusEvents;
import com.seldafen.haitao.util.Utils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 功    能：新平台搜索请求
 */
public class MNewSearch {

    /**
     * Both requests share this listener. It is read when a response arrives, not when the request
     * is sent.
     */
    private NewIResponseListener listener;

    public void setListener(NewIResponseListener listener) {
        this.listener = listener;
    }

    /**
     * 请求新平台全球零售商数据
     */
    public void requestGlobalWebsite() {
        final Map<String, String> params = new ArrayMap<>();
        HttpUtil.postWithHeaderResp(IDs.M_GLOBAL_RETAILERS, params, new IRequestListener() {
            @Override
            public void onSuccess(String response) {
                // With no listener, the response is not even parsed. If parsing returns null, no
                // callback of any kind is made.
                if (listener != null) {
                    final MGlobalWebSiteData data = Utils.parseJson(response, MGlobalWebSiteData.class);
                    if (data != null) {
                        // The retailer result is always reported with update set to true.
                        listener.onSuccess(true, data);
                    }
                }
            }

            @Override
            public void onFailure(int code, Throwable t, String response) {
                if (listener != null) {
                    // The request ID is passed so that a shared listener can tell which call
                    // failed.
                    listener.onFailed(response, IDs.M_GLOBAL_RETAILERS);
                }
            }
        });
    }

    /**
     * 新平台站内搜索
     *
     * @param update 是否更新数据
     */
    public void requestSearch(final boolean update, final String keyword, final int page, final int pageSize) {
        final Map<String, String> params = new ArrayMap<>();
        // Appending an empty string turns a null keyword into the text "null". Numbers are sent as
        // decimal strings, for example page 2 becomes "2".
        params.put("keyword", keyword + "");
        params.put("page", page + "");
        params.put("pageSize", pageSize + "");
        HttpUtil.postWithHeaderResp(IDs.N_SEARCH_INSIDE, params, new IRequestListener() {
            @Override
            public void onSuccess(String response) {
                if (listener != null) {
                    final NewDiscoveryEntity entity = Utils.parseJson(response, NewDiscoveryEntity.class);
                    if (entity == null) {
                        return;
                    }
                    // The keyword is saved only after the response parses. The refresh event is
                    // posted only when saveKeyword returns true, and it is posted before the
                    // listener is called.
                    if (Utils.saveKeyword(keyword)) {    //存储搜索词
                        //通知更新搜索记录
                        EventBus.getDefault().post(EventBusEvents.REFRESH_SEARCH_RECORD);
                    }
                    listener.onSuccess(update, entity);
                }
            }

            @Override
            public void onFailure(int code, Throwable t, String response) {
                if (listener != null) {
                    listener.onFailed(response, IDs.N_SEARCH_INSIDE);
                }
            }
        });
    }
}
