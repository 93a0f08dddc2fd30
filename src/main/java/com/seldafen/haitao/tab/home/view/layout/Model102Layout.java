/*
 * Displays a 238 dp special-subject block: one large left image with an optional corner tag and a
 * countdown of days left, plus up to three smaller right-hand images. setData binds list items in
 * order to the left, top, left and right slots. It stores each item's forward target, web value
 * and share model as tags on the image view. One shared click listener reads those tags back and,
 * keyed by view id, logs a distinct analytics event before forwarding.
 */
package com.seldafen.haitao.tab.home.view.layout;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.TextRoundedBackgroundSpan;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.home.model.MHomeForwardEntity;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.model.MHomeModelEntity;
import com.seldafen.haitao.tab.home.view.adapter.HomeModelBase;
import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel;
import com.seldafen.haitao.util.STEventIDs;

import java.util.List;

public class Model102Layout extends RelativeLayout implements HomeModelBase {

	ImageView ivSpecialLeft;
	CustomTextView tvTag;
	CustomTextView tvEndTime;
	ImageView ivRightTop;
	ImageView ivRightLeft;
	ImageView ivRightRight;

	public Model102Layout(Context context) {
		super(context);
		initViews(context);
	}

	public void mobOnEvent(STEventIDs eventID) {
		AppGlobal.getInstance().mobOnEvent(eventID);
	}

	private void forward(String web, MHomeForwardEntity url, ShareModel share) {
		SecondForwardHelper.forward(getContext(), web, url, share);
	}

