package com.seldafen.haitao.swipeback;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the application's live activities in creation order. AppGlobal registers one in onCreate;
 * the newest registered one answers getPreviousActivity.
 */
public class ActivityLifecycleHelper implements Application.ActivityLifecycleCallbacks {

    private static ActivityLifecycleHelper current;
    private final List<Activity> activities = new ArrayList<>();

    public ActivityLifecycleHelper() {
        current = this;
    }

    /**
     * The activity created just before the newest one, or null when there is none.
     */
    public static Activity getPreviousActivity() {
        if (current == null || current.activities.size() < 2) {
            return null;
        }
        return current.activities.get(current.activities.size() - 2);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
