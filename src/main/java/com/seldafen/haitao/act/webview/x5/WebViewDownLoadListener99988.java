package com.seldafen.haitao.act.webview.x5;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.tencent.smtt.sdk.DownloadListener;

/**
 * A download link in the page is handed to the system (browser or download app), which fetches
 * the file; the page itself stays open.
 */
public class WebViewDownLoadListener99988 implements DownloadListener {

    private final Activity activity;

    public WebViewDownLoadListener99988(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
