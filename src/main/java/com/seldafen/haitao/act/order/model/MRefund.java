/*
 * Sends refund, return-goods and after-sale requests for an order item: reasons, image uploads and
 * deletions, courier details and detail queries. Results go through two listener fields set by
 * setters: requestProductDetail reports to IOrderDetailListener, and every other method reports to
 * IRefundListener with an int code naming the request. Most success callbacks parse the response
 * with Utils.parseJson. A parse that returns null reports nothing, and an empty response is
 * reported as success with a null result. Call setRefundListener before sending, since several
 * failure callbacks use refundlistener without a null check.
 */
package com.seldafen.haitao.act.order.model;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.loopj.android.http.RequestParams;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.order.model.entity.MImageEntity;
import com.seldafen.haitao.act.order.model.entity.MResultEntity;
import com.seldafen.haitao.act.order.model.entity.MReturnedEntity;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.network.BaseVoidResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.network.IRequestListener;
import com.seldafen.haitao.util.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;

public class MRefund {

	/**
	 * type is a per-method code: 1 refund or received refund, 3 return goods, 4 and 6 image
	 * uploads, 5 and 7 image deletions, 8 to 10 queries, 11 courier upload.
	 */
	public interface IRefundListener {

		void onSuccess(int type, Object result);

		void onFailed(String errMsg);
	}

	/**
	 * Used only by requestProductDetail, which delivers an already parsed MRefundResponse.
	 */
	public interface IOrderDetailListener {
		void onSuccess(MRefundResponse result);

		void onFailed(String errMsg);
	}

	/**
	 * Both listeners start as null because the class has no constructor; the setters are the only
	 * way to assign them.
	 */
	private IRefundListener refundlistener = null;
	private IOrderDetailListener orderDetaillistener = null;

	/**
	 * Three known server codes are replaced with localized messages from string resources; any
	 * other code forwards the server's message unchanged. It needs refundlistener to be non-null.
	 */
	private void handleErr(int code, String msg) {

		switch (code) {
		case IDs.ACCESS_DENIED:
			refundlistener.onFailed(AppGlobal.getInstance().getContext()
					.getResources().getString(R.string.STR_ERROR_05));
			break;
		case IDs.REPEAT_COMMIT:
			refundlistener.onFailed(AppGlobal.getInstance().getContext()
					.getResources().getString(R.string.STR_ERROR_06));
			break;
		case IDs.ARGS_INVALID:
			refundlistener.onFailed(AppGlobal.getInstance().getContext()
					.getResources().getString(R.string.STR_ERROR_07));
			break;
		default:
			refundlistener.onFailed(msg);
			break;
		}
	}

	/**
	 * Reports code 7 on success, with a parsed MResultEntity or null when the body is empty.
	 */
	public void deleteRefundImage(String uuid, String imageId) {
		Map<String, String> map = new ArrayMap<>();
		map.put("uuid", uuid);
		map.put("imageId", imageId);

		HttpUtil.getWithHeaderResp(IDs.M_DELETE_REFUND_GOODS_IMAGE, map,
				new IRequestListener() {

					@Override
					public void onFailure(int statusCode, Throwable error,
										  String resStr) {
						refundlistener.onFailed(resStr);
					}

					@Override
					public void onSuccess(String resStr) {
						if (refundlistener != null) {
							// A non-empty body that fails to parse produces no callback, while an
							// empty body still counts as success with a null result.
							if (!TextUtils.isEmpty(resStr)) {
								MResultEntity response = Utils.parseJson(resStr,
										MResultEntity.class);

								if (response != null) {
									refundlistener.onSuccess(
											7,
											response);
								}
							} else {
								refundlistener.onSuccess(
										7,
										null);
							}
						}
					}
				});
	}

	/**
	 * Same flow as deleteRefundImage but on the return-goods endpoint, reporting code 5.
	 */
	public void deleteReturnGoodsImage(String uuid, String imageId) {
		Map<String, String> map = new ArrayMap<>();
		map.put("uuid", uuid);
		map.put("imageId", imageId);

		HttpUtil.getWithHeaderResp(IDs.M_DELETE_RETURN_GOODS_IMAGE, map,
				new IRequestListener() {

					@Override
					public void onFailure(int statusCode, Throwable error,
										  String resStr) {
						refundlistener.onFailed(resStr);
					}

					@Override
					public void onSuccess(String resStr) {
						if (refundlistener != null) {
							if (!TextUtils.isEmpty(resStr)) {
								MResultEntity response = Utils.parseJson(resStr,
										MResultEntity.class);

								if (response != null) {
									refundlistener.onSuccess(
											5,
											response);
								}
							} else {
								refundlistener.onSuccess(
										5,
										null);
							}
						}
					}
				});
	}