	private void initViews(Context context) {
		setBackgroundColor(ContextCompat.getColor(context, R.color.white));
		// The height is fixed at 238 dp however many items are bound.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, AppConfig.dp2px(238));
		setLayoutParams(params);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.home_special_subject_view, this, true);
		ivSpecialLeft = findViewById(R.id.iv_special_left);
		tvTag = findViewById(R.id.tv_tag);
		tvEndTime = findViewById(R.id.tv_endTime);
		ivRightTop = findViewById(R.id.iv_right_top);
		ivRightLeft = findViewById(R.id.iv_right_left);
		ivRightRight = findViewById(R.id.iv_right_right);
	}

	@Override
	public void setData(boolean hasMargin, int margin, MHomeModelEntity data) {
		if (data == null || data.getData() == null || data.getData().isEmpty()) {
			return;
		}
		List<MHomeItemEntity> itemDataList = data.getData();

		if (hasMargin) {
			int bottom = margin > 0 ? margin : AppConfig.dp2px(8);
			// These new params replace the ones set in initViews, so the 238 dp height is restated
			// here to keep it.
			LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, AppConfig.dp2px(238));
			layoutParams.setMargins(0, 0, 0, bottom);
			setLayoutParams(layoutParams);
		}

		// The list is known non-empty here, so the first item always fills the large left slot.
		MHomeItemEntity item1 = itemDataList.get(0);
		ivSpecialLeft.setTag(R.id.forwardUrl, item1.getForwardUrl());
		ivSpecialLeft.setTag(R.id.forwardWeb, item1.getForwardWeb());
		ivSpecialLeft.setTag(R.id.forwardShare, item1.getShare());
		ivSpecialLeft.setOnClickListener(itemClickListener);
		HttpUtil.getImage(item1.getImageUrl(), ivSpecialLeft, 0);
		// The tag is hidden when the corner mark is empty, so a rebound view shows no tag left
		// over from a previous item.
		if (!TextUtils.isEmpty(item1.getCornerMark())) {
			tvTag.setCustomText(item1.getCornerMark());
			tvTag.setVisibility(VISIBLE);
		} else {
			tvTag.setVisibility(GONE);
		}
		// Cleared first so that a zero or unparseable left time leaves no countdown from an
		// earlier bind.
		tvEndTime.setCustomText("");
		long days = 0;
		// 倒计时天数
		if (!"0".equalsIgnoreCase(item1.getLeftTime())) {
			// A value of exactly "0" skips parsing, and a non-numeric value throws and is
			// swallowed, leaving days at 0. A negative value parses but stays below 1, so no
			// countdown is shown.
			try {
				days = Long.parseLong(item1.getLeftTime());
				if (days > 0) {
					// Left time is in milliseconds and counts a started day as a whole day.
					// 90,000,000 ms gives 2 days, 86,400,000 ms gives 1 day, and 1 ms gives 1
					// day.
					days = (days - 1) / (1000 * 60 * 60 * 24) + 1;
				}
			} catch (Exception ignored) {
			}
		}

		if (days > 0) {
			StringBuilder builder = new StringBuilder(getContext().getString(R.string.STR_HOME_12_01));
			String daysStr = getContext().getString(R.string.STR_HOME_12_02, Long.toString(days));
			builder.append(daysStr);
			String dayStr = getContext().getString(R.string.STR_HOME_12_03);
			builder.append(dayStr);
			// The text is prefix, then formatted count, then suffix, and the indices pick out the
			// count. With prefix length 4, count length 1 and suffix length 1, the length is 6,
			// start is 6-1-1=4 and end is 6-1=5.
			int startIndex = builder.length() - daysStr.length() - dayStr.length();
			int endIndex = builder.length() - dayStr.length();
			SpannableString spannable = new SpannableString(builder);
			// The rounded background and the 16 dip size apply only to the count segment, not to
			// the prefix or suffix.
			spannable.setSpan(new TextRoundedBackgroundSpan(), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannable.setSpan(new AbsoluteSizeSpan(16, true), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			tvEndTime.setCustomText(spannable);
		}

		// Clearing matters when the view is rebound with a shorter list. Without it, unfilled
		// slots would keep the previous images and still forward to the previous targets.
		ivRightTop.setImageDrawable(null);
		ivRightTop.setOnClickListener(null);
		ivRightLeft.setImageDrawable(null);
		ivRightLeft.setOnClickListener(null);
		ivRightRight.setImageDrawable(null);
		ivRightRight.setOnClickListener(null);
		// Binding stops at the first missing item, so a short list fills only the leading
		// right-hand slots and leaves the others cleared above.
		if (itemDataList.size() < 2) {
			return;
		}
		MHomeItemEntity item2 = itemDataList.get(1);
		ivRightTop.setTag(R.id.forwardUrl, item2.getForwardUrl());
		ivRightTop.setTag(R.id.forwardWeb, item2.getForwardWeb());
		ivRightTop.setTag(R.id.forwardShare, item2.getShare());
		ivRightTop.setOnClickListener(itemClickListener);
		HttpUtil.getImage(item2.getImageUrl(), ivRightTop, 0);

		if (itemDataList.size() < 3) {
			return;
		}
		MHomeItemEntity item3 = itemDataList.get(2);
		ivRightLeft.setTag(R.id.forwardUrl, item3.getForwardUrl());
		ivRightLeft.setTag(R.id.forwardWeb, item3.getForwardWeb());
		ivRightLeft.setTag(R.id.forwardShare, item3.getShare());
		ivRightLeft.setOnClickListener(itemClickListener);
		HttpUtil.getImage(item3.getImageUrl(), ivRightLeft, 0);

		if (itemDataList.size() < 4) {
			return;
		}
		MHomeItemEntity item4 = itemDataList.get(3);
		ivRightRight.setTag(R.id.forwardUrl, item4.getForwardUrl());
		ivRightRight.setTag(R.id.forwardWeb, item4.getForwardWeb());
		ivRightRight.setTag(R.id.forwardShare, item4.getShare());
		ivRightRight.setOnClickListener(itemClickListener);
		HttpUtil.getImage(item4.getImageUrl(), ivRightRight, 0);
	}

	public Model102Layout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	/**
	 * Attached to a view only after setData has stored its three tags, and removed from the
	 * right-hand views at the start of each rebind, so it never runs on an unbound slot.
	 */
	View.OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			MHomeForwardEntity forward = (MHomeForwardEntity) v.getTag(R.id.forwardUrl);
			String forwardWeb = (String) v.getTag(R.id.forwardWeb);
			ShareModel shareModel = (ShareModel) v.getTag(R.id.forwardShare);
			// Only the four slot ids are handled. Each case forwards the same way and differs only
			// in the event logged first: P001_11 for the left image, then P001_12, P001_13 and
			// P001_14 for the top, left and right images.
			switch (v.getId()) {
				case R.id.iv_special_left:
					mobOnEvent(STEventIDs.P001_11);
					forward(forwardWeb, forward, shareModel);
					break;
				case R.id.iv_right_top:
					mobOnEvent(STEventIDs.P001_12);
					forward(forwardWeb, forward, shareModel);
					break;
				case R.id.iv_right_left:
					mobOnEvent(STEventIDs.P001_13);
					forward(forwardWeb, forward, shareModel);
					break;
				case R.id.iv_right_right:
					mobOnEvent(STEventIDs.P001_14);
					forward(forwardWeb, forward, shareModel);
					break;
				default:
					break;
			}
		}
	};
}
