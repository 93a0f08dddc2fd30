/*
 * Builds a two-page ViewPager with a tab strip: the first page is a SortFragment that gets the
 * stored FragmentData, and the second is a BrandsFragment. The selected page is kept in
 * currentPosition. setFragmentData may set it before the views exist, and initData then applies it
 * when it builds the pager. A later call to setFragmentData posts the page switch instead.
 * onDestroyView resets the position to 0, so a rebuilt view opens on the first page unless
 * setFragmentData runs again.
 */
package com.seldafen.haitao.tab.category;

import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.seldafen.haitao.R;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.base.BaseFragment;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.base.FragmentData;
import com.seldafen.haitao.customview.pager.WithTitleFragmentPagerAdapter;
import com.seldafen.haitao.tab.category.brands.BrandsFragment;
import com.seldafen.haitao.tab.category.sort.SortFragment;
import com.seldafen.haitao.util.STEventIDs;
import com.seldafen.haitao.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends BaseFragment<EmptyPresenter> {
    ViewPager viewPager;
    TabLayout tabLayout;
    private List<BaseFragment> fragmentList;
    private int currentPosition = 0;
    private FragmentData fragmentData;

    @Override
    protected void initData() {
        findViewById(R.id.status_bar)
                .getLayoutParams().height = AppConfig.getStatusBarHeight();
        tabLayout = (TabLayout) findViewById(R.id.pagerSlidingStrip);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        // The order of the two lists must match, because the adapter pairs each fragment with the
        // title at the same index.
        fragmentList = new ArrayList<>();
        List<String> titleList = new ArrayList<>();

        SortFragment fragment = new SortFragment();
        fragment.setFragmentData(fragmentData);
        titleList.add("分类");
        fragmentList.add(fragment);
        titleList.add("品牌");
        fragmentList.add(new BrandsFragment());
        // The limit is above the page count of two, so neither page is destroyed when the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new WithTitleFragmentPagerAdapter(
                getChildFragmentManager(), fragmentList, titleList));
        // This applies any position that setFragmentData stored before the view was built, or 0
        // otherwise.
        viewPager.setCurrentItem(currentPosition);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                AppConfig.getWidth() / 2, AppConfig.dp2px(40.0F));
        params.gravity = Gravity.CENTER_HORIZONTAL;

        // The tabs take their text from the adapter's page titles, so they come from titleList.
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                currentPosition = i;
                // Index 0 is the sort page and index 1 the brands page, and each reports its own
                // event.
                if (i == 0) {
                    AppGlobal.getInstance().mobOnEvent(STEventIDs.P002_02);
                } else if (1 == i) {
                    AppGlobal.getInstance().mobOnEvent(STEventIDs.P002_04);
                }
                // Switching pages hides the keyboard, which the brands page's search field may
                // have opened.
                Utils.hideSoftInput(viewPager);
            }
        });
    }

    @Override
    public void onDestroyView() {
        currentPosition = 0;
        super.onDestroyView();
    }

    @Override
    public void setFragmentData(FragmentData fragmentData) {
        // The index chooses the page: for example, an index of 1 opens the brands page.
        currentPosition = (int) fragmentData.getIndex();
        this.fragmentData = fragmentData;
        // The data goes to the child at the chosen index, and only once initData has built the
        // list.
        if (fragmentList != null && fragmentList.get(currentPosition) != null) {
            fragmentList.get(currentPosition).setFragmentData(fragmentData);
        }
        if (viewPager != null) {
            // The switch is deferred to the view's message queue, and the runnable reads
            // currentPosition when it runs, so the value from the latest call is used.
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    viewPager.setCurrentItem(currentPosition);
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fm_sort;
    }
}
