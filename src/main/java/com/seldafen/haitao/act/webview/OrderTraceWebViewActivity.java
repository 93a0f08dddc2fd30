/*
 * Shows the web page named by the helpUrl extra in a WebView99999 inside the shared webview
 * layout, with pull-to-refresh and an optional title-bar help link. initData reads the intent
 * extras, builds the title bar, creates the web view and wires the scroll and refresh listeners.
 * The page itself loads later, in onAttachedToWindow. The back key and the title-bar back button
 * both go through onBack, and onDestroy detaches and destroys the web view before clearing
 * references.
 */
package com.seldafen.haitao.act.webview;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.webview.view.CVWebProgress;
import com.seldafen.haitao.act.webview.x5.WebView99999;
import com.seldafen.haitao.act.webview.x5.WebViewHelper;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel;
import com.seldafen.haitao.util.Utils;

public class OrderTraceWebViewActivity extends BaseActivity<EmptyPresenter> {

	private WebView99999 web;

	private String helpUrl = null, back, title, loginMethod;

	private CVWebProgress cvWebProgress;

	private ShareModel shareModel = null;

	private String orderUrl="https://www.shop.example/webPage/aboutlogistics.html";

	/**
	 * Only drops references so they can be collected. The web view itself is torn down separately
	 * in onDestroy.
	 */
	private void freeMemory() {
		if (cvWebProgress != null) {
			cvWebProgress = null;
		}
		if(shareModel!=null){shareModel=null;}
		if(back!=null){back=null;}
		if(loginMethod!=null){loginMethod=null;}
		if(helpUrl!=null){helpUrl=null;}
	}

	private void loadUrl(String url){
		if(null == web || TextUtils.isEmpty(url)){
			return;
		}
		// Locks on the activity, which is the same monitor onBack holds around history navigation.
		synchronized (this){
			web.loadUrl(url);
		}
	}

	private void onBack(){
		// A non-empty back extra closes the screen at once instead of walking back through the
		// page history.
		if(!TextUtils.isEmpty(back)){
			ActManager.instance().popActivity();
		}else {
			if(web==null){
				ActManager.instance().popActivity();
				return;
			}
			synchronized (this){
				if(web.canGoBack()) {
					web.goBack();
				}else{
					ActManager.instance().popActivity();
				}
			}
		}
	}

	@Override
	protected void initData() {
		super.initData();
		shareModel= (ShareModel) this.getIntent().getSerializableExtra("shareInfo");
		helpUrl=this.getIntent().getStringExtra("helpUrl");
		back = getIntent().getStringExtra("back");
		title = getIntent().getStringExtra("title");
		refreshView=findViewById(R.id.refresh_layout);
		initTitleBar(title,new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBack();
            }
        });
		// The right-hand link is added only when Utils.isNull reports a title. The underline flag
		// is OR-ed into the existing paint flags so other flags survive, and compound drawables
		// are cleared so only text shows.
		if (!Utils.isNull(title)){
			CustomTextView tvRtext=getRightTextView();
			tvRtext.setText("常见问题");
			tvRtext.setTextSize(12);
			tvRtext.getPaint().setFlags(tvRtext.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
			tvRtext.setCompoundDrawables(null,null,null,null);
			tvRtext.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ActManager.instance().forwardRedWebActivity(OrderTraceWebViewActivity.this,orderUrl,title,null);
				}
			});
		}
		setShareButton(shareModel);
		initContentView();
		FrameLayout flLayout = findViewById(R.id.fl_layout);
		web = new WebView99999(this);
		flLayout.addView(web);
		cvWebProgress = (CVWebProgress) findViewById(R.id.web_progress);
		web.setActBase(this);
		web.setViewClient(this,cvWebProgress, helpUrl);
		web.setOnScrollChangeListener(new WebView99999.OnScrollChangeListener() {
			@Override
			public void onScroll(int scrollY) {
				// Pull-to-refresh is allowed only at scrollY 0. At scrollY 120, for example, a
				// downward drag scrolls the page instead of triggering a reload.
				if(scrollY==0){
					refreshView.setEnableRefresh(true);
				}else{
					refreshView.setEnableRefresh(false);
				}
			}
		});

		//下拉刷新
		refreshView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayoutTop) {
				// Cookies are synced before the reload so the reloaded page sees the current
				// cookies. The refresh indicator is finished right away, not when the page
				// completes.
				WebViewHelper.syncCookieToWebView(OrderTraceWebViewActivity.this,web);
				refreshLayoutTop.finishRefresh();
				web.reload();
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.webview_page;
	}

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Loading waits until the window is attached. loadUrl skips a null web view or an empty
        // helpUrl.
        loadUrl(helpUrl);
    }

	@Override
	protected void onDestroy() {
        if(web == null){
            return;
        }
        // The web view is removed from its parent before webDestroy, so the layout no longer holds
        // it while it is destroyed.
        ViewGroup viewGroup = (ViewGroup) web.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(web);
        }
		freeMemory();
        web.webDestroy();
        web = null;
        super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			onBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		WebViewHelper.syncCookieToWebView(this,web);
		// When loginMethod is non-empty and the user is logged in, the page's JavaScript function
		// of that name is invoked. For a value foo, the loaded URL is javascript:foo().
		if(!TextUtils.isEmpty(loginMethod)){
			if(AppGlobal.getInstance().isLogin()){
				web.loadUrl(String.format("javascript:%1$s()", loginMethod));
			}
		}
	}


}
