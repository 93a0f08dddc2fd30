/*
 * Stand-in for Alibaba Baichuan's trade entry (com.alibaba.baichuan.android.trade.AlibcTrade): the
 * Taobao app and the Baichuan SDK are not available here, so no page opens and every hand-off
 * reports onFailure to the callback on the main thread.
 */
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.trade.biz.AlibcTradeCallback;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.Map;

public class AlibcTrade {
    /** Code reported when the page cannot be opened. */
    private static final int CODE_NOT_AVAILABLE = -1;

    public static void openByBizCode(Activity activity, AlibcBasePage page, WebView webView,
                                     WebViewClient webViewClient, WebChromeClient webChromeClient,
                                     String bizCode, AlibcShowParams showParams,
                                     AlibcTaokeParams taokeParams, Map<String, String> trackParams,
                                     AlibcTradeCallback callback) {
        reportFailure(callback);
    }

    public static void openByUrl(Activity activity, String identity, String url, WebView webView,
                                 WebViewClient webViewClient, WebChromeClient webChromeClient,
                                 AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                                 Map<String, String> trackParams, AlibcTradeCallback callback) {
        reportFailure(callback);
    }

    private static void reportFailure(final AlibcTradeCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(CODE_NOT_AVAILABLE, "Taobao is not available");
            }
        });
    }
}
