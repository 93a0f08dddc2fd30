/*
 * Hosts app web pages in a rounded android.webkit WebView and bridges them to native features.
 * setViewClient must run before pages load: it stores the host activity, applies the settings,
 * registers a WebJsInterface as "YiHaiTaoApp" and installs a client that hands app-scheme links to
 * SecondForwardHelper. Calls from page script reach jsListener, which posts them to a main-looper
 * handler and dispatches to login, gift claiming, goods forwarding, sharing or a call back into
 * the page through callJsFunction. webDestroy tears the view down, starting with free to drop
 * queued bridge work.
 */
package com.seldafen.haitao.act.webview.x5;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;

import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.act.usercenter.login.LoginUtils;
import com.seldafen.haitao.act.webview.js.WebJsInterface;
import com.seldafen.haitao.act.webview.js.WebJsType;
import com.seldafen.haitao.act.webview.model.MReceiveGiftsParam;
import com.seldafen.haitao.act.webview.model.MWebView;
import com.seldafen.haitao.act.webview.model.VipJsModule;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.network.IResponseListener;
import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel;
import com.seldafen.haitao.thirdhelper.sharesdk.ThirdShareHelper;
import com.seldafen.haitao.util.Utils;

public class WebView99998 extends RoundWebView {
    /**
     * Bound to the main looper, so bridge events run on the UI thread whichever thread delivers
     * them; free sets it to null.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Null until setViewClient; used as the target for forwarding, login and sharing.
     */
    protected Activity hostActivity;
    /**
     * Holds the first parameter of the last OnLogin or OnLoginEx event, read back through
     * getLoginMethod.
     */
    private String loginMethod;

    /**
     * The context passes through getFixedContext before it reaches RoundWebView.
     */
    public WebView99998(Context context) {
        super(getFixedContext(context));
    }

