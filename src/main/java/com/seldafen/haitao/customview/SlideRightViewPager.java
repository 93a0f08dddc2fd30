package com.seldafen.haitao.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * @className：支持右滑返回的 ViewPager
 * On the first page a drag to the right has no page to go to, so the pager leaves it alone and
 * the activity's swipe-right-to-close can take it. Every other drag pages as usual.
 **/
public class SlideRightViewPager extends ViewPager {

    private float downX;
    private float downY;

    public SlideRightViewPager(Context context) {
        super(context);
    }

    public SlideRightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isSlideRightOnFirstPage(ev)) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isSlideRightOnFirstPage(ev)) {
            return false;
        }
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean isSlideRightOnFirstPage(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                return getCurrentItem() == 0 && dx > 0 && dx > Math.abs(ev.getY() - downY);
            default:
                return false;
        }
    }
}