	/**
	 * Asks for the item detail with both refund and return data included and reports code 10 with
	 * an OrderDetailEntity.
	 */
	public void queryOrderGoodsDetail(String uuid) {

		Map<String, String> map = new ArrayMap<>();
		map.put("uuid", uuid);
		map.put("refund", "1");
		map.put("returned", "1");

		HttpUtil.get(IDs.M_ORDER_PRODUCT_DETAIL_INFO, map,
				new IRequestListener() {

					@Override
					public void onFailure(int statusCode, Throwable error,
										  String resStr) {
						refundlistener.onFailed(resStr);
					}

					@Override
					public void onSuccess(String resStr) {
						if (refundlistener != null) {
							if (!TextUtils.isEmpty(resStr)) {
								OrderDetailEntity response = Utils.parseJson(
										resStr, OrderDetailEntity.class);

								if (response != null) {
									refundlistener
											.onSuccess(
													10,
													response);
								}
							} else {
								refundlistener.onSuccess(
										10, null);
							}
						}
					}
				});
	}

	/**
	 * Shares its endpoint with queryReturnGoodsInfo; it additionally requests refundInfo and
	 * reports code 9 instead of 8, so the listener can tell the two apart.
	 */
	public void queryRefundGoodsInfo(String uuid) {

		Map<String, String> map = new ArrayMap<>();
		map.put("uuid", uuid);
		map.put("logisticsCompanies", "1");
		map.put("refundInfo", "1");

		HttpUtil.get(IDs.M_QUERY_RETURN_GOODS_INFO, map,
				new IRequestListener() {

					@Override
					public void onFailure(int statusCode, Throwable error,
										  String resStr) {
						refundlistener.onFailed(resStr);
					}

					@Override
					public void onSuccess(String resStr) {
						if (refundlistener != null) {
							if (!TextUtils.isEmpty(resStr)) {
								MReturnedEntity response = Utils.parseJson(
										resStr, MReturnedEntity.class);

								if (response != null) {
									refundlistener
											.onSuccess(
													9,
													response);
								}
							} else {
								refundlistener.onSuccess(
										9, null);
							}
						}
					}
				});
	}

	/**
	 * Requests only the item and its courier company list, reporting code 8 with an
	 * MReturnedEntity.
	 */
	public void queryReturnGoodsInfo(String uuid) {

		Map<String, String> map = new ArrayMap<>();
		map.put("uuid", uuid);
		map.put("logisticsCompanies", "1");

		HttpUtil.get(IDs.M_QUERY_RETURN_GOODS_INFO, map,
				new IRequestListener() {

					@Override
					public void onFailure(int statusCode, Throwable error,
										  String resStr) {
						refundlistener.onFailed(resStr);
					}

					@Override
					public void onSuccess(String resStr) {
						if (refundlistener != null) {
							if (!TextUtils.isEmpty(resStr)) {
								MReturnedEntity response = Utils.parseJson(
										resStr, MReturnedEntity.class);

								if (response != null) {
									refundlistener
											.onSuccess(
													8,
													response);
								}
							} else {
								refundlistener.onSuccess(
										8, null);
							}
						}
					}
				});
	}

	/**
	 * Parameters come from param.parse2Map(); an empty body or a failed parse produces no
	 * callback.
	 */
	public void requestProductDetail(MRefundParam param) {
		HttpUtil.get(IDs.M_ORDER_PRODUCT_DETAIL_INFO, param.parse2Map(),
				new IRequestListener() {

					@Override
					public void onFailure(int statusCode, Throwable error,
										  String err) {
						orderDetaillistener.onFailed(err);
					}

					@Override
					public void onSuccess(String resStr) {
						if (orderDetaillistener != null && !TextUtils.isEmpty(resStr)) {
							MRefundResponse response = Utils.parseJson(resStr,
									MRefundResponse.class);
							if (response != null) {
								orderDetaillistener.onSuccess(response);
							}
						}
					}
				});
	}

	/**
	 * Posts the fields as JSON, while requestRefund sends the same three fields with a GET; both
	 * report code 1 with a null result.
	 */
	public void requestReceivedRefund(String uuid, String reason,
									  String reasonDescr) {

		Map<String, Object> map = new ArrayMap<>();
		map.put("uuid", uuid);
		map.put("reason", reason);
		map.put("reasonDescr", reasonDescr);

		HttpUtil.postJson(IDs.M_ORDER_REQUEST_RECEIVED_REFUND, map,
				new BaseVoidResponse() {
					@Override
					public void failure(int code, String msg, Throwable throwable) {
						super.failure(code, msg, throwable);
						// Server error codes are translated in handleErr before they reach the
						// listener.
						handleErr(code, msg);
					}

					@Override
					public void success(Void result) {
						if (refundlistener != null) {
							refundlistener.onSuccess(
									1, null);
						}
					}
				});
	}

	public void requestRefund(String uuid, String reason, String reasonDescr) {

		Map<String, Object> map = new ArrayMap<>();
		map.put("uuid", uuid);
		map.put("reason", reason);
		map.put("reasonDescr", reasonDescr);

		HttpUtil.get(IDs.M_ORDER_REQUEST_REFUND, map,
				new BaseVoidResponse() {
					@Override
					public void failure(int code, String msg, Throwable throwable) {
						super.failure(code, msg, throwable);
						handleErr(code, msg);
					}

					@Override
					public void success(Void result) {
						if (refundlistener != null) {
							refundlistener.onSuccess(
									1, null);
						}
					}
				});
	}

