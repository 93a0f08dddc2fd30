/*
 * Makes a ViewPager take the height of its current page rather than the parent's full size.
 * onMeasure measures the child at the current item's index and sizes the pager to it within the
 * parent's limits. The two-argument constructor requests a new layout on every page selection, so
 * the height follows the selected page.
 */
package com.seldafen.haitao.tab.home.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager高度自适应
 */
public class AutoHeightViewPager extends ViewPager {

    private static final String TAG = "AutofitViewPager";

    public AutoHeightViewPager(Context context) {
        super(context);
    }

    public AutoHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor, which is used when inflating from XML, registers the relayout
        // listener.
        this.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            // 重新定位高度
            public void onPageSelected(int arg0) {
                requestLayout();
            }
        });
    }

    /**
     * EXACTLY keeps the parent's size, and AT_MOST caps the child's height: a limit of 500 with a
     * child of 320 gives 320, and a child of 800 gives 500. UNSPECIFIED uses the child's height,
     * and with no child the result is 0 unless the mode is EXACTLY.
     */
    private int measureHeight(int measureSpec, View view) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = (view != null) ? view.getMeasuredHeight() : 0;
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.d(TAG, "onMeasure");
        View child = this.getChildAt(this.getCurrentItem());
        if (child != null) {
            // The child is measured again with the pager's own specs, so its measured height
            // matches the current width.
            child.measure(widthMeasureSpec, heightMeasureSpec);
        }
        int height = measureHeight(heightMeasureSpec, child);
        setMeasuredDimension(getMeasuredWidth(), height);
    }
}
