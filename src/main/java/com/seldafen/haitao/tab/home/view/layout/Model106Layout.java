/*
 * Shows a headline strip: a leading icon taken from the first item and a marquee built from the
 * remaining items, two per marquee entry. setData creates fresh entry views on every call and
 * hands the whole list to the marquee, replacing what it showed before.
 */
package com.seldafen.haitao.tab.home.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.seldafen.haitao.R;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.customview.CVUPMarqueeView;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.model.MHomeModelEntity;
import com.seldafen.haitao.tab.home.view.adapter.HomeModelBase;
import com.seldafen.haitao.tab.home.view.view.CVHeadLinesItem;

import java.util.ArrayList;
import java.util.List;

public class Model106Layout extends LinearLayout implements HomeModelBase {

	private ImageView ivHeadIcon;

	private CVUPMarqueeView cvupMarqueeView;

	public Model106Layout(Context context) {
		super(context);
		initViews(context);
	}

	public Model106Layout(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(final Context context) {
		setOrientation(HORIZONTAL);
		setBackgroundColor(ContextCompat.getColor(context, R.color.white));
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		layoutInflater.inflate(R.layout.home_type_head_lines, this, true);
		ivHeadIcon = findViewById(R.id.iv_head_icon);
		cvupMarqueeView = findViewById(R.id.cv_upmarquee);
	}

	@Override
	public void setData(boolean hasMargin, int gapHeight, MHomeModelEntity data) {
		if (data == null || data.getData() == null || data.getData().isEmpty()) {
			return;
		}
		List<MHomeItemEntity> itemData = data.getData();
		if (hasMargin) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// A gap of zero or less falls back to 8 dp.
			int bottom = gapHeight > 0 ? gapHeight : AppConfig.dp2px(8);
			layoutParams.setMargins(0, 0, 0, bottom);
			setLayoutParams(layoutParams);
		}
		// The list is known non-empty, and the first item supplies only the icon image.
		MHomeItemEntity icon = itemData.get(0);
		HttpUtil.getImage(icon.getImageUrl(), ivHeadIcon, 0);
		List<View> views = new ArrayList<>();
		Context context = getContext();
		// Items from index 1 are paired. Six items give entries (1,2), (3,4) and (5,null), and a
		// list holding only the icon item gives an empty marquee.
		for (int i = 1; i < itemData.size(); i += 2) {
			CVHeadLinesItem cvHeadLinesItem = new CVHeadLinesItem(context);
			cvHeadLinesItem.setData(itemData.get(i), itemData.size() > i + 1 ? itemData.get(i + 1) : null);
			views.add(cvHeadLinesItem);
		}
		cvupMarqueeView.setViews(views);
	}
}