	/**
	 * Any successful response, whatever its body, reports code 3 with null, and the body is not
	 * parsed.
	 */
	public void requestReturnGoods(String uuid, String reason,
								   String reasonDescr) {

		Map<String, String> map = new ArrayMap<>();
		map.put("uuid", uuid);
		map.put("reason", reason);
		map.put("reasonDescr", reasonDescr);

		HttpUtil.get(IDs.M_ORDER_RETURN_GOODS, map,
				new IRequestListener() {

					@Override
					public void onFailure(int statusCode, Throwable error,
										  String resStr) {
						refundlistener.onFailed(resStr);
					}

					@Override
					public void onSuccess(String resStr) {
						if (refundlistener != null) {
							refundlistener.onSuccess(3,
									null);
						}
					}
				});
	}

	public void setOrderDetailListener(IOrderDetailListener listener) {
		this.orderDetaillistener = listener;
	}

	/**
	 * The same refund listener receives the results of every request except requestProductDetail.
	 */
	public void setRefundListener(IRefundListener listener) {
		this.refundlistener = listener;
	}

	/**
	 * Sends the return shipment's courier company and tracking number, reporting code 11 with a
	 * parsed MResultEntity or null.
	 */
	public void uploadExpressInfo(String uuid, String company, String number) {

		Map<String, String> map = new ArrayMap<>();
		map.put("uuid", uuid);
		map.put("company", company);
		map.put("number", number);

		HttpUtil.getWithHeaderResp(IDs.M_UPLOAD_EXPRESS_INFO, map,
				new IRequestListener() {

					@Override
					public void onFailure(int statusCode, Throwable error,
										  String resStr) {
						refundlistener.onFailed(resStr);
					}

					@Override
					public void onSuccess(String resStr) {
						if (refundlistener != null) {
							if (!TextUtils.isEmpty(resStr)) {
								MResultEntity response = Utils.parseJson(resStr,
										MResultEntity.class);

								if (response != null) {
									refundlistener
											.onSuccess(
													11,
													response);
								}
							} else {
								refundlistener.onSuccess(
										11, null);
							}
						}
					}
				});
	}

	public void uploadRefundImage(String uuid, File file) {
		// A null, missing or zero-length file returns at once, with no dialog and no callback.
		if (null == file || !file.exists() || file.length() == 0) {
			return;
		}

		DialogTools.instance().showProgressDialog();
		RequestParams params = new RequestParams();
		try {
			// RequestParams.put with a File throws FileNotFoundException when the file cannot be
			// opened; the catch below then hides the dialog shown above and reports a fixed
			// message.
			params.put("uuid", uuid);
			params.put("imageData", file);
			HttpUtil.postByRequestParams(IDs.M_UPLOAD_REFUND_GOODS_IMAGE,
					params, new IRequestListener() {

						@Override
						public void onFailure(int statusCode, Throwable error,
											  String reStr) {
							DialogTools.instance().hideProgressDialog();
							if (refundlistener != null) {
								refundlistener.onFailed(reStr);
							}
						}

						@Override
						public void onSuccess(String resStr) {
							DialogTools.instance().hideProgressDialog();
							// The body is parsed without an emptiness check; when parsing returns
							// null, no success is reported.
							if (refundlistener != null) {
								MImageEntity response = Utils.parseJson(
										resStr, MImageEntity.class);

								if (response != null) {
									refundlistener.onSuccess(
											6,
											response);
								}
							}
						}
					});
		} catch (FileNotFoundException e) {
			DialogTools.instance().hideProgressDialog();
			if (refundlistener != null) {
				refundlistener.onFailed("文件不存在");
			}
		}
	}

	public void uploadReturnGoodsImage(String uuid, File file) {
		if (null == file || !file.exists() || file.length() == 0) {
			return;
		}

		DialogTools.instance().showProgressDialog();
		RequestParams params = new RequestParams();
		try {
			params.put("uuid", uuid);
			params.put("imageData", file);
			HttpUtil.postByRequestParams(IDs.M_UPLOAD_RETURN_GOODS_IMAGE,
					params, new IRequestListener() {

						@Override
						public void onFailure(int statusCode, Throwable error,
											  String reStr) {
							DialogTools.instance().hideProgressDialog();
							if (refundlistener != null) {
								refundlistener.onFailed(reStr);
							}
						}

						@Override
						public void onSuccess(String resStr) {
							DialogTools.instance().hideProgressDialog();
							if (refundlistener != null) {
								// Unlike uploadRefundImage, this checks only for null: a null body
								// reports code 4 with a null result, and any other body is parsed.
								if (null != resStr) {
									MImageEntity response = Utils.parseJson(
											resStr, MImageEntity.class);
									if (response != null) {
										refundlistener
												.onSuccess(
														4,
														response);
									}
								} else {
									refundlistener.onSuccess(
											4,
											null);
								}
							}
						}
					});
		} catch (FileNotFoundException e) {
			DialogTools.instance().hideProgressDialog();
			if (refundlistener != null) {
				refundlistener.onFailed("文件不存在");
			}
		}
	}
}
