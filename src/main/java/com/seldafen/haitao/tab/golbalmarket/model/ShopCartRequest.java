/*
 * Sends shopping-cart requests through HttpUtil and reports each result to one listener. Each
 * callback is tagged with a ShoppingCartRequestType so the listener can tell the requests apart.
 * Delete and move-to-favourites report no success of their own; on success they call
 * requestShopPingCartList, so the listener receives a GetShoppingCartList result instead. The
 * listener is one shared public field, and each call to it is guarded by a null check, so requests
 * made without a listener still run but report nothing.
 */
package com.seldafen.haitao.tab.golbalmarket.model;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.util.Utils;

import java.util.List;
import java.util.Map;

public class ShopCartRequest {

    /**
     * Public and also set through setListener; it is read when a response arrives, so replacing it
     * mid-request redirects that request's result.
     */
    public IShoppingCartListener listener;

    /**
     * Passed as the first argument of each callback so a single listener can branch on which
     * request finished.
     */
    public enum ShoppingCartRequestType {
        GetShoppingCartList,
        SubmitProduct, DelProduct, UpdateProduct, AddToCardAgain, UpdateAllProductStatus,
        CLEAR_INVALID, DEL_MULTIPLE, REMOVE_PRODUCT;
    }

    public interface IShoppingCartListener {
        /**
         * The type of obj depends on the request: String for CLEAR_INVALID, ShopCartEntity for
         * GetShoppingCartList and UpdateAllProductStatus, ShopCartListEntity for AddToCardAgain,
         * and ConfirmOrderEntity for SubmitProduct.
         */
        void onSuccess(ShoppingCartRequestType requestType, Object obj);

        /**
         * errDesc is a fixed message for clear, delete and remove, and getMsg() from the response
         * handler for the other requests.
         */
        void onFailed(ShoppingCartRequestType requestType, int code, String errDesc);
    }

    public void clearInvalid() {
        // Opens the progress dialog before the request goes out.
        DialogTools.instance().showProgressDialog();
        HttpUtil.get(IDs.M_CLEAR_INVALID, new BaseResponse<String>() {
            @Override
            public void success(String obj) {
                if (null != listener) {
                    listener.onSuccess(ShoppingCartRequestType.CLEAR_INVALID, obj);
                }
            }

            @Override
            public void failure(int code, String errMsg, Throwable ex) {
                // Runs the BaseResponse failure handling first, then notifies the listener.
                super.failure(code, errMsg, ex);
                if (null != listener) {
                    // Sends a fixed message instead of errMsg, so the server's text does not reach
                    // the listener.
                    listener.onFailed(ShoppingCartRequestType.CLEAR_INVALID, code, "清除失败，请重试");
                }
            }
        });
    }

    /**
     * 删除商品
     */
    public void deleteProduct(List<String> list) {
        Map<String, Object> map = new ArrayMap<>();
        // Joins the ids into one comma-separated parameter; for example, ["a1","b2"] becomes
        // "a1,b2".
        map.put("productUnionIds", TextUtils.join(",", list));
        DialogTools.instance().showProgressDialog();
        HttpUtil.get(IDs.M_DEL_PRODUCT,
                map,
                new BaseResponse<String>() {
                    @Override
                    public void success(String obj) {
                        // On success, reloads the whole cart, so the listener gets a
                        // GetShoppingCartList callback rather than a DEL_MULTIPLE one.
                        requestShopPingCartList();
                    }

                    @Override
                    public void failure(int code, String errMsg, Throwable ex) {
                        super.failure(code, errMsg, ex);
                        if (null != listener) {
                            listener.onFailed(ShoppingCartRequestType.DEL_MULTIPLE, code, "删除失败，请重试");
                        }
                    }
                });
        map.clear();
    }


    /**
     * 移入收藏
     */
    public void removeCollection(List<String> idLis) {
        Map<String, Object> map = new ArrayMap<>();
        // Joins the ids the same way as deleteProduct, for example ["a1","b2"] into "a1,b2".
        String ids = android.text.TextUtils.join(",", idLis);
        map.put("productUnionIds", ids);

        DialogTools.instance().showProgressDialog();

        DialogTools.instance().showProgressDialog();
        HttpUtil.get(IDs.M_REMOVE_PRODUCT,
                map,
                new BaseResponse<String>() {
                    @Override
                    public void success(String obj) {
                        // As with delete, success reloads the cart list instead of calling the
                        // listener directly.
                        requestShopPingCartList();
                    }

                    @Override
                    public void failure(int code, String errMsg, Throwable ex) {
                        super.failure(code, errMsg, ex);
                        if (null != listener) {
                            listener.onFailed(ShoppingCartRequestType.REMOVE_PRODUCT, code, "移入失败，请重试");
                        }
                    }
                });
        map.clear();
    }

