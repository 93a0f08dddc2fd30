/*
 * Leaves onTabUnselected and onTabReselected empty, so a subclass implements only onTabSelected,
 * and tapping the current tab again does nothing.
 */
package com.seldafen.haitao.customview;

import com.google.android.material.tabs.TabLayout;

/**
 * @className：只需实现 onTabSelected 的 TabLayout 监听
 **/
public abstract class SimpleOnTabSelectedListener implements TabLayout.OnTabSelectedListener {

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
