/*
 * Pager adapter that serves a fixed list of fragments, with the tab title for each page taken from
 * a parallel list by the same position.
 */
package com.seldafen.haitao.tab.topic.community;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 带滚动的Tab
 */
public class TabScrollFragmentAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;
    private final List<String> titles;

    public TabScrollFragmentAdapter(List<Fragment> fragments, List<String> titles, FragmentManager fm) {
        // With this behavior only the fragment of the current page reaches the resumed state,
        // while off-screen pages stop at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // A null fragment list gives a pager with zero pages.
        return fragments == null ? 0 : fragments.size();
    }

    @NotNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles list must have at least as many entries as fragments, since it is read at the
        // same positions.
        return titles.get(position);
    }
}
