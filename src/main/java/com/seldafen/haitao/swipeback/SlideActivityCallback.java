package com.seldafen.haitao.swipeback;

import android.app.Activity;

/**
 * Tells SwipeBackHelper which activity lies below the one being swiped.
 */
public interface SlideActivityCallback {

    Activity getPreviousActivity();
}
