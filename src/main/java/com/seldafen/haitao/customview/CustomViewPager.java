/*
 * A ViewPager whose swipe paging can be switched off, either by the XML attribute isCanScroll
 * (true when absent) or by setCanScroll. When paging is off, touch interception and touch handling
 * both report false, so events pass to child views and dragging does not move pages.
 */
package com.seldafen.haitao.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.seldafen.haitao.R;

/**
 * @className：自定义ViewPager
 **/
public class CustomViewPager extends ViewPager {

    //是否可以进行滑动
    private boolean isCanScroll;

    public CustomViewPager(Context context) {
        this(context, null);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomViewPager);
        // Paging defaults to true when the attribute is not set.
        isCanScroll = a.getBoolean(R.styleable.CustomViewPager_isCanScroll, true);
        a.recycle();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // The && short-circuits: when paging is off, super is never called. An
            // IllegalArgumentException from super is printed and treated as not intercepted.
            return isCanScroll && super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 表示处理touch事件，如果返回false表示开始传递给子view处理，如果为true那么表示拦截
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // Same gate as interception; returning false here leaves the touch unconsumed by the
            // pager.
            return isCanScroll && super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    /**
     * 设置其是否能滚动
     */
    public void setCanScroll(boolean isCanScroll) {
        // The flag only gates the two touch methods, so ViewPager.setCurrentItem still changes
        // pages while swiping is off.
        this.isCanScroll = isCanScroll;
    }
}
