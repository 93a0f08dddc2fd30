/*
 * Fetches a page of messages through HttpUtil.getWithHeaderResp on IDs.M_MESSAGE_QUERY and passes
 * the parsed MMessageListEntity to the listener given through setListener.
 */
package com.seldafen.haitao.tab.home.model;

import androidx.collection.ArrayMap;

import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.network.IRequestListener;
import com.seldafen.haitao.network.IResponseListener;
import com.seldafen.haitao.util.Utils;

import java.util.Map;

public class MMessage {

	private IResponseListener	listener;

	/**
	 * 消息 列表
	 * @param isRefresh
	 * @param msgType 消息类型
	 * @param pageNo
	 * @param pageSize
	 */
	public void requestMessageList(final boolean isRefresh, String msgType, int pageNo, int pageSize) {
		Map<String, String> params = new ArrayMap<>();
		// msgType is put as given, while the page number and size are sent as decimal text; for
		// example, pageNo 2 and pageSize 20 become "2" and "20".
		params.put("msgType", msgType);
		params.put("pageNo", "" + pageNo);
		params.put("pageSize", "" + pageSize);
		HttpUtil.getWithHeaderResp(IDs.M_MESSAGE_QUERY, params, new IRequestListener() {
			@Override
			public void onFailure(int statusCode, Throwable ex, String resp) {
				if (listener != null) {
					listener.onFailed(resp);
				}
			}

			@Override
			public void onSuccess(String resp) {
				// The listener is read when the response arrives. If it is null, or parsing yields
				// null, nothing is reported, not even a failure.
				if (listener != null) {
					MMessageListEntity data = Utils.parseJson(resp, MMessageListEntity.class);
					if (data != null) {
						listener.onSuccess(isRefresh, data);
					}
				}
			}
		});
	}

	public void setListener(IResponseListener listener) {
		this.listener = listener;
	}
}
