package com.seldafen.haitao.customview.recyclerview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.customview.RecyclerGridLayoutManager;

/**
 * @className：项目通用的 RecyclerView
 * initLinearViews / initGridViews set the layout. While setRefreshing(true) is in force the
 * list takes no touches, so no row is tapped or dragged while its data is being replaced.
 **/
public class CustomRecyclerView extends RecyclerView {

    private boolean refreshing;

    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A list in the given orientation, RecyclerView.HORIZONTAL (0) or VERTICAL (1).
     */
    public void initLinearViews(int orientation) {
        setLayoutManager(new LinearLayoutManager(getContext(), orientation, false));
    }

    /**
     * A vertical grid with spanCount columns. Call it before setAdapter, so a header or footer of
     * CustomRecyclerAdapter takes a full row.
     */
    public void initGridViews(int spanCount) {
        setLayoutManager(new RecyclerGridLayoutManager(getContext(), spanCount));
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return refreshing || super.onInterceptTouchEvent(e);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return refreshing || super.onTouchEvent(e);
    }
}
