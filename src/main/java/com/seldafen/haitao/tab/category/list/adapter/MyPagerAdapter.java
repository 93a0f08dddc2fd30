package com.seldafen.haitao.tab.category.list.adapter;

import android.view.View;

import com.seldafen.haitao.customview.pager.WithTitleViewPagerAdapter;

import java.util.List;

/**
 * View pages without titles: page i is views.get(i).
 */
public class MyPagerAdapter extends WithTitleViewPagerAdapter {

    public MyPagerAdapter(List<View> views) {
        super(views, null);
    }
}
