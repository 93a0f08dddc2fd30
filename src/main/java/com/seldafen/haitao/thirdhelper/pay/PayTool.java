/*
 * Starts Alipay or WeChat payments and reports each outcome as a PayResult to one shared
 * PayListener. For Alipay, the blocking PayTask runs on a new thread and posts its result to
 * MyHandler. The handler rebuilds an AliPayResult, and the private payResult parses order number,
 * amount and points from the request's biz_content. For WeChat, the JSON pay info is parsed into a
 * WechatPayResp, kept in a static field, and the WeChat app is launched; payResult(WxApp, ...)
 * later reads order number and price from that stored response. A listener must be set before
 * paying, because results are dropped while it is null.
 */
package com.seldafen.haitao.thirdhelper.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.seldafen.haitao.R;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.util.Utils;

import java.lang.ref.WeakReference;

public class PayTool {
    private static final int RQF_PAY = 1;
    private static volatile PayTool instance;
    /**
     * Handler, listener and WeChat response are static, so the single instance and the static
     * payResult methods share them.
     */
    private static MyHandler mHandler;
    private static PayListener mListener;
    private IWXAPI iwxapi;
    private static WechatPayResp wechatPayResp =null;
    @SuppressLint("HandlerLeak")
    private PayTool() {
        // Handler() binds to the Looper of the thread that first calls getInstance, so that thread
        // must have one; Alipay results are delivered on that thread.
        mHandler =new MyHandler(this);
    }

    /**
     * Double-checked locking; volatile on instance keeps other threads from seeing a partly built
     * object.
     */
    public static PayTool getInstance() {
        if (instance == null) {
            synchronized (PayTool.class) {
                if (instance == null) {
                    instance = new PayTool();
                }
            }
        }
        return instance;
    }

    //释放对象
    public void freeMemory(){
        // Drops pending Alipay result messages and clears the listener, API handle and WeChat
        // response. A later weChatPay recreates the API handle, but setListener must be called
        // again.
        if (mHandler!=null)
            mHandler.removeCallbacksAndMessages(null);
        if (null!=mListener)
            mListener=null;
        if (iwxapi!=null)
            iwxapi=null;
        if (wechatPayResp!=null)
            wechatPayResp=null;

    }


    public IWXAPI getIwxapi() {
        return iwxapi;
    }

    public PayListener getListener() {
        return mListener;
    }

    /**
     * 支付
     *
     * @param payType        支付类型
     * @param payInfo        支付返回信息(用于显示或处理)
     * @param successReturn  支付返回信息(用于发送服务器)
     */
    public PayTool pay(Activity activity, int payType, String payInfo, String successReturn) {

        //支付宝支付
        if (PayType.AliWalletPay.getType() ==payType){
            return aliPay(activity,payInfo,successReturn);
        }

        //微信支付
        if (PayType.WxApp.getType() ==payType){
            return weChatPay(activity,payInfo,successReturn);
        }

        // Any type other than Alipay or WeChat app does nothing and returns null instead of this.
        return null;
    }

    /**
     * 支付宝支付
     *
     * @param activity       activity对象
     * @param payInfo        支付返回信息(用于显示或处理)
     * @param successReturn  支付返回信息(用于发送服务器)
     */
    public PayTool aliPay(final Activity activity, final String payInfo, final String successReturn) {
        // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread, and the
        // result comes back through mHandler.
        new Thread(new MyRunnable(activity,payInfo,successReturn)).start();
        return this;
    }

    /**
     * 微信支付
     *
     * @param activity       activity对象
     * @param payInfo        支付返回信息(用于显示或处理)
     * @param successReturn  支付返回信息(用于发送服务器)
     */
    public PayTool weChatPay(Activity activity, String payInfo, String successReturn) {
        // Empty pay info returns without notifying the listener.
        if (TextUtils.isEmpty(payInfo)) {
            return this;
        }

        try {
            wechatPayResp = Utils.parseJson(payInfo, WechatPayResp.class);//将返回值解析为微信支付对象
            // Thrown so that the catch below reports a failure to the listener.
            if (wechatPayResp ==null){throw new IllegalArgumentException("unreadable pay info");}
            wechatPayResp.setSuccessInfo(successReturn);//设置返回信息
            // The API handle is created once with the first response's appid and is reused until
            // freeMemory clears it.
            if (iwxapi ==null){
                iwxapi = WXAPIFactory.createWXAPI(activity.getApplicationContext(), wechatPayResp.getAppid());
            }

            // When WeChat is not installed, the failure goes through payResult, so the order
            // number and price from the response just parsed are still attached.
            if (!iwxapi.isWXAppInstalled()) {
                PayResult payResult = new PayResult();
                payResult.setIsSuccessed(false);
                payResult.setErrorInfo(activity.getString(R.string.ssdk_wechat_client_inavailable));
                payResult(PayType.WxApp,payResult);
                return this;
            }

            PayReq req = new PayReq();
            req.appId = wechatPayResp.getAppid();
            req.partnerId = wechatPayResp.getPartnerid();
            req.prepayId = wechatPayResp.getPrepayid();
            req.nonceStr = wechatPayResp.getNoncestr();
            req.timeStamp =wechatPayResp.getTimestamp();
            req.packageValue = wechatPayResp.getPackage();
            req.sign = wechatPayResp.getSign();
            iwxapi.sendReq(req);//调起微信
        } catch (Exception e) {
            e.printStackTrace();
            // Errors notify the listener directly, without an order number or price.
            PayResult payResult = new PayResult();
            payResult.setIsSuccessed(false);
            payResult.setErrorInfo("程序异常,请进入订单页查看付款状态");
            if (mListener != null) {
                mListener.onFinish(payResult);
            }
        }
        return this;
    }

