/*
 * Bridges page JavaScript and the app. Most @JavascriptInterface methods forward the call to one
 * IJSListener as a WebJsType plus string arguments, and they drop the call when no listener is
 * set. The rest act directly: they return the debug flag, the translation script address or the
 * stored condition tag, switch screens through ActManager, copy text to the clipboard, or start a
 * payment. The WebView calls these methods on a background thread rather than the UI thread.
 */
package com.seldafen.haitao.act.webview.js;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.seldafen.haitao.act.forward.MainActivity;
import com.seldafen.haitao.act.forward.PayResultActivity;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.thirdhelper.pay.PayListener;
import com.seldafen.haitao.thirdhelper.pay.PayResult;
import com.seldafen.haitao.thirdhelper.pay.PayTool;
import com.seldafen.haitao.util.STEventIDs;

import java.util.Objects;

/**
 * 主要用来处理web和client的互相调用交互
 */
public class WebJsInterface {

    /**
     * mContext starts activities and, in pay, is cast to Activity, so payment needs an Activity
     * here.
     */
    public WebJsInterface(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The data items hold each call's arguments as strings, in the order the calling method passes
     * them.
     */
    public interface IJSListener {
        /**
         * 事件
         *
         * @param type 类型 {@link WebJsType }
         * @param data 数据
         */
        void onEvent(WebJsType type, String... data);
    }

    private Context mContext;
    private IJSListener listener = null;
    /**
     * Set from app code through setConditionTag and read by the page through getConditionTag; null
     * until set.
     */
    private String conditionTag = null;

    public IJSListener getListener() {
        return listener;
    }

    public void setListener(IJSListener listener) {
        this.listener = listener;
    }


    @JavascriptInterface
    public void init() {
        if (listener != null) listener.onEvent(WebJsType.Init);
    }

    @JavascriptInterface
    public boolean isDebugMode() {
        return AppGlobal.getInstance().isDebug();
    }


    @JavascriptInterface
    public void forwardLoginPageEx(String url) {
        if (listener != null) listener.onEvent(WebJsType.OnLoginEx, url);
    }

    /**
     * js调用该方法，通知当前地址的判断结果
     *
     * @param url               地址
     */
    @JavascriptInterface
    public void isConditionUrl(boolean result, String url, String conditionTag, String from) {
        // Forwards url, conditionTag, then result as "true" or "false".
        if (listener != null)
            listener.onEvent(WebJsType.IsConditionUrl, url, conditionTag, Boolean.toString(result));
    }

    @JavascriptInterface
    public String getConditionTag() {
        return conditionTag;
    }

    public void setConditionTag(String conditionTag) {
        this.conditionTag = conditionTag;
    }

    @JavascriptInterface
    public void forwardLoginPage() {
        // Sends one empty string as data, while OnLoginEx sends the url.
        if (listener != null) listener.onEvent(WebJsType.OnLogin, "");
    }

    @JavascriptInterface
    public void initTranslation() {
        if (listener != null) listener.onEvent(WebJsType.InitTranslation);
    }

    @JavascriptInterface
    public void onStartTranslation() {
        if (listener != null) listener.onEvent(WebJsType.OnStartTranslation);
    }

    @JavascriptInterface
    public void onCompleteTranslation() {
        if (listener != null) listener.onEvent(WebJsType.OnCompleteTranslation);
    }

    @JavascriptInterface
    public void onStartRestoreTranslation() {
        if (listener != null) listener.onEvent(WebJsType.OnStartRestoreTranslation);
    }

    @JavascriptInterface
    public void onCompleteRestoreTranslation() {
        if (listener != null) listener.onEvent(WebJsType.OnCompleteRestoreTranslation);
    }

    @JavascriptInterface
    public String getTranslationUrl() {
        return IDs.TRANSLATE_JS_URL;
    }


    @JavascriptInterface
    @RequiresApi(api = 19)
    public void copyContent(final String data) {
        // 调用系统剪切board
        boolean success = false;
        String successCallback = "";
        try {
            // Uses the application-wide context from AppGlobal, not mContext.
            ClipboardManager clipboard = (ClipboardManager) AppGlobal.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
            // data must be a JSON object whose "success" field names a page callback and whose
            // "data" field is the text to copy; e.g. {"success":"onCopied","data":"abc"} copies
            // abc and reports to window.onCopied.
            JSONObject jo = JSON.parseObject(data);
            successCallback = jo.getString("success");
            String payload = jo.getString("data");
            if(clipboard != null){
                clipboard.setPrimaryClip(ClipData.newPlainText(null, payload));
                if (clipboard.hasPrimaryClip()) {
                    Objects.requireNonNull(clipboard.getPrimaryClip()).getItemAt(0).getText();
                }
                // success turns true only when a clipboard service was found; any exception leaves
                // it false.
                success = true;
            }
        } catch (Exception e) {
            success = false;
            e.printStackTrace();
        }
        //通知页面复制结果
        if (listener != null && !TextUtils.isEmpty(successCallback)) {
            // Nothing is reported when no callback name was read, which includes a parse failure;
            // otherwise the items are "window." plus the name, and "true" or "false".
            this.listener.onEvent(WebJsType.CopyToClip, "window." + successCallback, String.valueOf(success));
        }
    }

    @JavascriptInterface
    public void share(String title, String url) {
        if (listener != null) listener.onEvent(WebJsType.Share, title, url);
    }

    @JavascriptInterface
    public void setShareInfo(String shareContent) {
        if (listener != null) listener.onEvent(WebJsType.HasShareInfo, shareContent);
    }

    @JavascriptInterface
    public void forwardWeChat() {
        ActManager.instance().forwardWeChat();
    }

    @JavascriptInterface
    public void forward2Home() {
        // Closes the current screen before opening MainActivity.
        ActManager.instance().popActivity();
        ActManager.instance().forwardActivity(mContext, MainActivity.class);
    }

    @JavascriptInterface
    public void forwardVipGoods(String url) {
        if (listener != null) listener.onEvent(WebJsType.ForwardVipGoods, url);
    }
    @JavascriptInterface
    public void receiveGifts(String url) {
        if (listener != null) listener.onEvent(WebJsType.ReceiveGifts, url);
    }

    @JavascriptInterface
    public void joinQQGroup(String key) {
        ActManager.instance().joinQQGroup(mContext, key);
    }

    /**
     * 进行支付操作
     *
     * @param flowNum  当前支付所属类型
     * @param orderNo  订单编号
     */
    @JavascriptInterface
    public void pay(int flowNum, String orderNo, String callback, String params) {
        // Records the Pay event, then sets a listener on the shared PayTool instance, replacing
        // any earlier one, so this payment's result opens the result page; flowNum, orderNo and
        // params pass on to PayTool.
        AppGlobal.getInstance().mobOnEvent(STEventIDs.Pay);
        PayTool payTool = PayTool.getInstance();
        payTool.setListener(new PayListener() {
            @Override
            public void onFinish(PayResult result) {
                forwardPayResultPage(result);
            }
        });
        payTool.pay((Activity) mContext, flowNum, orderNo, params);
    }

    /**
     * Pops the current screen, then starts PayResultActivity with the PayResult under the
     * "payResult" extra.
     */
    private void forwardPayResultPage(PayResult result) {
        Intent intent = new Intent(mContext, PayResultActivity.class);
        intent.putExtra("payResult", result);

        ActManager.instance().popActivity();

        ActManager.instance().forwardActivity(mContext, intent);
    }

}
