/*
 * Passes each loading-progress update from the com.tencent.smtt WebView to one optional listener
 * set through setOnProgressChangedListener, while titles go to the base class unchanged.
 */
package com.seldafen.haitao.act.webview.x5;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class WebChromeClient99999 extends WebChromeClient {
    private OnProgressChangedListener onProgressChangedListener = null;

    /**
     * Super is not called, so with no listener set, progress updates are dropped.
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (onProgressChangedListener != null) {
            onProgressChangedListener.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }

    public void setOnProgressChangedListener(OnProgressChangedListener onProgressChangedListener) {
        this.onProgressChangedListener = onProgressChangedListener;
    }
}
