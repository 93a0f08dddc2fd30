/*
 * Restricts WithTitleViewPagerAdapter to CVExplosiveGoodsListLayout pages; paging and titles come
 * from the base class.
 */
package com.seldafen.haitao.customview.pager;

import com.seldafen.haitao.tab.home.view.explosivegoods.CVExplosiveGoodsListLayout;

import java.util.List;

/**
 * @className：带标题的商品列表（爆款好物的商品分类页）适配器
 **/
public class WithTitleViewPagerCVEGAdapter extends WithTitleViewPagerAdapter {

    public WithTitleViewPagerCVEGAdapter(List<CVExplosiveGoodsListLayout> views, String[] titles) {
        super(views, titles);
    }
}
