/*
 * Holds the settings of one tab: its title, a state-list icon, the fragment it shows, a name for
 * the red badge, and flags for double-tap refresh and a transparent status bar. Every field has a
 * setter, so any of these can change after the tab is built.
 */
package com.seldafen.haitao.act;

import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

import com.seldafen.haitao.base.BaseFragment;

public class TabFragment {
    private StateListDrawable stateListDrawable;
    private BaseFragment fragment;
    /**
     * showRedName drives the badge, and tabName is the visible label.
     */
    private String showRedName, tabName;
    private boolean doubleClickRefresh, statusBarTransparent;

    /**
     * This constructor leaves statusBarTransparent at its default of false, so the tab keeps an
     * opaque status bar unless it is set later.
     */
    public TabFragment(String tabName, StateListDrawable stateListDrawable, BaseFragment fragment, String showRedName, boolean doubleClickRefresh) {
        this.tabName = tabName;
        this.stateListDrawable = stateListDrawable;
        this.fragment = fragment;
        this.showRedName = showRedName;
        this.doubleClickRefresh = doubleClickRefresh;
    }

    /**
     * Same fields as the five-argument constructor, plus an explicit status bar flag.
     */
    public TabFragment(String tabName, StateListDrawable stateListDrawable, BaseFragment fragment, String showRedName, boolean doubleClickRefresh, boolean statusBarTransparent) {
        this.tabName = tabName;
        this.stateListDrawable = stateListDrawable;
        this.fragment = fragment;
        this.showRedName = showRedName;
        this.doubleClickRefresh = doubleClickRefresh;
        this.statusBarTransparent = statusBarTransparent;
    }

    public BaseFragment getFragment() {
        return fragment;
    }

    public String getShowRedName() {
        return showRedName;
    }

    public StateListDrawable getStateListDrawable() {
        return stateListDrawable;
    }

    public String getTabName() {
        return tabName;
    }

    public boolean isDoubleClickRefresh() {
        return doubleClickRefresh;
    }

    public boolean isShowRed() {
        // The badge state is not stored separately. A null or "" name gives false, and any other
        // text such as "cart" gives true, so setShowRedName(null) hides the badge.
        return !TextUtils.isEmpty(showRedName);
    }

    public boolean isStatusBarTransparent() {
        return statusBarTransparent;
    }

    public void setDoubleClickRefresh(boolean doubleClickRefresh) {
        this.doubleClickRefresh = doubleClickRefresh;
    }

    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public void setShowRedName(String showRedName) {
        this.showRedName = showRedName;
    }

    public void setStateListDrawable(StateListDrawable stateListDrawable) {
        this.stateListDrawable = stateListDrawable;
    }

    public void setStatusBarTransparent(boolean statusBarTransparent) {
        this.statusBarTransparent = statusBarTransparent;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }
}
