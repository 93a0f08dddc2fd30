/*
 * Shows a horizontal row of dot images, one for each page of a ViewPager's adapter, and moves the
 * highlighted dot as the pager changes page. The setters change size, margin and drawables, return
 * this for chaining, and take effect only on the next setViewPager call, because that call reads
 * them while it builds the dots. setViewPager rebuilds all children, moves the pager to
 * selectIndex, and swaps the page listener from the previously bound pager to the new one.
 */
package com.seldafen.haitao.customview.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.seldafen.haitao.R;

public class IndicatorView extends LinearLayout {

    /**
     * Dot width and height in pixels; initConfig sets it from 8dp.
     */
    private int size;
    /**
     * Margin in pixels placed beside each dot; initConfig sets it from 6dp.
     */
    private int margin;
    /**
     * 当前选中的坐标
     */
    private int selectIndex = 0;
    /**
     * Kept so its listener can be removed when another pager is bound.
     */
    private ViewPager boundPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Drawable resource ids for unselected and selected dots.
     */
    private int normalDrawable = R.drawable.shape_brand_pot_normal;
    private int selectDrawable = R.drawable.shape_brand_pot_select;

    public IndicatorView(Context context) {
        super(context);
        initConfig(context);
    }

    public IndicatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initConfig(context);
    }

    public IndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initConfig(context);
    }

    /**
     * Converts dp to pixels with the current density, and the cast truncates: at density 2.0, 6dp
     * gives 12px and 8dp gives 16px.
     */
    private void initConfig(Context context) {
        setOrientation(HORIZONTAL);
        margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics());
        size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
    }

    /**
     * Value is in raw pixels, not dp.
     */
    public IndicatorView setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    public IndicatorView setNormalDrawable(int normalDrawable) {
        this.normalDrawable = normalDrawable;
        return this;
    }

    public IndicatorView setSelectDrawable(int selectDrawable) {
        this.selectDrawable = selectDrawable;
        return this;
    }

    public IndicatorView setSize(int size) {
        this.size = size;
        return this;
    }

    public void setViewPager(ViewPager viewPager) {
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // With no adapter no dots are built, but the old listener is still swapped for a new one
        // below.
        if (adapter != null) {

            int count = adapter.getCount();
            Context context = getContext();
            // One LayoutParams object is passed to every addView call in the loop below.
            LayoutParams layoutParams = new LayoutParams(size, size);
            layoutParams.leftMargin = margin;

            // The dot at selectIndex gets the selected drawable and every other dot gets the
            // normal one.
            for (int i = 0; i < count; i++) {
                ImageView imageView = new ImageView(context);
                if (i == selectIndex) {
                    imageView.setImageResource(selectDrawable);
                    layoutParams.rightMargin = margin;
                    addView(imageView, layoutParams);
                } else if (i == count - 1) {
                    imageView.setImageResource(normalDrawable);
                    layoutParams.rightMargin = layoutParams.leftMargin = margin;
                    addView(imageView, layoutParams);
                } else {
                    imageView.setImageResource(normalDrawable);
                    layoutParams.leftMargin = margin;
                    addView(imageView, layoutParams);
                }

            }
            // The pager is moved only if selectIndex names an existing page; for example, index 5
            // with 3 pages leaves the current item unchanged.
            if (selectIndex < count) {
                viewPager.setCurrentItem(selectIndex);
            }
        }

        // Detaches the listener from the pager bound before, so that pager no longer drives these
        // dots.
        if (pageChangeListener != null) {
            boundPager.removeOnPageChangeListener(pageChangeListener);
        }
        boundPager = viewPager;
        viewPager.addOnPageChangeListener(pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // getChildAt returns null for an index with no child, for example when no dots
                // were built, so the reset is skipped.
                ImageView previous = (ImageView) getChildAt(selectIndex);
                if (previous != null) {
                    previous.setImageResource(normalDrawable);
                }
                ((ImageView) getChildAt(position)).setImageResource(selectDrawable);
                // Recorded so the next page change knows which dot to reset.
                selectIndex = position;
            }
        });
    }

}
