/*
 * Helpers for the in-app browser pages. They copy the app's login cookies into the X5 or the
 * system WebView cookie store, read back the ck1 cookie, match a page address against the site
 * table held in AppGlobal, and apply the standard WebSettings. All methods are static and keep no
 * state of their own. Each cookie sync first wipes the whole store, so afterwards only the cookies
 * from HttpUtil remain.
 */
package com.seldafen.haitao.act.webview.x5;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;

public class WebViewHelper {
    /**
     * 将登录cookie同步到X5 webview
     * 清除cookie前，先调用CookieSyncManager.createInstance(context);
     */
    public static void syncCookieToWebView(Context context, WebView webView) {
        if (webView == null) {
            return;
        }
        // The CookieSyncManager used in the pre-Lollipop branch at the end must be created before
        // its getInstance() is called, so it is created first.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie(); //清空老的cookie
        cookieManager.setAcceptCookie(true);
        // Each ';'-separated piece of the stored cookie text is set on its own under the scope
        // from IDs, because setCookie takes one cookie per call.
        String[] cookies = HttpUtil.getCookieText(context).split(";");
        for (String coo : cookies) {
            cookieManager.setCookie(IDs.getScope(), coo);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.setAcceptThirdPartyCookies(webView, true);
            }
        }
        // API 21+ persists cookies through CookieManager.flush(), while older versions only offer
        // the CookieSyncManager sync.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }
    }

    /**
     * 将登录cookie同步到系统 webview
     * 清除cookie前，先调用CookieSyncManager.createInstance(context);
     */
    public static void syncCookieToWebView(Context context, android.webkit.WebView webView) {
        if (webView == null) {
            return;
        }
        // Follows the X5 overload step for step against android.webkit's CookieManager, so a
        // change to one should be made to the other.
        android.webkit.CookieSyncManager.createInstance(context);
        android.webkit.CookieManager.getInstance().removeAllCookie();
        android.webkit.CookieManager.getInstance().setAcceptCookie(true);
        String[] cookies = HttpUtil.getCookieText(context).split(";");
        for (String coo : cookies) {
            android.webkit.CookieManager.getInstance().setCookie(IDs.getScope(), coo);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                android.webkit.CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            android.webkit.CookieManager.getInstance().flush();
        } else {
            android.webkit.CookieSyncManager.getInstance().sync();
        }
    }

    /**
     * 从webview的cookie中取出 ck1
     *
     * @param str 页面地址
     * @return 以"="切开的 ck1 键值对，没有时为 null
     */
    public static String[] getWebViewCk1(String str) {
        String[] label;
        // Reads the X5 cookie header for the address, for example "a=1; ck1=abc".
        String cookiesGet = CookieManager.getInstance().getCookie(str);
        if (TextUtils.isEmpty(cookiesGet)) {
            return null;
        }
        // This is a quick substring filter: a name like "xck1" passes it, but the loop below still
        // needs the key to equal ck1 exactly.
        if (!cookiesGet.contains("ck1")) {
            return null;
        }
        // Example: "a=1; ck1=abc" splits into "a=1" and "ck1=abc", and the second gives {"ck1",
        // "abc"}. A value holding '=' is split further, so "ck1=a=b" gives three parts.
        String[] cookies = cookiesGet.split("; ");
        for (String coo : cookies) {
            label = coo.split("=");
            // A piece made only of '=' splits to an empty array, which ends the whole search with
            // null even if ck1 comes later.
            if (label.length == 0) {
                return null;
            }
            if (TextUtils.equals("ck1", label[0])) {
                return label;
            }
        }
        return null;
    }

    /**
     * Returns the detail object of the first key, in keySet iteration order, that occurs anywhere
     * inside str. It returns null for an empty str, a missing table, no match, or an exception
     * while reading.
     */
    private static JSONObject getConditionObj(String str) {
        JSONObject listObj = AppGlobal.getInstance().getThirdWebsiteDetailMark();
        if (!TextUtils.isEmpty(str) && null != listObj) {
            try {
                for (String s : listObj.keySet()) {
                    if (str.contains(s)) {
                        return listObj.getJSONObject(s);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static String getConditionTag(String str) {
        try {
            JSONObject obj = getConditionObj(str);
            // Returns type2 of the matched entry, or null when nothing matched.
            return null != obj ? obj.getString("type2") : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static WebSettings initWebSettings(WebView mWebView) {
        if (null == mWebView) {
            return null;
        }
        //声明WebSettings子类
        WebSettings webSettings = mWebView.getSettings();
        // Appends the app's agent after a space to the WebView's current string, so calling this
        // twice on one WebView appends it twice.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " " + AppGlobal.getInstance().getUserAgent());
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setNeedInitialFocus(true); // 当webview调用requestFocus时为webview设置节点
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(true);// 允许访问文件
        webSettings.setSupportZoom(true);// 可缩放
        webSettings.setBuiltInZoomControls(true);// 启用内置缩放控件
        webSettings.setLoadWithOverviewMode(true);// 自适应屏幕
        return webSettings;
    }
}
