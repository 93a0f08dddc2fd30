/*
 * Wraps the order screens' network calls: confirming receipt, deleting an order, loading order
 * detail, listing orders, fetching a share card and submitting an order for payment. Each request
 * method builds a parameter map or body and passes it to HttpUtil with an anonymous callback. Each
 * callback reads the shared listener field when it runs and reports back through IOrdersListener,
 * tagging successes with an OrdersRequestType. Set a non-null listener before calling
 * requestQueryOrders, requestShareGoodsCard or requestOrderDetail, since some of their callbacks
 * call it without a null check.
 */
package com.seldafen.haitao.act.order.model;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.seldafen.haitao.act.product.model.entity.ShareCardGoods;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.network.IRequestListener;
import com.seldafen.haitao.tab.golbalmarket.model.MPaymentData;
import com.seldafen.haitao.util.StringUtil;
import com.seldafen.haitao.util.Utils;

import java.io.Serializable;
import java.util.Map;

public class MOrders {

    /**
     * requestQueryOrders uses this value to choose the endpoint and the filters it adds; AllBill
     * matches no case there, so no request is sent for it.
     */
    public enum OrderType implements Serializable{
        All, // 全部订单
        WaitPay, // 待支付
        WaitShip, // 待发货
        AlreadyShip, // 已发货
        RefundSale, // 退款售后
        WaitEvaluate, // 待评价
        AllBill // 全部订单转寄
    }

    /**
     * Passed as the first argument of onSuccess so one listener can tell which request produced
     * the result.
     */
    public enum OrdersRequestType {
        SubmitOrder, // 订单提交/结算
        QueryOrder, // 订单列表
        DelOrder, // 删除订单
        OrderDetail, // 订单详情
        ConfirmReceipt,  //确认收货
        ShareGoods //分享订单中的商品
    }

    /**
     * The runtime type of msg depends on the request: a raw String for ConfirmReceipt,
     * OrderDetailEntity for OrderDetail, MOrderResponse or MOrderNoGroupResponse for QueryOrder,
     * ShareCardGoods for ShareGoods, and a Map with "response" and "payType" entries for
     * SubmitOrder.
     */
    public interface IOrdersListener {
        void onSuccess(OrdersRequestType type, Object msg);
        void onFailed(String msg);
    }

    /**
     * Read at callback time rather than captured, so a listener swapped in through setListener
     * receives results of requests already in flight.
     */
    private IOrdersListener listener;

    public MOrders(IOrdersListener listener) {
        this.listener = listener;
    }

    /**
     * True for both null and the empty string, so either one leaves an optional query filter out.
     */
    private boolean isEmptyText(String text) {
        return TextUtils.isEmpty(text);
    }

    // 确认收货
    public void requestConfirmReceipt(String uuid) {
        Map<String, String> map = new ArrayMap<>();
        map.put("uuid", uuid);

        // On success the raw response string is handed on unparsed; a null listener silently drops
        // both outcomes.
        HttpUtil.get(IDs.M_CONFIRM_RECEIPT, map, new IRequestListener() {
            @Override
            public void onFailure(int statusCode, Throwable throwable, String resStr) {
                if (listener != null) {
                    listener.onFailed(resStr);
                }
            }

            @Override
            public void onSuccess(String resStr) {
                if (listener != null) {
                    listener.onSuccess(OrdersRequestType.ConfirmReceipt, resStr);
                }
            }
        });
    }

    // 删除订单
    public void requestDelOrder(MDelOrderParam param) {
        Map<String, String> map = new ArrayMap<>();
        map.put("groupUuid", param.getGroupUuid());
        // The reason object's numeric type is turned into a string by concatenation, so
        // getReason() must not return null.
        map.put("reason", param.getReason().getType() + "");
        map.put("reasonDescr", param.getReasonDescr());

        HttpUtil.get(IDs.M_DEL_ORDER_INFO, map, new IRequestListener() {
            @Override
            public void onFailure(int statusCode, Throwable throwable, String resStr) {
                if (listener != null) {
                    listener.onFailed(resStr);
                }
            }

            @Override
            public void onSuccess(String resStr) {

            }
        });
        map.clear();
    }

