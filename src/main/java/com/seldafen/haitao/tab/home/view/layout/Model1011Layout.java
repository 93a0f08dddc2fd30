/*
 * Shows a home-page module as a five-column icon grid on a white background, with the grid and its
 * adapter built once in the constructor and reused for every bind. setData hands the module's item
 * list straight to that adapter, optionally adding a bottom margin, and setType forwards a type
 * value to the same adapter.
 */
package com.seldafen.haitao.tab.home.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.seldafen.haitao.R;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.customview.CVGridView;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.model.MHomeModelEntity;
import com.seldafen.haitao.tab.home.view.adapter.HomeModelBase;
import com.seldafen.haitao.tab.home.view.adapter.IconGridAdapter;

import java.util.List;

public class Model1011Layout extends LinearLayout implements HomeModelBase {

	/**
	 * Created in initViews, which both constructors call, so setData and setType never see it
	 * null.
	 */
	private IconGridAdapter gridAdapter;

	public Model1011Layout(Context context) {
		super(context);
		initViews(context);
	}

	public Model1011Layout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		setBackgroundColor(ContextCompat.getColor(context, R.color.white));
		GridView gridView = new CVGridView(getContext());
		gridView.setPadding(0, AppConfig.dp2px(8), 0, AppConfig.dp2px(8));
		gridView.setNumColumns(5);
		gridAdapter = new IconGridAdapter();
		gridView.setAdapter(gridAdapter);
		addView(gridView);
	}

	@Override
	public void setData(boolean hasMargin, int margin, MHomeModelEntity data) {
		// Missing or empty data returns early and leaves the adapter holding whatever items it was
		// given before.
		if (data == null || data.getData() == null || data.getData().isEmpty()) {
			return;
		}
		List<MHomeItemEntity> gridItems = data.getData();
		if (hasMargin) {
			// A margin of zero or less falls back to 8 dp, so hasMargin with margin 0 still leaves
			// a gap.
			int bottom = margin > 0 ? margin : AppConfig.dp2px(8);
			LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(0, 0, 0, bottom);
			setLayoutParams(layoutParams);
		}
		gridAdapter.setData(gridItems);
	}

	public Model1011Layout setType(int type) {
		gridAdapter.setType(type);
		return this;
	}

}
