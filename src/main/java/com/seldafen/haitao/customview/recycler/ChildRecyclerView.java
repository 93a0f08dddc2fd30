package com.seldafen.haitao.customview.recycler;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 嵌在 ParentRecyclerView 底部的列表
 * Its drags are offered to the ParentRecyclerView above it through nested scrolling, so the two
 * lists scroll as one (see ParentRecyclerView).
 */
public class ChildRecyclerView extends RecyclerView {

    public ChildRecyclerView(Context context) {
        this(context, null);
    }

    public ChildRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(true);
    }
}