    // 订单详情
    public void requestOrderDetail(String uuid, int billType) {
        Map<String, Object> map = new ArrayMap<>();
        String url;

        // billType 0 or 2 selects the order-detail endpoint keyed by "orderId"; any other value,
        // for example 1, selects the bill-detail endpoint keyed by "orderUuid".
        if (billType == 0 || billType == 2) {
            url = IDs.M_ORDER_DETAIL_INFO;
            map.put("orderId", uuid);
        } else {
            url = IDs.USER_BILL_DETAIL;
            map.put("orderUuid", uuid);
        }

        HttpUtil.get(url, map, new BaseResponse<OrderDetailEntity>() {
            @Override
            public void failure(int code, String msg, Throwable throwable) {
                super.failure(code, msg, throwable);
                if (listener != null) {
                    listener.onFailed(msg);
                }
            }

            @Override
            public void success(OrderDetailEntity result) {
                // A null parsed result produces no callback at all, so the caller gets neither
                // success nor failure.
                if (result != null) {
                    listener.onSuccess(OrdersRequestType.OrderDetail, result);
                }
            }
        });

        map.clear();
    }

    // 查询订单
    public void requestQueryOrders(OrderType type, MQueryOrdersParam param) {
        Map<String, String> map = new ArrayMap<>();

        // Empty text fields and int fields equal to -1 are left out of the query. For example,
        // pageNo 2 is sent as "2", while pageNo -1 sends no pageNo key.
        if (!isEmptyText(param.getSearch())) {
            map.put("search", param.getSearch());
        }
        if (!isEmptyText(param.getStartTime())) {
            map.put("startTime", param.getStartTime());
        }
        if (!isEmptyText(param.getEndTime())) {
            map.put("endTime", param.getEndTime());
        }
        if (-1 != param.getDeepth()) {
            map.put("deepth", param.getDeepth() + "");
        }
        if (-1 != param.getPageNo()) {
            map.put("pageNo", param.getPageNo() + "");
        }
        if (-1 != param.getPageSize()) {
            map.put("pageSize", param.getPageSize() + "");
        }

        // All and WaitPay query the grouped-order endpoint; the four shipping and after-sale types
        // query the per-goods endpoint with a different response type.
        switch (type) {
            case All:
            case WaitPay:
                // status is sent only to the grouped-order endpoint, and only when it is not the
                // -1 sentinel.
                if (-1 != param.getStatus()) {
                    map.put("status", param.getStatus() + "");
                }
                HttpUtil.get(IDs.M_GROUP_ORDER_INFO, map, new BaseResponse<MOrderResponse>() {
                    @Override
                    public void failure(int code, String msg, Throwable throwable) {
                        super.failure(code, msg, throwable);
                        listener.onFailed(msg);
                    }

                    @Override
                    public void success(MOrderResponse result) {
                        listener.onSuccess(OrdersRequestType.QueryOrder, result);
                    }
                });
                break;

            case WaitShip:
            case AlreadyShip:
            case RefundSale:
            case WaitEvaluate:
                // statusType and optStatus apply only to the per-goods endpoint, again skipped
                // when -1.
                if (-1 != param.getStatusType()) {
                    map.put("statusType", param.getStatusType() + "");
                }
                if (-1 != param.getOptStatus()) {
                    map.put("optStatus", param.getOptStatus() + "");
                }
                HttpUtil.get(IDs.M_ORDER_GOODS_INFO, map, new BaseResponse<MOrderNoGroupResponse>() {
                    @Override
                    public void failure(int code, String msg, Throwable throwable) {
                        super.failure(code, msg, throwable);
                        listener.onFailed(msg);
                    }

                    @Override
                    public void success(MOrderNoGroupResponse result) {
                        listener.onSuccess(OrdersRequestType.QueryOrder, result);
                    }
                });
                break;
        }
        map.clear();
    }


