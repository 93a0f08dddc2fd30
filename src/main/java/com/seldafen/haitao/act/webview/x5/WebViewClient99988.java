/*
 * Drives page loading for the com.tencent.smtt WebView. It passes page start and finish to one
 * optional OnWebViewClientListener and cancels any load with an SSL error. Links are routed by
 * scheme: mailto goes to AppConfig.sendMail, app schemes go to SecondForwardHelper with the
 * activity given to the constructor, and everything else gets default WebView handling.
 */
package com.seldafen.haitao.act.webview.x5;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppConfig;

public class WebViewClient99988 extends com.tencent.smtt.sdk.WebViewClient {
    /**
     * Fixed at construction and used as the target for in-app forwarding.
     */
    protected Activity hostActivity;
    private OnWebViewClientListener onWebViewClientListener = null;

    public WebViewClient99988(Activity activity) {
        hostActivity = activity;
    }

    /**
     * Base handling runs before the listener, which is optional.
     */
    @Override
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        if (onWebViewClientListener != null) {
            onWebViewClientListener.onPageFinished(view, url);
        }
    }

    /**
     * Mirrors onPageFinished: super first, then the optional listener with the same arguments.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        super.onPageStarted(webView, s, bitmap);

        if (onWebViewClientListener != null) {
            onWebViewClientListener.onPageStarted(webView, s, bitmap);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // 证书校验失败时不继续加载
        handler.cancel();
    }

    public void setOnWebViewClientListener(OnWebViewClientListener onWebViewClientListener) {
        this.onWebViewClientListener = onWebViewClientListener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri uri = request.getUrl();

        String scheme = uri.getScheme();
        if (TextUtils.equals("mailto", scheme)) {
            if (uri.toString().length() > 7) {
                AppConfig.sendMail(view.getContext(), uri.toString().substring(7), null);
            }

            return true;
        }

        if (!TextUtils.isEmpty(uri.getScheme())) {
            if (uri.getScheme().contains("haitao") ||
                    TextUtils.equals("haowuquanshu", uri.getScheme())) {
                SecondForwardHelper.forward(hostActivity, uri);
                return true;
            }
        }

        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        int schemeIndex = url.indexOf("://");
        if (schemeIndex == -1) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        String scheme = url.substring(0, schemeIndex);
        if (!TextUtils.isEmpty(scheme)) {
            if (scheme.contains("haitao") ||
                    TextUtils.equals("haowuquanshu", scheme)) {
                SecondForwardHelper.forward(hostActivity, Uri.parse(url));
                return true;
            }
        }

        return super.shouldOverrideUrlLoading(view, url);
    }
}
