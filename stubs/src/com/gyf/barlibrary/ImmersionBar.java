/*
 * Stand-in for ImmersionBar 2.x (com.gyf.barlibrary.ImmersionBar), which no registry serves: it
 * hands each call on to the served ImmersionBar 3.x (com.gyf.immersionbar.ImmersionBar). 3.x
 * releases its state by itself when the activity is destroyed, so destroy() has nothing to do.
 */
package com.gyf.barlibrary;

import android.app.Activity;

import androidx.annotation.ColorRes;

public class ImmersionBar {

    private final Activity activity;
    private com.gyf.immersionbar.ImmersionBar bar;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /** The 3.x bar is only made once a setting is given, so destroy() does not make one. */
    private com.gyf.immersionbar.ImmersionBar bar() {
        if (bar == null) {
            bar = com.gyf.immersionbar.ImmersionBar.with(activity);
        }
        return bar;
    }

    public ImmersionBar statusBarColor(@ColorRes int statusBarColor) {
        bar().statusBarColor(statusBarColor);
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        bar().statusBarDarkFont(isDarkFont);
        return this;
    }

    public ImmersionBar navigationBarColor(@ColorRes int navigationBarColor) {
        bar().navigationBarColor(navigationBarColor);
        return this;
    }

    public ImmersionBar autoNavigationBarDarkModeEnable(boolean isEnable, float navigationDarkModeAlpha) {
        bar().autoNavigationBarDarkModeEnable(isEnable, navigationDarkModeAlpha);
        return this;
    }

    public void init() {
        bar().init();
    }

    public void destroy() {
    }
}
