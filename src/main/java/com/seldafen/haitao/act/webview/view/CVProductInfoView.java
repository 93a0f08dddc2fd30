/*
 * Shows a product's price and two corner labels in a horizontal bar on a black background,
 * inflated from its own layout. Both constructors find the child views first, and setData then
 * fills them from a product detail entity, doing nothing for a null entity.
 */
package com.seldafen.haitao.act.webview.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.product.model.ProductDetailEntity;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.util.Utils;

public class CVProductInfoView extends LinearLayout{
	
	TextView tvPrice;
	CustomTextView tvDiscount;//打折信息
	CustomTextView tvPoints;//积分有礼

	public CVProductInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}
	public CVProductInfoView(Context context) {
		super(context);
		initViews(context);
	}
	
	private void initViews(Context context){
		setOrientation(HORIZONTAL);
		setBackgroundResource(R.color.black);
		
		LayoutInflater.from(context).inflate(R.layout.product_bottom_info_view, this, true);
		tvPrice = (TextView)findViewById(R.id.tv_price);
		tvDiscount = (CustomTextView)findViewById(R.id.tv_discount);
		tvPoints = (CustomTextView)findViewById(R.id.tv_points);
	}
	
	public void setData(ProductDetailEntity detailEntity){
		if(detailEntity == null){
			return;
		}
	
		// Only the part after the prefix is styled: start is the prefix length, 3 for the three
		// characters of 单价:, and end is the full length after the formatted price and suffix, so
		// both spans cover just those.
		if(!TextUtils.isEmpty(detailEntity.getRMBPrice())){		
			StringBuilder sb = new StringBuilder();
			sb.append("单价:");
	        SpannableStringBuilder builder = new SpannableStringBuilder(sb);
	        
		    int start = sb.length();
		    builder.append(getContext().getString(R.string.STR_PRODUCT_01_01, detailEntity.getRMBPrice()));
		    builder.append(Utils.getString(detailEntity.getPriceSuffix()));
		    int end = builder.length();
	        // True means the 18 is in density-independent pixels; the inclusive start lets text
	        // inserted at the start take the same size.
	        builder.setSpan(new AbsoluteSizeSpan(18, true), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE); 
	        builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
	        tvPrice.setText(builder);
		}else{
			// An empty price shows a placeholder instead.
			tvPrice.setText("--");
		}
		// Each label is filled, made visible and given a rounded coloured background only when its
		// text is non-empty; an empty text leaves the label as it was.
		if(!TextUtils.isEmpty(detailEntity.getCornerMark())){
			tvDiscount.setText(detailEntity.getCornerMark());
			tvDiscount.setVisibility(View.VISIBLE);
			tvDiscount.setBackground(AppConfig.getRoundShape(2.0f, 0xFFFF6D6D));
		}
		
		if(!TextUtils.isEmpty(detailEntity.getCornerMark1())){
			tvPoints.setText(detailEntity.getCornerMark1());
			tvPoints.setVisibility(View.VISIBLE);
			tvPoints.setBackground(AppConfig.getRoundShape(2.0f, 0xFFD5A253));
		}
	}
	
	
}
