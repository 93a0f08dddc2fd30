/*
 * Restricts WithTitleViewPagerAdapter to CustomRecyclerView pages; paging and titles come from the
 * base class.
 */
package com.seldafen.haitao.customview.pager;

import com.seldafen.haitao.customview.recyclerview.CustomRecyclerView;

import java.util.List;

/**
 * @className：带标题的列表页（积分明细）适配器
 **/
public class WithTitleViewPagerRecyclerAdapter extends WithTitleViewPagerAdapter {

    public WithTitleViewPagerRecyclerAdapter(List<CustomRecyclerView> views, String[] titles) {
        super(views, titles);
    }
}
