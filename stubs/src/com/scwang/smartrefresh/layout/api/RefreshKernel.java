/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api.RefreshKernel), which no
 * registry serves: what a header or footer may ask of the layout that holds it.
 */
package com.scwang.smartrefresh.layout.api;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

public interface RefreshKernel {

    /** Fills the space the header (or footer) opens with a colour; 0 fills nothing. */
    void requestDrawBackgroundFor(@NonNull RefreshInternal internal, @ColorInt int backgroundColor);
}
