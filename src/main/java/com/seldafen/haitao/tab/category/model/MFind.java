/*
 * Requests the discovery classification data and passes the parsed result to whichever listener is
 * set when the response arrives.
 */
package com.seldafen.haitao.tab.category.model;

import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.network.IRequestListener;
import com.seldafen.haitao.network.IResponseListener;
import com.seldafen.haitao.util.Utils;

public class MFind {
	private IResponseListener listener;

	/*
	 * 请求发现-分类
	 */
	public void requestClassification(final boolean isChinaGoodsSort) {
		// The request is sent with no parameters; isChinaGoodsSort plays no part in it and is only
		// handed back to the listener unchanged.
		HttpUtil.postWithHeaderResp(IDs.M_FIND_CLASS, null,new IRequestListener() {

			@Override
			public void onSuccess(String content) {
				// With no listener the response is dropped. Content that does not parse is
				// reported through onFailed.
				if (listener != null) {
					Classification result = Utils.parseJson(content,Classification.class);
					if(result != null){
						listener.onSuccess(isChinaGoodsSort,result.getData());
					} else {
						listener.onFailed("数据异常");
					}

				}
			}

			@Override
			public void onFailure(int code, Throwable error, String msg) {
				// Without a listener, the failure is dropped as well.
				if (listener != null)
					listener.onFailed(msg);
			}
		});
	}

	public IResponseListener getListener() {
		return listener;
	}

	public void setListener(IResponseListener listener) {
		this.listener = listener;
	}
	
}
