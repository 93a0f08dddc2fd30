/*
 * Brand zone screen with a collapsing app bar over a pager that starts with a single product page
 * titled 跨境, with the intent's extras passed to it as arguments. The second page, a GrassFragment
 * sharing the same arguments, is only added when setBrand is called. setBrand also shows the brand
 * intro, logs a statistics event when that page is opened and fades the product page's list header
 * as the bar collapses. fragments and pagerTitle are parallel lists read by the pager adapter, and
 * setShare either shows a share button or hides the title bar's right view.
 */
package com.seldafen.haitao.act.forward;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.seldafen.haitao.R;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.customview.CustomViewPager;
import com.seldafen.haitao.tab.category.brands.Second99964Fragment;
import com.seldafen.haitao.tab.category.list.GrassFragment;
import com.seldafen.haitao.tab.category.list.view.CVBrandsIntro;
import com.seldafen.haitao.tab.category.model.DiscoveryBean;
import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel;
import com.seldafen.haitao.util.STEventIDs;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌专区
 */
public class Second99964Activity extends BaseActivity<EmptyPresenter> {

    /**
     * Pager pages. pagerTitle must hold a title at the same index for each entry.
     */
    private List<Fragment> fragments;
    private List<String> pagerTitle;
    private Second99964Fragment productFragment;
    private GrassFragment grassFragment;
    private AppBarLayout appBarLayout;
    private CustomViewPager viewPager;
    private CVBrandsIntro brandsIntro;

    /**
     * Called from onDestroy. The adapter's getCount treats the null list as zero pages.
     */
    private void freeMemory() {
        if (fragments != null) {
            fragments.clear();
            fragments = null;
        }
        if (pagerTitle != null) {
            pagerTitle.clear();
            pagerTitle = null;
        }
    }

    /**
     * 关闭AppBar
     */
    public void collapseBar() {
        appBarLayout.setExpanded(false, true);
    }

    /**
     * Copies the listed intent extras into a new Bundle, storing the "brandId" extra under
     * "brandIds". A missing extra is stored as null.
     */
    public Bundle getBundle(Intent intent) {
        Bundle bundle = new Bundle();
        bundle.putString("classificationIds", intent.getStringExtra("classificationIds"));
        bundle.putString("brandIds", intent.getStringExtra("brandId"));
        bundle.putString("platformIds", intent.getStringExtra("platformIds"));
        bundle.putString("web", intent.getStringExtra("web"));
        bundle.putString("param", intent.getStringExtra("param"));
        bundle.putString("gender", intent.getStringExtra("gender"));
        return bundle;
    }

    @Override
    protected void initData() {
        super.initData();
        initTitleRight();
        AppGlobal.getInstance().mobOnEvent(STEventIDs.Search);
        Intent intent = getIntent();

        initTitle(intent.getStringExtra("title"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActManager.instance().popActivity();
            }
        });
        appBarLayout = findViewById(R.id.app_bar);
        brandsIntro = findViewById(R.id.cv_brands_intro);
        fragments = new ArrayList<>();
        productFragment = new Second99964Fragment();
        // Both pages receive this same Bundle instance as their arguments.
        Bundle bundle = getBundle(intent);
        productFragment.setArguments(bundle);
        fragments.add(productFragment);
        pagerTitle = new ArrayList<>();
        pagerTitle.add("跨境");
        grassFragment = new GrassFragment();
        // Prepared now but kept out of the pager until setBrand adds it.
        grassFragment.setArguments(bundle);
        viewPager = (CustomViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments == null ? 0 : fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return pagerTitle.get(position);
            }
        });

        TabLayout tabLayout = findViewById(R.id.tl_88_tabs);
        tabLayout.setupWithViewPager(viewPager);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // Load more is enabled only while the bar is at least partly collapsed. Offset 0
                // (fully expanded) disables it, and any negative offset enables it.
                if (productFragment.refreshLayout != null) {
                    productFragment.refreshLayout.setEnableLoadMore(i < 0);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        freeMemory();
    }

    /**
     * @param brandBean 品牌数据
     */
    public void setBrand(DiscoveryBean.BrandBean brandBean) {
        // Needs initData to have run, since it uses the views and lists set up there.
        appBarLayout.setVisibility(View.VISIBLE);
        brandsIntro.setVisibility(View.VISIBLE);
        brandsIntro.setData(brandBean);
        //防止显示两次
        if (fragments.size() > 1) return;
        // The guard above returns on any later call, so the page, its title and both listeners
        // below are added only once.
        fragments.add(grassFragment);
        pagerTitle.add("活动/种草");
        PagerAdapter adapter = viewPager.getAdapter();
        // The adapter now reports two pages, and the TabLayout linked by setupWithViewPager gets
        // the second tab.
        if (adapter != null) adapter.notifyDataSetChanged();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 1 is the page added just above.
                if (position == 1) {
                    //仅用统计种草统计
                    AppGlobal.getInstance().mobOnEvent(STEventIDs.P044_07);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int total = appBarLayout.getMeasuredHeight();
                // Before measurement the height is 0, and dividing by it would give an infinite or
                // NaN alpha.
                if (total == 0 || productFragment == null) return;
                // Offset 0 gives alpha 1.0. With a height of 600 px, an offset of -150 gives 1 -
                // 0.25 = 0.75.
                double alpha = verticalOffset * 1.0 / total + 1.0;
                productFragment.updateRecyclerHead(alpha);
            }
        });
    }

    /**
     * A null model hides the title bar's right view instead of showing a share button.
     */
    public void setShare(ShareModel shareModel) {
        if (shareModel != null) {
            setShareButton(shareModel);
        } else {
            getTitleRight().setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_second_99964;
    }
}
