/*
 * Restricts WithTitleViewPagerAdapter to CVArticleListLayout pages; paging and titles come from
 * the base class.
 */
package com.seldafen.haitao.customview.pager;

import com.seldafen.haitao.tab.home.view.explosivegoods.CVArticleListLayout;

import java.util.List;

/**
 * @className：带标题的文章列表（爆款好物的文章分类页）适配器
 **/
public class WithTitleViewPagerCVARAdapter extends WithTitleViewPagerAdapter {

    public WithTitleViewPagerCVARAdapter(List<CVArticleListLayout> views, String[] titles) {
        super(views, titles);
    }
}
