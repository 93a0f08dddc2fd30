/*
 * Shows a dimmed prompt dialog with a content text and a change-address link. It is filled either
 * from a VerifyAddressEntity's forced prompt or from a Platform's cancel-order help text. Both
 * constructors are non-public, so instances come from this package, for example
 * DialogTools.showAddressOrderDialog. Views are looked up in the constructor, so setData and the
 * link listener can be set before show.
 */
package com.seldafen.haitao.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.order.model.entity.VerifyAddressEntity;
import com.seldafen.haitao.act.product.model.Platform;
import com.seldafen.haitao.util.Utils;

public class CustomOrderAddressDialog extends Dialog {

	private TextView  tvContent;
	private TextView tvChangeAddress;

	CustomOrderAddressDialog(Context context) {
		this(context, R.style.CustomUpdateDialog);
	}

	private CustomOrderAddressDialog(Context context, int themeResId) {
		super(context, themeResId);

		setContentView(R.layout.app_order_address);

		findViews();

	}

	private void findViews() {
		tvContent = (TextView) findViewById(R.id.tv_content);
		tvChangeAddress = (TextView) findViewById(R.id.tv_change_address);

		// getWindow can be null, so dimming is applied only when a window exists. Dim amount 0.8
		// darkens what is behind it strongly.
		if (getWindow() != null) {
			WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
			layoutParams.dimAmount = 0.8f;
			getWindow().setAttributes(layoutParams);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	void setChangeAddressListener(View.OnClickListener onClickListener) {
		tvChangeAddress.setOnClickListener(onClickListener);
	}

	public void setData(VerifyAddressEntity verifyAddressEntity) {
		if (verifyAddressEntity != null) {
			VerifyAddressEntity.ForcedPromptBean forcedPrompt = verifyAddressEntity.getForcedPrompt();
			if (forcedPrompt != null) {
				// The subtitle goes on the link and the title on the content. A null entity or
				// prompt leaves the layout's own texts in place.
				tvChangeAddress.setText(forcedPrompt.getSubTitle());
				tvContent.setText(forcedPrompt.getTitle());
			}
		}
	}

	public void setData(Platform platform) {
		if (platform != null) {
			String helpText = platform.getCancelOrderHelp();
			// When Utils.isNull accepts the help text, nothing changes and the link stays visible.
			// Otherwise the link is hidden and the help text fills the content.
			if (Utils.isNull(helpText)) {
				return;
			}
			tvChangeAddress.setVisibility(View.GONE);
			tvContent.setText(helpText);
		}
	}
}