    public void setListener(PayListener listener) {
        PayTool.mListener = listener;
    }

    //支付结果回调
    public static void payResult(PayType type,PayResult payResult){
        if (mListener!=null){

            switch (type){
                case WxApp://微信app支付
                    // Requires wechatPayResp from the last weChatPay call, since its order id and
                    // price are copied here.
                    payResult.setOrderNo(wechatPayResp.getOrderId());
                    payResult.setTotalPrice(wechatPayResp.getTotalPrice());
                    break;
                default:
                    break;
            }

            mListener.onFinish(payResult);
        }
    }

    //支付宝支付结果
    private static void payResult(AliPayResult msg){
        PayResult payResult = new PayResult();
        if (msg == null) {
            payResult.setIsSuccessed(false);
            payResult.setErrorInfo("程序异常,请进入订单页查看付款状态");
            payResult(PayType.AliWalletPay,payResult);
            return;
        }

        // Success comes from the status code in the SDK result and is set before parsing, so every
        // early return still carries it.
        payResult.setIsSuccessed(msg.isSuccess());
        if (TextUtils.isEmpty(msg.getPayInfo())) {
            payResult.setErrorInfo("程序异常,请进入订单页查看付款状态");
            payResult(PayType.AliWalletPay,payResult);
            return;
        }

        //取参数
        String resultInfo = Uri.decode(msg.getPayInfo());
        int bizIndex = resultInfo.indexOf("biz_content");
        if (bizIndex < 0) {
            payResult.setErrorInfo("程序异常,请进入订单页查看付款状态");
            payResult(PayType.AliWalletPay,payResult);
            return;
        }

        // Only the biz_content parameter, up to the next '&', is used.
        String[] resultArray = resultInfo.substring(bizIndex).split("&");

        if (resultArray.length < 1) {
            payResult.setErrorInfo("程序异常,请进入订单页查看付款状态");
            payResult(PayType.AliWalletPay,payResult);
            return;
        }

        String bizContext = resultArray[0];
        String[] bizContextArray = null;
        if (!bizContext.isEmpty()) {
            // Drops the 12 characters of "biz_content=", then quotes and braces. So
            // {"out_trade_no":"A1","total_amount":"9.90"} becomes
            // out_trade_no:A1,total_amount:9.90, which is split on commas.
            bizContext = bizContext.substring(12, bizContext.length());
            bizContext = bizContext.replace("\"", "").replace("{", "").replace("}", "");
            bizContextArray = bizContext.split(",");
        }

        if (bizContextArray != null) {
            for (String str : bizContextArray) {
                if (str.startsWith("out_trade_no")) {
                    // 13 skips the 12-character key plus its separator, giving "A1" in the example
                    // above; the same rule gives 13 for total_amount and 11 for yht_points.
                    payResult.setOrderNo(str.substring(13, str.length()));
                }

                if (str.startsWith("total_amount")) {
                    // The raw amount is inserted into a string resource first, so totalPrice holds
                    // display text rather than a bare number.
                    payResult.setTotalPrice(AppGlobal.getInstance().getString(R.string.STR_SHOPING_CART_23, str.substring(13, str.length())));
                }
                if (str.startsWith("yht_points")) {
                    payResult.setPoints(str.substring(11, str.length()));
                }
            }
        }

        payResult(PayType.AliWalletPay,payResult);

    }



    /**
     * Runs on the Looper of the thread that built it and turns an Alipay result message back into
     * an AliPayResult.
     */
    static class MyHandler extends Handler {
        // 持有PayTool的弱引用, GC时可被回收.
        private WeakReference<PayTool> weakRef;

        public MyHandler(PayTool payTool) {
            this.weakRef = new WeakReference<>(payTool);
        }

        @Override
        public void handleMessage(Message msg) {
            PayTool target=weakRef.get();
            // If the PayTool has been garbage-collected, the message is ignored.
            if (target!=null){
                switch (msg.what) {
                    case PayTool.RQF_PAY:
                        Bundle res=msg.getData();
                        // These bundle keys must match the ones MyRunnable writes.
                        AliPayResult result = new AliPayResult(res.getString("result"));
                        result.payInfo=res.getString("payInfo");
                        result.success_return=res.getString("success_return");
                        payResult(result);
                        break;
                }
            }
            super.handleMessage(msg);
        }
    }

    static class MyRunnable implements Runnable {

        Activity activity;
        String payInfo;
        String successReturn;

        public MyRunnable(Activity activity, String payInfo, String successReturn) {
            this.activity=activity;
            this.payInfo=payInfo;
            this.successReturn=successReturn;
        }

        @Override
        public void run() {
            PayTask alipay =new PayTask(activity);
            String result = alipay.pay(payInfo, true);
            Message msg = new Message();
            msg.what = PayTool.RQF_PAY;
            Bundle bundle =new Bundle();
            bundle.putString("result",result);
            bundle.putString("payInfo",payInfo);
            bundle.putString("success_return",successReturn);
            msg.setData(bundle);
            // The message is only sent if a handler exists; freeMemory cancels queued messages but
            // leaves mHandler set.
            if (mHandler!=null)
                mHandler.sendMessage(msg);
        }
    }

}