    /**
     * 回购
     */
    public void requestAddCardAgain(String productUnionId) {
        Map<String, Object> map = new ArrayMap<>();
        // Sends a single id under the singular key productUnionId, not the plural one used by
        // delete and remove.
        map.put("productUnionId", productUnionId);
        HttpUtil.get(IDs.M_JOIN_2_CART_AGAIN,
                map,
                new BaseResponse<ShopCartListEntity>() {
                    @Override
                    public void success(ShopCartListEntity obj) {
                        if (null != listener) {
                            listener.onSuccess(ShoppingCartRequestType.AddToCardAgain, obj);
                        }
                    }

                    @Override
                    public void failure(int code, String errMsg, Throwable ex) {
                        super.failure(code, errMsg, ex);
                        if (null != listener) {
                            // Forwards getMsg() from the response handler, not the errMsg
                            // parameter.
                            listener.onFailed(ShoppingCartRequestType.AddToCardAgain, code, getMsg());
                        }
                    }
                });
        map.clear();
    }

    /**
     * 获取购物车的列表
     */
    public void requestShopPingCartList() {
        // Plain GET with no parameters; the delete and remove success paths also call it.
        HttpUtil.get(IDs.M_SHOPPING_CART,
                new BaseResponse<ShopCartEntity>() {
                    @Override
                    public void success(ShopCartEntity obj) {
                        if (null != listener) {
                            listener.onSuccess(ShoppingCartRequestType.GetShoppingCartList, obj);
                        }
                    }

                    @Override
                    public void failure(int code, String errMsg, Throwable ex) {
                        super.failure(code, errMsg, ex);
                        if (null != listener) {
                            listener.onFailed(ShoppingCartRequestType.GetShoppingCartList, code, getMsg());
                        }
                    }
                });
    }


    public void requestSubmitProduct(String productUnionIds) {
        // Splits the comma list into an array; for example, "a,b" becomes ["a","b"], "a,,b" keeps
        // an empty middle element and a trailing comma adds nothing. A null argument throws before
        // any request is sent.
        String[] ids = productUnionIds.split(",");
        // Posts the ids as a JSON array body produced by fastjson, for example ["a","b"].
        HttpUtil.post(IDs.M_SHOP_CART_SUBMIT,
                JSON.toJSONString(ids),
                new BaseResponse<ConfirmOrderEntity>() {
                    @Override
                    public void success(ConfirmOrderEntity obj) {
                        if (null != listener) {
                            listener.onSuccess(ShoppingCartRequestType.SubmitProduct, obj);
                        }
                    }

                    @Override
                    public void failure(int code, String errMsg, Throwable ex) {
                        super.failure(code, errMsg, ex);
                        if (null != listener) {
                            listener.onFailed(ShoppingCartRequestType.SubmitProduct, code, getMsg());
                        }
                    }
                });
    }

    public void requestUpdateAllProduct(ShopCartStatusParam params) {
        // Serialized with Utils.json2String and sent as the POST body.
        String jsonStr = Utils.json2String(params);
        HttpUtil.post(IDs.M_UPDATE_ALL_PRODUCT_STATUS,
                jsonStr,
                new BaseResponse<ShopCartEntity>() {
                    @Override
                    public void success(ShopCartEntity obj) {
                        if (null != listener) {
                            listener.onSuccess(ShoppingCartRequestType.UpdateAllProductStatus, obj);
                        }
                    }

                    @Override
                    public void failure(int code, String errMsg, Throwable ex) {
                        super.failure(code, errMsg, ex);
                        if (null != listener) {
                            listener.onFailed(ShoppingCartRequestType.UpdateAllProductStatus, code, getMsg());
                        }
                    }
                });
    }


    public void setListener(IShoppingCartListener listener) {
        this.listener = listener;
    }


}
