/*
 * Shows the privacy policy page in a WebView99998 inside the shared webview layout. It loads
 * IDs.getSecretsUrl() directly in initData, and the title-bar back button pops the activity
 * without consulting page history.
 */
package com.seldafen.haitao.act.webview;

import android.view.View;
import android.widget.FrameLayout;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.webview.x5.WebView99998;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.network.IDs;

/**
 * 隐私政策 webview
 */

public class PrivacyWebViewActivity extends BaseActivity<EmptyPresenter> {

	private WebView99998 web;

	private void onBack(){
		ActManager.instance().popActivity();
	}

	@Override
	protected void initData() {
		super.initData();
		initTitleBar("隐私政策",new android.view.View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBack();
			}
		});
		web=new WebView99998(this);
		((FrameLayout) findViewById(R.id.fl_layout)).addView(web);
		web.setViewClient(this);
		web.loadUrl(IDs.getSecretsUrl());
	}

	@Override
	protected int getLayoutId() {
		return R.layout.webview_page;
	}
}
