/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api.RefreshInternal), which no
 * registry serves: a header or footer view. A child of SmartRefreshLayout that implements it is its
 * header when it comes before the content view and its footer when it comes after.
 */
package com.scwang.smartrefresh.layout.api;

import androidx.annotation.NonNull;

public interface RefreshInternal {

    /** Called once the layout has measured the view, with its height and the furthest drag. */
    void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight);

    /** The user let go beyond the view's height, so a refresh or load-more starts. */
    void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight);

    /** The refresh or load-more has started. */
    void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight);

    /** The refresh or load-more has finished; returns how many ms the view stays open. */
    int onFinish(@NonNull RefreshLayout refreshLayout, boolean success);
}
