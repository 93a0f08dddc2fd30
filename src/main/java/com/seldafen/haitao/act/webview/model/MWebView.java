/*
 * Sends three network requests for a web page, claiming a gift by key and two buy-now calls that
 * return an order entity, and passes each outcome to one shared listener. Each response handler
 * reads the listener field when the response arrives, so the listener set last receives it, and
 * with none set the result is dropped. Success is reported with false as the first argument;
 * failure passes only a message string.
 */
package com.seldafen.haitao.act.webview.model;

import androidx.collection.ArrayMap;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.network.AsyncRequest;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.network.IResponseListener;
import com.seldafen.haitao.tab.golbalmarket.model.ConfirmOrderEntity;
import com.seldafen.haitao.util.MD5;

import cz.msebera.android.httpclient.Header;

import java.util.Map;

public class MWebView {

	/**
	 * Shared by all three requests; null until setListener is called.
	 */
	private IResponseListener listener = null;
	
	/**
	 * 领取优惠卷
	 */
	public void requestReceiveGifts(MReceiveGiftsParam param){
		// The gift key and device id are sent as form fields, together with a sign derived from
		// the same two values.
		Map<String, String> params = new ArrayMap<>();
		params.put("giftKey", param.getGiftKey());
		params.put("deviceNo", AppGlobal.getInstance().getUnionId());
		
		// The sign is the MD5 of the fixed prefix, then the device id, then the gift key, joined
		// with no separators in that order.
		StringBuilder signBuilder = new StringBuilder();
		signBuilder.append("yht_app_v1");
		signBuilder.append(AppGlobal.getInstance().getUnionId());
		signBuilder.append(param.getGiftKey());
		params.put("sign", MD5.md5(signBuilder.toString()));
		RequestParams entity = new RequestParams(params);
		AsyncRequest.post(AppGlobal.getInstance().getContext(), IDs.M_ReceiveKey, entity, new TextHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				if(listener != null){
					// The raw response text is passed on unparsed.
					listener.onSuccess(false, responseString);
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				if(listener != null){
					listener.onFailed(responseString);
				}
			}
		});
	}
	
	/**
	 * 拼单立即购买接口
	 */
	public void requestShopDetailBillBuyNow(String param){
		HttpUtil.post(IDs.M_SHOP_DETAIL_BILL_BUY_NOW, param,new BaseResponse<ConfirmOrderEntity>(false, true){

			@Override
			public void success(ConfirmOrderEntity entity) {
				if(listener != null){
					listener.onSuccess(false, entity);
				}
			}
			
			@Override
			public void failure(int errNo, String strMsg, Throwable t) {
				// The base failure handling runs before the listener hears of it.
				super.failure(errNo, strMsg, t);
				if(listener != null){
					listener.onFailed(strMsg);
				}
			};
		});
	}
	
	/**
	 * 跳转下单接口
	 */
	public void requestShopDetailBuyNow(String param){
		HttpUtil.post(IDs.M_SHOP_DETAIL_BUY_NOW, param,new BaseResponse<ConfirmOrderEntity>(false, true){

			@Override
			public void success(ConfirmOrderEntity entity) {
				if(listener != null){
					listener.onSuccess(false, entity);
				}
			}
			
			@Override
			public void failure(int errNo, String strMsg, Throwable t) {
				super.failure(errNo, strMsg, t);
				if(listener != null){
					listener.onFailed(strMsg);
				}
			};
		});
	}
	
	/**
	 * 设置监听事件
	 * @param listener
	 */
	public void setListener(IResponseListener listener){
		this.listener = listener;
	}
}
