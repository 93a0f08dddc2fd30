/*
 * Serves a fixed list of pre-built views to a ViewPager, with one title per page. Pages are never
 * created or inflated here. instantiateItem adds the given view to the container and returns that
 * same view as the page key. That is why isViewFromObject compares by identity and destroyItem
 * only removes the view.
 */
package com.seldafen.haitao.tab.home.view.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 首页精选列表标题与内容绑定
 */

public class TabPageAdapter extends PagerAdapter {

    private List<? extends View> pages;
    private String[] tabTitles;

    public TabPageAdapter(List<? extends View> pages, String[] tabTitles) {
        this.pages = pages;
        this.tabTitles = tabTitles;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are read by position, so the array needs at least as many entries as there are
        // pages.
        return tabTitles[position];
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = pages.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
