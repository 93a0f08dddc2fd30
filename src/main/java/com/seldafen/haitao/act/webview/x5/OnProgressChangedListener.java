package com.seldafen.haitao.act.webview.x5;

import com.tencent.smtt.sdk.WebView;

/**
 * Loading progress of a page, 0 to 100, passed on by WebChromeClient99999.
 */
public interface OnProgressChangedListener {
    void onProgressChanged(WebView view, int newProgress);
}
