/*
 * Sends home-tab network requests through HttpUtil and hands the parsed results to one shared
 * IResponseListener. Each request method builds a parameter map, calls IDs.M_FORAD_WEB_INFO, and
 * in the callback parses the response into a model type before calling onSuccess with the caller's
 * isRefresh flag. Call setListener before a request. Callbacks read the field only when the
 * response arrives, so a listener set later still gets the result, and a null listener drops it
 * with no report.
 */
package com.seldafen.haitao.tab.home.model;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.loopj.android.http.RequestParams;
import com.seldafen.haitao.huodong.model.ActivityListEntity;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.network.IRequestListener;
import com.seldafen.haitao.network.IResponseListener;
import com.seldafen.haitao.tab.home.view.recommend.model.MBillFeaturedRecommendData;
import com.seldafen.haitao.util.Utils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MHome {

	/**
	 * All four requests share this listener, so overlapping requests report to the same object and
	 * are told apart only by the type passed to onSuccess.
	 */
	private IResponseListener	listener;

	/**
	 * @param isRefresh
	 * @param id
	 * @param page
	 * @param param
	 */
	public void requestBillFeaturedRecommendData(final boolean isRefresh, String id, String page, String param) {
		Map<String, String> params = new ArrayMap<>();
		// page must be a numeric string: parseInt throws NumberFormatException on null, empty or
		// non-numeric text before the emptiness check below is reached. Page "0" or "1" adds
		// indexName=index; page "2" does not.
		if (Integer.parseInt(page) <= 1) {
			params.put("indexName", "index");
		}
		if (!TextUtils.isEmpty(id)) {
			params.put("id", id);
		}
		if (!TextUtils.isEmpty(page)) {
			params.put("page", page);
		}
		if (!TextUtils.isEmpty(param)) {
			params.put("param", param);
		}
		HttpUtil.postWithHeaderResp(IDs.M_FORAD_WEB_INFO, params, new IRequestListener() {
			@Override
			public void onFailure(int statusCode, Throwable ex, String resp) {
				if (listener != null) {
					listener.onFailed(resp);
				}
			}

			@Override
			public void onSuccess(String resp) {
				if (listener != null) {
					// A null result from Utils.parseJson is reported through onFailed instead of
					// being passed on.
					MBillFeaturedRecommendData data = Utils.parseJson(resp, MBillFeaturedRecommendData.class);
					if (data == null) {
						if (listener != null) {
							listener.onFailed("数据异常");
						}
						return;
					}
					listener.onSuccess(isRefresh, data);
				}
			}
		});
	}

	/**
	 * 推荐爆款
	 * @param isRefresh
	 * @param id
	 * @param page
	 * @param param
	 */
	public void requestExplosiveGoodsData(final boolean isRefresh, String id, String page, String param, String tags) {
		Map<String, String> params = new ArrayMap<>();
		// The page size is fixed at 10 for this request, and callers cannot change it.
		params.put("pageSize", "10");
		if (!TextUtils.isEmpty(id)) {
			params.put("id", id);
		}
		if (!TextUtils.isEmpty(page)) {
			params.put("page", page);
		}
		// Invalid param JSON is logged and replaced by an empty object, so the request still goes
		// out carrying only tags, if any.
		JSONObject object = null;
		if (!TextUtils.isEmpty(param)) {
			try {
				object = new JSONObject(param);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (object == null) {
			object = new JSONObject();
		}

		// tags must be JSON array text. For example, param {"a":1} and tags ["x"] produce param
		// {"a":1,"tags":["x"]}. Tags that cannot be parsed are logged and left out.
		if (!TextUtils.isEmpty(tags)) {
			try {
				object.put("tags", new JSONArray(tags));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		params.put("param", object.toString());
		// Uses plain post rather than postWithHeaderResp, unlike the other two map-based requests
		// in this class.
		HttpUtil.post(IDs.M_FORAD_WEB_INFO, params, new IRequestListener() {
			@Override
			public void onFailure(int statusCode, Throwable ex, String resp) {
				if (listener != null) {
					listener.onFailed(resp);
				}
			}

			@Override
			public void onSuccess(String resp) {
				if (listener != null) {
					MExplosiveGoodsListEntity data = Utils.parseJson(resp, MExplosiveGoodsListEntity.class);
					if (data == null) {
						listener.onFailed("数据异常");
						return;
					}
					listener.onSuccess(isRefresh, data);
				}
			}
		});
	}

	/**
	 * 二级页面
	 * @param isRefresh
	 * @param id
	 * @param param
	 * @param page
	 * @param pageSize
	 */
	public void requestSecondList(final boolean isRefresh, String id, String param, int page, int pageSize) {
		Map<String, String> params = new ArrayMap<>();
		// String concatenation turns a null id into the text "null" instead of leaving the key
		// out.
		params.put("id", "" + id);
		if (!TextUtils.isEmpty(param)) {
			params.put("param", param);
		}
		params.put("page", "" + page);
		params.put("pageSize", "" + pageSize);
		HttpUtil.postWithHeaderResp(IDs.M_FORAD_WEB_INFO, params, new IRequestListener() {
			@Override
			public void onFailure(int statusCode, Throwable ex, String resp) {
				if (listener != null) {
					listener.onFailed(resp);
				}
			}

			@Override
			public void onSuccess(String resp) {
				if (listener != null) {
					ActivityListEntity data = Utils.parseJson(resp, ActivityListEntity.class);
					// A null parse result is not reported, so the listener gets neither onSuccess
					// nor onFailed.
					if (data != null) {
						listener.onSuccess(isRefresh, data);
					}
				}
			}
		});
	}

	/**
	 * 活动主题详情
	 * @param isRefresh
	 * @param id
	 * @param page
	 * @param param
	 */
	public void requestSubjectDetail(final boolean isRefresh, String id, int page, String param) {
		RequestParams params = new RequestParams();
		params.put("id", "99995");
		params.put("page", "" + page);
		if (!TextUtils.isEmpty(param)) {
			params.put("param", param);
		}
		// The map holds Object values, so page goes in as an Integer rather than as text.
		Map<String, Object> map = new ArrayMap<>();
		map.put("id", "99995");
		map.put("page", page);
		if (!TextUtils.isEmpty(param)) {
			map.put("param", param);
		}
		// The BaseResponse callback is typed with ActTopListEntity, so success receives that type
		// directly with no parse step here. failure runs the superclass handler before it notifies
		// the listener.
		HttpUtil.get(IDs.M_FORAD_WEB_INFO, map, new BaseResponse<ActTopListEntity>() {
			@Override
			public void failure(int statusCode, String t, Throwable error) {
				super.failure(statusCode, t, error);
				if (listener != null) {
					listener.onFailed(t);
				}
			}

			@Override
			public void success(ActTopListEntity mo) {
				if (listener != null) {
					listener.onSuccess(isRefresh, mo);
				}
			}
		});
	}

	public void setListener(IResponseListener listener) {
		this.listener = listener;
	}
}
