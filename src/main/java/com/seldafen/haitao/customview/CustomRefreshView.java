package com.seldafen.haitao.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * @className：下拉刷新、上拉加载布局
 * The app's pull-to-refresh container; the header it shows (MyInternal) is set in the layouts.
 **/
public class CustomRefreshView extends SmartRefreshLayout {

    public CustomRefreshView(Context context) {
        super(context);
    }

    public CustomRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
