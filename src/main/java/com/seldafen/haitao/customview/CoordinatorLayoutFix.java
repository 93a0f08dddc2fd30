package com.seldafen.haitao.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * @className：修正惯性滑动的 CoordinatorLayout
 * A fling of the list keeps pushing the collapsing header after the finger lifts. A new touch
 * stops the lists inside, so the header stops with them instead of jumping under the finger.
 **/
public class CoordinatorLayoutFix extends CoordinatorLayout {

    public CoordinatorLayoutFix(Context context) {
        super(context);
    }

    public CoordinatorLayoutFix(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            stopScroll(this);
        }
        return super.onInterceptTouchEvent(ev);
    }

    private static void stopScroll(View view) {
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).stopScroll();
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                stopScroll(group.getChildAt(i));
            }
        }
    }
}
