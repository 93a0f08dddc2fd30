/*
 * Hosts app web pages in the com.tencent.smtt WebView and bridges them to native features.
 * setViewClient wires everything: the settings, a WebJsInterface as "YiHaiTaoApp", the client from
 * getCvWebViewClient and a WebChromeClient99999 whose progress drives a CVWebProgress bar. Bridge
 * events are posted to a main-looper handler and dispatched in jsListener, where HasShareInfo also
 * needs an ActBase from setActBase. Vertical scroll changes go to an optional
 * OnScrollChangeListener, and webDestroy tears the view down.
 */
package com.seldafen.haitao.act.webview.x5;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.act.usercenter.login.LoginUtils;
import com.seldafen.haitao.act.webview.js.WebJsInterface;
import com.seldafen.haitao.act.webview.js.WebJsType;
import com.seldafen.haitao.act.webview.model.MReceiveGiftsParam;
import com.seldafen.haitao.act.webview.model.MWebView;
import com.seldafen.haitao.act.webview.model.VipJsModule;
import com.seldafen.haitao.act.webview.view.CVWebProgress;
import com.seldafen.haitao.base.ActBase;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.network.IResponseListener;
import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel;
import com.seldafen.haitao.thirdhelper.sharesdk.ThirdShareHelper;
import com.seldafen.haitao.util.Utils;

public class WebView99999 extends WebView {
    private Handler handler = new Handler(Looper.getMainLooper());
    protected Activity hostActivity;
    private String loginMethod;
    /**
     * Must be set through setActBase before a page sends HasShareInfo, which calls it.
     */
    private ActBase actBase = null;

    public WebView99999(Context context) {
        super(getFixedContext(context));
    }

    /**
     * Lets the view be inflated from XML; both constructors pass the context through
     * getFixedContext.
     */
    public WebView99999(Context context, AttributeSet attrs) {
        super(getFixedContext(context), attrs);
    }

    /**
     * Static so it can run in the super call; on API 17 through 22 it returns a context built from
     * an empty Configuration, and otherwise the given context.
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
     * The argument is inserted unquoted, so it must already be a valid script expression.
     */
    private void callJsFunction(String functionName, String id) {
        String url = "javascript:" + functionName + "(" + id + ")";
        loadUrl(url);
    }

    /**
     * A null parse result ends the call without forwarding.
     */
    private void forwardVipGoods(String jsonStr) {
        VipJsModule entity = Utils.parseJson(jsonStr, VipJsModule.class);
        if (entity == null) return;
        SecondForwardHelper.forward(hostActivity, entity.getForwardWeb(), entity.getForwardUrl(), null);
    }

    /**
     * True once the page is scrolled below its top: scrollY 0 gives false, 1 gives true.
     */
    public boolean canChildScrollUp() {
        return getScrollY() > 0;
    }

    /**
     * Drops all pending bridge work, then nulls the handler; repeated calls do nothing.
     */
    public void free() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Subclasses override this to supply their own client; it reads hostActivity when called,
     * which is why setViewClient assigns the activity first.
     */
    protected WebViewClient getCvWebViewClient() {
        return new WebViewClient99988(hostActivity);
    }

    public String getLoginMethod() {
        return loginMethod;
    }

    /**
     * Returns the settings so a caller can change more after the defaults; the app agent is
     * appended to the default user agent after a space.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public WebSettings initWebSettings() {
        WebSettings ws = getSettings();

        String ua = ws.getUserAgentString() + " " + AppGlobal.getInstance().getUserAgent();
        ws.setUserAgentString(ua);

        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);

        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setPluginState(WebSettings.PluginState.ON);
        ws.setNeedInitialFocus(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setUseWideViewPort(true);

        ws.setAllowFileAccess(true);

        ws.setSupportZoom(true);
        ws.setBuiltInZoomControls(true);

        ws.setLoadWithOverviewMode(true);
        ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
        return ws;
    }

    /**
     * Empty input returns without a dialog; otherwise every outcome hides the dialog again, and a
     * non-null result is passed to the page's getVipCallback.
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
     * t is the new vertical scroll offset; the base class updates first, then the listener is
     * told.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (mOnScrollChangeListener != null) {
            mOnScrollChangeListener.onScroll(t);
        }
    }

    /**
     * 进度监听
     */
    protected OnProgressChangedListener createProgressListener(CVWebProgress progressBar, final String title) {
        // The bar tracks progress and hides only at exactly 100: 45 shows it at 45, 100 makes it
        // GONE. A null bar makes every update a no-op.
        return new OnProgressChangedListener() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar == null) return;

                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            }
        };
    }

    public void setActBase(ActBase actBase) {
        this.actBase = actBase;
    }

    /**
     * Receives only the vertical offset from onScrollChanged.
     */
    public interface OnScrollChangeListener {
        void onScroll(int t);
    }

    private OnScrollChangeListener mOnScrollChangeListener = null;

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.mOnScrollChangeListener = listener;
    }

    /**
     * Order matters: the activity is stored before getCvWebViewClient reads it, and the bridge
     * listener is attached before the interface is registered.
     */
    public void setViewClient(Activity activity, CVWebProgress progressBar, String title) {
        hostActivity = activity;

        WebJsInterface jsWebInterface = new WebJsInterface(activity);
        jsWebInterface.setListener(jsListener);
        initWebSettings();

        addJavascriptInterface(jsWebInterface, "YiHaiTaoApp");
        setWebViewClient(getCvWebViewClient());

        // Without this listener, WebChromeClient99999 drops progress updates, so the bar would
        // never move.
        WebChromeClient99999 webChromeClient = new WebChromeClient99999();
        OnProgressChangedListener listener = createProgressListener(progressBar, title);
        webChromeClient.setOnProgressChangedListener(listener);
        setWebChromeClient(webChromeClient);
    }

    /**
     * free comes first so queued bridge events cannot reach a half-destroyed view; the bridge and
     * JavaScript are shut off before destroy.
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
     * Each event is posted to the main looper, then chosen by type; params follow the same layout
     * per type as in the rounded WebView, with HasShareInfo carrying one JSON string.
     */
    WebJsInterface.IJSListener jsListener = new WebJsInterface.IJSListener() {
        @Override
        public void onEvent(WebJsType type, String... params) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    switch (type) {
                        case CopyToClip: {
                            callJsFunction(params[0], params[1]);
                        }
                        break;
                        case OnLogin:
                        case OnLoginEx: {
                            // Saved before login starts so getLoginMethod can report it.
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
                            // Sharing happens only when the JSON parses into a ShareModel.
                            if (model != null) {
                                ThirdShareHelper.share(hostActivity, channels, model, 0);
                            }
                        }
                        break;
                        // A null JSON string is skipped; otherwise the parse result goes straight
                        // to actBase.setShareButton.
                        case HasShareInfo: {
                            String jsonStr = params[0];
                            if (jsonStr != null) {
                                ShareModel model = Utils.parseJson(jsonStr, ShareModel.class);
                                actBase.setShareButton(model);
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
