/*
 * Shows a centered, dimmed prompt with a text and cancel and go buttons. Either button dismisses
 * the dialog. The go button then forwards through SecondForwardHelper using the ForwardModule's
 * web flag, URL and share data. Every dismiss also tries to clear the clipboard. The views exist
 * only after onCreate, so setData before the first show does nothing.
 */
package com.seldafen.haitao.customview.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.module.ForwardModule;

import java.util.Objects;

public class HomeLookForCouponDialog extends Dialog implements View.OnClickListener {


	private TextView  tvContent;
	private TextView  tvGo;
	private ForwardModule forwardModule;

	public HomeLookForCouponDialog(Context context,ForwardModule forwardModule) {
		super(context, R.style.CustomUpdateDialog);
		this.forwardModule = forwardModule;
	}

	private void initView() {
		tvContent = (TextView) findViewById(R.id.tv_content);
		tvGo = (TextView) findViewById(R.id.tv_go);
		tvGo.setBackground(AppConfig.getGradientDrawable(15,new int[]{Color.parseColor("#f44c56"),Color.parseColor("#ff717a")}));
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		tvGo.setOnClickListener(this);
	}

	public void clear(){
		try {
			// Any exception in here is caught and only printed, so dismissing never fails because
			// of the clipboard.
			ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
			if (clipboard != null) {
				// requireNonNull throws when there is no primary clip. The catch below then runs,
				// and the empty clip is not set in that case.
				clipboard.setPrimaryClip(Objects.requireNonNull(clipboard.getPrimaryClip()));
				// Replaces the primary clip with an empty plain-text clip, so the clipboard no
				// longer holds the earlier content.
				clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		clear();
	}

	@Override
	public void onClick(View v) {
		// Dismiss (and so the clipboard clear) runs before forwarding. Forwarding happens only for
		// the go button and only with a non-null module.
		dismiss();
		if (v.getId() == R.id.tv_go && forwardModule != null) {
			SecondForwardHelper.forward(getContext(),forwardModule.getForwardWeb(),forwardModule.getForwardUrl(),forwardModule.getShare());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_look_for_coupon_view);
		Window window = this.getWindow();
		if (window != null) {
			WindowManager.LayoutParams layoutParams = window.getAttributes();
			// Dim amount 0.7 darkens the screen behind, and FLAG_DIM_BEHIND below turns dimming
			// on.
			layoutParams.dimAmount = 0.7f;
			//设置窗口动画
			window.setWindowAnimations(R.style.popumAnimation);
			//设置填充父view
			layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			//高度自适应内容
			layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			//设置属性
			window.setAttributes(layoutParams);
			//移动到中间
			window.setGravity(Gravity.CENTER);
			window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			window.setWindowAnimations(R.style.popumAnimation);
		}
		initView();

	}

	public void setData(String content) {
		// tvContent is null until onCreate has run, so calls before the first show are ignored
		// rather than failing.
		if (tvContent != null) {
			tvContent.setText(content);
		}
	}
}
