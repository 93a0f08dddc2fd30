/*
 * Shows a web page in a screen. initData reads the "url" and "shareInfo" extras, builds the title
 * bar, inserts a WebView99999 into the fl_layout container and wires pull-to-refresh. The page is
 * loaded later, in onAttachedToWindow, after cookies are synced. Back navigation from the title
 * bar or the back key walks the web history before closing the screen, and a posted "login_status"
 * tag makes the page reload or run its login callback.
 */
package com.seldafen.haitao.act.webview;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondIntentActivity;
import com.seldafen.haitao.act.webview.view.CVWebProgress;
import com.seldafen.haitao.act.webview.x5.WebView99999;
import com.seldafen.haitao.act.webview.x5.WebViewHelper;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Second99999Activity extends SecondIntentActivity<EmptyPresenter> {

    /**
     * Created in initData and null before then; onBack and loadUrl check for that.
     */
    private WebView99999 web;
    private Context mContext;
    /**
     * Comes from the "url" extra and stays null if it is absent, in which case loadUrl does
     * nothing.
     */
    private String url = null;

    @Override
    protected int getLayoutId() {
        return R.layout.webview_page;
    }

    private void loadUrl(String url) {
        if (web != null && !TextUtils.isEmpty(url)) {
            web.loadUrl(url);
        }
    }

    /**
     * Goes back one page in the web history when possible, otherwise pops this screen through
     * ActManager; the title bar and the back key both use it.
     */
    private void onBack() {
        if (web == null) {
            ActManager.instance().popActivity();
        } else {
            if (web.canGoBack()) {
                web.goBack();
            } else {
                ActManager.instance().popActivity();
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();
        mContext = this;
        // The guard keeps a repeated initData call from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ShareModel shareInfo = (ShareModel) getIntent().getSerializableExtra("shareInfo");
        url = getIntent().getStringExtra("url");

        initTitleBar("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        setShareButton(shareInfo);
        initViews();

        // refreshView is not declared in this class; both listeners below use it, so it must be
        // assigned first.
        refreshView = findViewById(R.id.refresh_layout);
        FrameLayout fl_layout = findViewById(R.id.fl_layout);
        web = new WebView99999(this);
        fl_layout.addView(web);
        CVWebProgress pb = (CVWebProgress) findViewById(R.id.web_progress);
        web.setActBase(this);
        web.setViewClient(this,pb,url);
        web.setOnScrollChangeListener(new WebView99999.OnScrollChangeListener() {
            @Override
            public void onScroll(int t) {
                // Pull-to-refresh is enabled only when the page is scrolled to the very top (t ==
                // 0), so a downward drag mid-page scrolls the page instead.
                if (t == 0) {
                    refreshView.setEnableRefresh(true);
                } else {
                    refreshView.setEnableRefresh(false);
                }
            }
        });
        refreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Cookies are synced again before the reload so the reloaded page sees the current
                // session; the refresh indicator is closed at once rather than when loading ends.
                WebViewHelper.syncCookieToWebView(mContext, web);
                refreshLayout.finishRefresh();
                web.reload();
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Loading happens only once the window is attached, with cookies synced first.
        WebViewHelper.syncCookieToWebView(mContext, web);
        loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops login events from reaching the web view while it is torn down.
        EventBus.getDefault().unregister(this);
        if (web == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) web.getParent();
        if (parent != null) {
            parent.removeView(web);
        }
        web.webDestroy();
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(String eventTag) {
        if (TextUtils.equals("login_status", eventTag)) {
            WebViewHelper.syncCookieToWebView(mContext, web);
            if (AppGlobal.getInstance().isLogin()) {
                // If the page set a login method name, it is run as JavaScript, e.g. a name
                // "onLogin" gives "javascript:onLogin()"; otherwise, and after logout, the page
                // reloads.
                if(!TextUtils.isEmpty(web.getLoginMethod())){
                    web.loadUrl(String.format("javascript:%1$s()",web.getLoginMethod()));
                } else {
                    web.reload();
                }
            } else {
                //登陆状态更改
                web.reload();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed on ACTION_DOWN and routed to onBack; all other keys go to the
        // default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
            onBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



}
