package com.seldafen.haitao.act.webview.x5;

import android.graphics.Bitmap;

import com.tencent.smtt.sdk.WebView;

/**
 * Start and end of a page load, passed on by WebViewClient99988.
 */
public interface OnWebViewClientListener {
    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);
}