    /**
     * Static so it can run inside the super call before the instance exists; on API 17 through 22
     * it returns a configuration context built from an empty Configuration, and on other levels
     * the context unchanged.
     */
    @SuppressLint("ObsoleteSdkInt")
    public static Context getFixedContext(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return context.createConfigurationContext(new Configuration());
        }
        return context;
    }

    /**
     * The id text is pasted unquoted as the argument, so it must already be valid script:
     * "getVipCallback" with {"ok":1} loads javascript:getVipCallback({"ok":1}).
     */
    private void callJsFunction(String functionName, String id) {
        String url = "javascript:" + functionName + "(" + id + ")";
        loadUrl(url);
    }

    /**
     * Builds an empty script response: text/javascript, UTF-8, with a null data stream.
     */
    private WebResourceResponse filter() {
        return new WebResourceResponse("text/javascript", "UTF-8", null);
    }

    /**
     * Returns quietly when the JSON does not parse; otherwise forwards using the parsed
     * forward-web and forward-url values.
     */
    private void forwardVipGoods(String jsonStr) {
        VipJsModule entity = Utils.parseJson(jsonStr, VipJsModule.class);
        if (entity == null) return;
        SecondForwardHelper.forward(hostActivity, entity.getForwardWeb(), entity.getForwardUrl(), null);
    }

    /**
     * Removes every pending runnable and message so queued bridge events do not run after
     * teardown; the null check makes a second call a no-op.
     */
    public void free() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public String getLoginMethod() {
        return loginMethod;
    }

    /**
     * The user agent becomes the default string, a space, then the app's agent, so servers see
     * both; JavaScript and DOM storage are on so pages and the bridge work.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void initWebSettings() {
        WebSettings ws = getSettings();
        String ua = ws.getUserAgentString() + " " + AppGlobal.getInstance().getUserAgent();
        ws.setPluginState(WebSettings.PluginState.ON);
        ws.setUserAgentString(ua);
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setNeedInitialFocus(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setUseWideViewPort(true);
        ws.setAllowFileAccess(true);
        ws.setSupportZoom(true);
        ws.setBuiltInZoomControls(true);
        ws.setLoadWithOverviewMode(true);
        ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
    }

    /**
     * Empty input returns before the dialog appears; after that, every path hides the progress
     * dialog again: failure, success, and JSON that fails to parse. The listener is set before the
     * request is sent, and a non-null success result goes back to the page's getVipCallback as its
     * toString text.
     */
    private void receiveGifts(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) return;
        DialogTools.instance().showProgressDialog();
        MWebView mWebView = new MWebView();
        mWebView.setListener(new IResponseListener() {
            @Override
            public void onFailed(String msg) {
                DialogTools.instance().hideProgressDialog();
            }

            @Override
            public void onSuccess(boolean isResponseMsgCommonCodeSuc, Object obj) {
                DialogTools.instance().hideProgressDialog();
                if (obj == null) return;
                callJsFunction("getVipCallback", obj.toString());
            }
        });

        MReceiveGiftsParam param = Utils.parseJson(jsonStr, MReceiveGiftsParam.class);
        if (param != null) {
            mWebView.requestReceiveGifts(param);
        } else {
            DialogTools.instance().hideProgressDialog();
        }
    }

    /**
     * Stores the activity first because the bridge, the link routing and jsListener all depend on
     * it.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setViewClient(Activity activity) {
        hostActivity = activity;

        // Asks ancestors not to intercept touches so an enclosing scroller or pager does not steal
        // the page's gestures; returning false keeps the WebView's own touch handling.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                WebView webView = (WebView) v;
                webView.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        WebJsInterface jsWebInterface = new WebJsInterface(activity);
        jsWebInterface.setListener(jsListener);
        initWebSettings();

        // Page script reaches the bridge as window.YiHaiTaoApp.
        addJavascriptInterface(jsWebInterface, "YiHaiTaoApp");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时不继续加载
                handler.cancel();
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
                        SecondForwardHelper.forward(activity, Uri.parse(url));
                        return true;
                    }
                }

                return super.shouldOverrideUrlLoading(view, url);
            }

            @RequiresApi(api = 21)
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
                        SecondForwardHelper.forward(activity, uri);
                        return true;
                    }
                }

                return super.shouldOverrideUrlLoading(view, request);
            }
        });

        // A plain chrome client, so this view reports no loading progress.
        WebChromeClient webChromeClient = new WebChromeClient();
        setWebChromeClient(webChromeClient);
    }

    /**
     * free runs first so no posted bridge event touches the view mid-teardown; the bridge is
     * removed and JavaScript disabled before destroy.
     */
    public void webDestroy() {
        free();

        stopLoading();
        removeAllViewsInLayout();
        removeAllViews();

        setWebChromeClient(null);
        clearHistory();
        getSettings().setJavaScriptEnabled(false);
        removeJavascriptInterface("YiHaiTaoApp");

        destroy();
        super.destroy();
    }

    /**
     * Created with the instance, so it exists before setViewClient hands it to the bridge. Params
     * by type: CopyToClip gives a function name and argument; the login types give a method;
     * ReceiveGifts and ForwardVipGoods give JSON; Share gives channels then JSON. Other types are
     * ignored.
     */
    WebJsInterface.IJSListener jsListener = new WebJsInterface.IJSListener() {
        @Override
        public void onEvent(WebJsType type, String... params) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    switch (type) {
                        case CopyToClip: {
                            // Calls the page function named in params[0] with params[1] as its raw
                            // argument.
                            callJsFunction(params[0], params[1]);
                        }
                        break;
                        case OnLogin:
                        case OnLoginEx: {
                            // Stored before login starts so getLoginMethod already reports it
                            // while login runs.
                            loginMethod = params[0];
                            LoginUtils.getInstance().login(hostActivity);
                        }
                        break;
                        case ReceiveGifts: {
                            receiveGifts(params[0]);
                        }
                        break;
                        case ForwardVipGoods: {
                            forwardVipGoods(params[0]);
                        }
                        break;
                        case Share: {
                            String channels = params[0];
                            String jsonStr = params[1];
                            ShareModel model = Utils.parseJson(jsonStr, ShareModel.class);
                            // Shares only when the JSON parses into a ShareModel.
                            if (model != null) {
                                ThirdShareHelper.share(hostActivity, channels, model, 0);
                            }
                        }
                        break;
                        default:
                            break;
                    }
                }
            });
        }
    };
}
