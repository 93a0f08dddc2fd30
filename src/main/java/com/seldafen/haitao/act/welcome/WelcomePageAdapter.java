/*
 * Pages a fixed list of prebuilt views. Each view is added to the pager when its page is created,
 * removed when the page is destroyed, and used as its own page key.
 */
package com.seldafen.haitao.act.welcome;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class WelcomePageAdapter extends PagerAdapter {
    private List<View> mListViews;

    public WelcomePageAdapter(List<View> mListViews) {
        this.mListViews = mListViews;// 构造方法,参数是页面的集合
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(mListViews.get(position));// 删除页卡
    }

    @Override
    public int getCount() {
        // A null list counts as no pages.
        return null == mListViews ? 0 : mListViews.size();// 返回页卡的数量
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inserted at child index 0; the returned view is the key that isViewFromObject matches by
        // identity.
        container.addView(mListViews.get(position), 0);// 添加页卡
        return mListViews.get(position);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
