/*
 * Shows a group-buy entry with its progress text, a countdown child and an about area that opens a
 * description dialog. setData stores the entity for the click handler, fills the text and feeds
 * the left time to the countdown.
 */
package com.seldafen.haitao.act.webview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.product.model.entity.GroupBuyEntity;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.util.STEventIDs;

/**
 * web拼单显示试图
 */
public class CVWebGroupBuyView extends LinearLayout{
	
	private CustomTextView tvBillInfo;
	private CVWebCountdownView cvCountdown;
	private GroupBuyEntity groupbuy;
	private int process = 0;

	public CVWebGroupBuyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	public CVWebGroupBuyView(Context context) {
		super(context);
		initViews();
	}
	
	private void initViews(){		
		LayoutInflater.from(getContext()).inflate(R.layout.web_share_bill, this, true);
        cvCountdown = (CVWebCountdownView)findViewById(R.id.cv_countdown); 
        RelativeLayout aboutLayout = (RelativeLayout)findViewById(R.id.about_layout);
		aboutLayout.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				// Nothing happens until setData has stored an entity with a description; then an
				// event is logged before the dialog opens.
				if(groupbuy != null && groupbuy.getDescription() != null){
					AppGlobal.getInstance().mobOnEvent(STEventIDs.P021_01);
					DialogTools.getBlueDialogForSingleButton(getContext(), getContext().getString(R.string.STR_PRODUCT_50), groupbuy.getDescription(), "知道啦", null).show();
				}
			}
		});
		tvBillInfo = (CustomTextView)findViewById(R.id.tv_bill_info);
	}
	
	public void setData(GroupBuyEntity entity){
		if(entity == null){
			return;
		}
		groupbuy = entity;
		try {
			// A progress that is not an integer clears the text and sets process to 0.
			process = Integer.parseInt(entity.getProgress());
			tvBillInfo.setCustomText(getContext().getString(R.string.STR_BILL_18, process, entity.getLackMoney()));
		} catch (NumberFormatException e) {
			e.printStackTrace();
			process = 0;
			tvBillInfo.setCustomText("");
		}
		// Because the countdown splits a new time only while at zero, a different left time sent
		// while it runs leaves the running countdown unchanged.
		if(entity.getLeftTime() != null){
			cvCountdown.updateTime(entity.getLeftTime());
		}else{
			cvCountdown.resetTime();
		}
	}
}
