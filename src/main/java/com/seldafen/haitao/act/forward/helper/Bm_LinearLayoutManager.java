/*
 * Linear layout manager whose only change is that smoothScrollToPosition runs the scroll with a
 * Bm_LinearSmoothScroller instead of the default scroller; the constructors pass straight through
 * to LinearLayoutManager.
 */
package com.seldafen.haitao.act.forward.helper;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class Bm_LinearLayoutManager extends LinearLayoutManager {

    /**
     * A new scroller is created on each call, aimed at position, and handed to startSmoothScroll.
     */
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        Bm_LinearSmoothScroller smoothScroller = new Bm_LinearSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    public Bm_LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public Bm_LinearLayoutManager(Context context) {
        super(context);
    }

    public Bm_LinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
