/*
 * Pages and titles come straight from the two lists given, held without copying; a null fragment
 * list means no pages and a missing title means null.
 */
package com.seldafen.haitao.customview.pager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * @className：带标题的 Fragment 页面适配器
 * Page i is fragments.get(i), titled titles.get(i). Pages get the user-visible hint when shown,
 * which the lazy-loading fragments listen for.
 **/
public class WithTitleFragmentPagerAdapter extends FragmentPagerAdapter {

    private final List<? extends Fragment> fragments;
    private final List<String> titles;

    @SuppressWarnings("deprecation")
    public WithTitleFragmentPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only for positions its FragmentManager holds no fragment
        // for yet, so later list changes do not replace pages already created.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles != null && position < titles.size() ? titles.get(position) : null;
    }
}
