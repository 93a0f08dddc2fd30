/*
 * Shows a titled recommendation module whose items are split into pages of eight. Each page is a
 * four-column RecyclerView inside a ViewPager, with an indicator shown only when there are two or
 * more pages. setData stores the item list in a field and then calls updateData, which reads that
 * field to build the pages and size the pager. setType selects which analytics event an item click
 * logs before forwarding. The "more" text forwards using the MMoreEntity kept in its tag.
 */
package com.seldafen.haitao.tab.home.view.layout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.RecyclerGridLayoutManager;
import com.seldafen.haitao.customview.banner.IndicatorView;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.model.MHomeModelEntity;
import com.seldafen.haitao.tab.home.model.MMoreEntity;
import com.seldafen.haitao.tab.home.view.adapter.HomeModelBase;
import com.seldafen.haitao.util.STEventIDs;
import com.seldafen.haitao.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class Model1032Layout extends LinearLayout implements HomeModelBase {

	private TextView textView;
	private CustomTextView tvMore;

	private ViewPager viewPager;
	private IndicatorView indicatorView;

	/**
	 * Holds one page view per chunk of eight items. It is rebuilt on every update and read by the
	 * pager adapter by position.
	 */
	private List<View> viewList = new ArrayList<>();
	/**
	 * Null until the first setData. updateData works from this field rather than from its
	 * argument's list.
	 */
	private List<MHomeItemEntity> data = null;

	/**
	 * A value of 1 makes item clicks log P001_76; any other value, including the default 0, logs
	 * P041_05.
	 */
	private int type;

	public Model1032Layout(Context context) {
		super(context);
		initViews(context);
	}

	public Model1032Layout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		setMinimumWidth(AppConfig.getWidth());
		setBackgroundColor(ContextCompat.getColor(context, R.color.white));
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.home_hot_recommend_view1, this, true);
		textView = findViewById(R.id.tv_hot_recommend);
		tvMore = findViewById(R.id.tv_more);
		viewPager = findViewById(R.id.vp_view_hot_recommend);

		indicatorView = findViewById(R.id.indicator1);
		indicatorView.setMargin(AppConfig.dp2px(3));
		// 去查看全部的点击事件
		tvMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MMoreEntity more = (MMoreEntity) v.getTag();
				// The tag is set only by updateData, and only when the more entity has a non-empty
				// forward web, so earlier clicks do nothing. An entity flagged defaultInit is
				// ignored as well.
				if (more != null && !more.defaultInit) {
					SecondForwardHelper.forward(v.getContext(), more.getForwardWeb(), more.getForwardUrl(),
							more.getShare());
				}
			}
		});
	}

	private void updateData(MHomeModelEntity data) {
		// Depends on setData having assigned the field just before this call.
		if (this.data == null || this.data.isEmpty()) {
			return;
		}
		// Title and more-link are overwritten only when they have content, so a module without
		// them keeps the text from an earlier bind or from the layout.
		if (!TextUtils.isEmpty(data.getTitle())) {
			textView.setText(data.getTitle());
		}
		MMoreEntity more = data.getMore();
		if (!TextUtils.isEmpty(more.getForwardWeb())) {
			tvMore.setText(more.getForwardTitle());
			tvMore.setTag(more);
		}

		viewList.clear();
		// Splits the items into pages of eight. For example, 19 items give subList ranges 0–8,
		// 8–16 and 16–19, which makes pages of 8, 8 and 3.
		for (int i = 0; i < this.data.size(); i += 8) {
			viewList.add(getRecyclerView(this.data.subList(i, Math.min(i + 8, this.data.size()))));
		}

		// Checked over the whole list, so every page shares one pager height.
		Boolean anySubtitle = hasSubtitle(this.data);
		LinearLayout.LayoutParams layoutParams = (LayoutParams) viewPager.getLayoutParams();
		// More than four items means two rows of four, so the pager gets twice the row height. A
		// row is 110 dp with any subtitle and 90 dp without, so 6 items with subtitles give 220
		// dp.
		if (this.data.size() > 4) {
			if (anySubtitle) {
				layoutParams.height = 2 * AppConfig.dp2px(110);
			} else {
				layoutParams.height = 2 * AppConfig.dp2px(90);
			}
		} else {
			if (anySubtitle) {
				layoutParams.height = AppConfig.dp2px(110);
			} else {
				layoutParams.height = AppConfig.dp2px(90);
			}
		}

		layoutParams.bottomMargin = AppConfig.dp2px(10);
		layoutParams.topMargin = AppConfig.dp2px(10);

		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return viewList == null ? 0 : viewList.size();
			}

			@Override
			public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
				return view == o;
			}

			@Override
			public int getItemPosition(@NonNull Object object) {
				// POSITION_NONE makes the pager treat every existing page as removed whenever the
				// adapter reports a change, so pages are re-added rather than kept.
				return POSITION_NONE;
			}

			@NonNull
			@Override
			public Object instantiateItem(@NonNull ViewGroup container, int position) {
				// Adds the prebuilt page instead of creating one, so a page must be removed by
				// destroyItem before it can be added again.
				View view = viewList.get(position);
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
				container.removeView((View) object);
			}
		});
		// A limit equal to the page count keeps every page attached, so the prebuilt pages are not
		// repeatedly removed and re-added while swiping.
		viewPager.setOffscreenPageLimit(viewList.size());
		if (viewList.size() > 1) {
			indicatorView.setVisibility(VISIBLE);
			indicatorView.setViewPager(viewPager);
		} else {
			indicatorView.setVisibility(GONE);
		}
	}

	/**
	 * 获取RecyclerView
	 *
	 * @param moreEntities 具体实体类
	 * @return 返回RecyclerView
	 */
	private RecyclerView getRecyclerView(List<MHomeItemEntity> moreEntities) {
		RecyclerView view = new RecyclerView(getContext());
		view.setLayoutManager(new RecyclerGridLayoutManager(getContext(), 4));
		// Subtitles are checked per page here, while the pager height uses the whole list.
		Model1032Adapter adapter = new Model1032Adapter(hasSubtitle(moreEntities));
		view.setAdapter(adapter);
		adapter.setNewData(moreEntities);
		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
				MHomeItemEntity item = adapter.getItem(position);
				if (item != null) {
					// The type is read at click time, so calling setType after setData still takes
					// effect.
					if (type == 1) {
						AppGlobal.getInstance().mobOnEvent(STEventIDs.P001_76);
					} else {
						AppGlobal.getInstance().mobOnEvent(STEventIDs.P041_05);
					}
					SecondForwardHelper.forward(view.getContext(), item.getForwardWeb(), item.getForwardUrl(),
							item.getShare());
				}
			}
		});
		return view;
	}

	@Override
	public void setData(boolean hasMargin, int marginBottom, MHomeModelEntity data) {
		if (data == null || data.getData() == null || data.getData().isEmpty()) {
			return;
		}
		if (hasMargin) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			int bottom = marginBottom > 0 ? marginBottom : AppConfig.dp2px(8);
			layoutParams.setMargins(0, 0, 0, bottom);
			setLayoutParams(layoutParams);
		}
		// Must be assigned before updateData, which reads this field rather than its argument's
		// list.
		this.data = data.getData();
		updateData(data);
	}

	public Model1032Layout setType(int type) {
		this.type = type;
		return this;
	}

	/**
	 * 检测实体类是否带有副标题
	 *
	 * @param moreEntities 具体实体类
	 * @return 是否带有副标题
	 */
	public static Boolean hasSubtitle(List<MHomeItemEntity> moreEntities) {
		boolean ret = false;
		// Keeps scanning after a match. An empty list returns false.
		for (int i = 0; i < moreEntities.size(); i++) {
			if (!Utils.isNull(moreEntities.get(i).getSubtitle())) {
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * RecyclerView适配器
	 */
	static class Model1032Adapter extends BaseQuickAdapter<MHomeItemEntity, BaseViewHolder> {

		/**
		 * 传入一个是否默认有副标题布局的变量
		 */
		private boolean hasSubtitle;

		Model1032Adapter(boolean hasSubtitle) {
			super(R.layout.home_hot_recommend_item_view1);
			this.hasSubtitle = hasSubtitle;
		}

		@Override
		protected void convert(@NonNull BaseViewHolder helper, MHomeItemEntity item) {
			helper.setText(R.id.tv_name, item.getTitle());
			// On a page with any subtitle, items without one use setVisible with false, which
			// keeps each cell the same height. On a page with none, setGone removes the line.
			if (!Utils.isNull(item.getSubtitle())) {
				helper.setText(R.id.tv_discount, item.getSubtitle());
				if (hasSubtitle) {
					helper.setVisible(R.id.tv_discount, true);
				} else {
					helper.setGone(R.id.tv_discount, true);
				}
			} else {
				if (hasSubtitle) {
					helper.setVisible(R.id.tv_discount, false);
				} else {
					helper.setGone(R.id.tv_discount, false);
				}
			}
			// Loaded through the application context, so the request is not tied to this page's
			// lifecycle. DiskCacheStrategy.ALL caches both the source and the transformed bitmap.
			Glide.with(AppGlobal.getAppContext())
					.load(item.getImageUrl())
					.asBitmap()
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into((ImageView) helper.getView(R.id.iv_logo));
		}
	}
}
