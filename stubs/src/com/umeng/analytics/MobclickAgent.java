/*
 * Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): the served SDK's classes fail
 * JVM verification under Robolectric, and nothing is reported here, so every call is accepted and
 * changes nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onEvent(Context context, String eventId) {
    }
}