    /**
     * 根据商品id，订单id，组订单id分别获取商品卡片信息
     * @param type 0：商品id 1：订单id 其他：组订单id
     * @param key 商品/订单/组订单id
     */
    public void requestShareGoodsCard(int type,String key){
        // A null or empty key sends nothing and fires no callback.
        if(!TextUtils.isEmpty(key)){
            Map<String,Object> map = new ArrayMap<>();
            // The key goes out under one of three parameter names: type 0 uses goodsId, 1 uses
            // orderUuid, and any other value such as 2 or -1 uses groupUuid.
            if(type==0){
                map.put("goodsId",key);//goodsId
            }else if(type==1){
                map.put("orderUuid",key);//订单id
            }else{
                map.put("groupUuid",key);//组订单id
            }
            HttpUtil.postObj(IDs.M_SHARE_GOODS,map, new BaseResponse<ShareCardGoods>() {
                @Override
                public void failure(int code, String msg, Throwable throwable) {
                    super.failure(code, msg, throwable);
                    // Reports the response object's own getMsg() value rather than the msg
                    // argument.
                    listener.onFailed(getMsg());
                }

                @Override
                public void success(ShareCardGoods result) {

                    if(listener !=null){
                        listener.onSuccess(OrdersRequestType.ShareGoods,result);
                    }
                }
            });
        }
    }


    // 提交订单、立即结算
    public void requestSubmitOrders(String addId, final String settlementId, final MPaymentData data,
                                    boolean isConfirmOrderBillPay, String payPoints, boolean isVipShopChecked, boolean isPayPoints) {
        MSubmitOrdersParam param = new MSubmitOrdersParam();
        MSubmitOrdersParam.VipOrderEntity vipOrder = new MSubmitOrdersParam.VipOrderEntity();
        // The VIP-shop choice is sent as the string "1" or "0".
        vipOrder.setChecked(isVipShopChecked ? "1" : "0");

        param.setVipOrder(vipOrder);
        param.setAddressId(addId);
        param.setOrderKey(settlementId);

        // Points are sent only when isPayPoints is true; the text is first passed through
        // StringUtil.filterPrice.
        if(isPayPoints){
            param.setPayPoints(StringUtil.filterPrice(payPoints));
        }

        // Without payment data the body has no payment entity, and the success map carries null
        // under "payType".
        if (null != data) {
            MSubmitOrdersParam.PaymentEntity entity = new MSubmitOrdersParam.PaymentEntity();
            entity.setDefaultBank(data.getDefaultBank());
            entity.setPayType(data.getPayType());
            param.setPayment(entity);
        }

        // The progress dialog shown here is hidden in both callbacks, so each outcome dismisses
        // it.
        DialogTools.instance().showProgressDialog();

        // isConfirmOrderBillPay picks between the bill-pay and the order-pay endpoint; the body is
        // the parameter object serialized to a JSON string.
        HttpUtil.post(isConfirmOrderBillPay ? IDs.M_CONFIRM_ORDER_BILL_PAY : IDs.M_CONFIRM_ORDER_PAY, Utils.json2String(param),
                new BaseResponse<String>() {

                    @Override
                    public void failure(int code, String msg, Throwable throwable) {
                        super.failure(code, msg, throwable);
                        DialogTools.instance().hideProgressDialog();
                        if (null != listener) {
                            listener.onFailed(msg);
                        }
                    }

                    @Override
                    public void success(String result) {
                        DialogTools.instance().hideProgressDialog();
                        if (null != listener) {
                            // Bundles the raw response with the payment data passed in, so the
                            // listener can continue payment with the type chosen at submit time.
                            Map<String, Object> map = new ArrayMap<>();
                            map.put("response", result);
                            map.put("payType", data);
                            listener.onSuccess(OrdersRequestType.SubmitOrder, map);
                        }
                    }
                });
    }

    /**
     * Replaces the listener for later requests and for callbacks still pending.
     */
    public void setListener(IOrdersListener listener) {
        this.listener = listener;
    }
}
