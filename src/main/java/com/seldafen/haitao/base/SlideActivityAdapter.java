/*
 * Lets the swipe-back code reach the activity beneath the current one by asking
 * ActivityLifecycleHelper, the helper AppGlobal registers for activity callbacks.
 */
package com.seldafen.haitao.base;

import android.app.Activity;

import com.seldafen.haitao.swipeback.ActivityLifecycleHelper;
import com.seldafen.haitao.swipeback.SlideActivityCallback;

/**
 * Gives SwipeBackHelper the activity below the current one.
 */
public class SlideActivityAdapter implements SlideActivityCallback {

    @Override
    public Activity getPreviousActivity() {
        return ActivityLifecycleHelper.getPreviousActivity();
    }
}
