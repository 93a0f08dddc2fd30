/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider),
 * which no registry serves: tells the layout whether its content sits at the top or the bottom.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface ScrollBoundaryDecider {

    /** True when a pull down on content may start a refresh. */
    boolean canRefresh(View content);

    /** True when a pull up on content may start a load-more. */
    boolean canLoadMore(View content);
}
