/*
 * Sends three product-page requests through HttpUtil: cart count, add-to-cart and product detail.
 * Results are reported to one IProductDetailListener. Each method builds its payload, hands a
 * BaseResponse callback to HttpUtil and returns, and the result arrives later in success or
 * failure. The callbacks read the listener field when they fire. A listener set or replaced before
 * then receives the result, and a null listener drops it.
 */
package com.seldafen.haitao.act.product.model;

import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * class：ProductDetailRequest 获取商品详情
 */
public class ProductDetailRequest {
    /**
     * onFailure is shared by the add-to-cart and detail requests; failures of the cart-count
     * request never reach it.
     */
    public interface IProductDetailListener {
        void onGetCartCountSuccess(String cartCount);
        void onSuccess(ProductDetailEntity product);
        void onJoinSuccess(MJoin2CartParam param);
        void onFailure(int state, String msg);
    }

    private IProductDetailListener listener = null;

    /**
     * failure only runs BaseResponse's default handling, so the listener hears nothing when the
     * count request fails.
     */
    public void requestCartCount() {
        HttpUtil.get(IDs.M_CART_GET_COUNT, new BaseResponse<String>() {
            @Override
            public void failure(int state, String msg, Throwable throwable) {
                super.failure(state, msg, throwable);
            }

            @Override
            public void success(String t) {
                if (listener != null) {
                    listener.onGetCartCountSuccess(t);
                }
            }
        });
    }

    /**
     * The param is serialized before posting. On success the response body is ignored and the
     * caller's own param object is passed back, so the listener works with exactly what was sent.
     */
    public void requestJoin2Cart(final MJoin2CartParam param) {
        //将对象转换为json格式
        String params = Utils.json2String(param);
        HttpUtil.post(IDs.M_JOIN_2_CART, params, new BaseResponse<String>(false, true) {
            @Override
            public void failure(int state, String msg, Throwable throwable) {
                super.failure(state, msg, throwable);
                if (listener != null) {
                    listener.onFailure(state, msg);
                }
            }

            @Override
            public void success(String t) {
                if (listener != null) {
                    listener.onJoinSuccess(param);
                }
            }
        });
    }

    /**
     * url is always sent, and param is added only when Utils.isNull says it is not null. The
     * progress dialog shown here is hidden first thing in both success and failure, before the
     * listener is called.
     */
    public void requestProductDetail(String url, String param) {
        Map<String, Object> map = new HashMap<>();
        map.put("url", url);
        if (!Utils.isNull(param)) {
            map.put("param", param);
        }
        DialogTools.instance().showProgressDialog();
        HttpUtil.get(IDs.M_PRODUCT_DETAIL_REQUEST, map, new BaseResponse<ProductDetailEntity>() {
            @Override
            public void failure(int state, String msg, Throwable throwable) {
                super.failure(state, msg, throwable);
                DialogTools.instance().hideProgressDialog();
                if (listener != null) {
                    listener.onFailure(state, msg);
                }
            }

            @Override
            public void success(ProductDetailEntity product) {
                DialogTools.instance().hideProgressDialog();
                if (listener != null) {
                    listener.onSuccess(product);
                }
            }

        });
        map.clear();
    }

    public void setListener(IProductDetailListener listener) {
        this.listener = listener;
    }
}
