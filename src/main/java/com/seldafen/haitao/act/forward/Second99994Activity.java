/*
 * Hosts two fragment pages, ProductFragment and ChinaFragment, in a pager linked to a TabLayout.
 * initData builds one argument Bundle from the intent extras, gives the same Bundle to both
 * fragments, fills the index-aligned fragments and pagerTitle lists, then wires the adapter and
 * the tabs. setChina and setShare are public entry points that reveal the tab row and line, or set
 * up the right-hand button. onDestroy releases both lists through freeMemory.
 */
package com.seldafen.haitao.act.forward;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.seldafen.haitao.R;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.customview.CustomViewPager;
import com.seldafen.haitao.tab.category.list.ChinaFragment;
import com.seldafen.haitao.tab.category.list.product.ProductFragment;
import com.seldafen.haitao.tab.home.model.MCategoryEntity;
import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel;

import java.util.ArrayList;
import java.util.List;

public class Second99994Activity extends BaseActivity<EmptyPresenter> {

    private TabLayout tabLayout;
    private CustomViewPager viewPager;
    private View viewLine;
    private List<Fragment> fragments;
    private List<String> pagerTitle;

    private ProductFragment productFragment;
    private ChinaFragment chinaFragment;


    /**
     * After this, getCount reports 0 because it checks fragments for null. getPageTitle does not
     * check pagerTitle.
     */
    private void freeMemory() {
        if(fragments != null){
            fragments.clear();
            fragments = null;
        }
        if(pagerTitle != null){
            pagerTitle.clear();
            pagerTitle = null;
        }
    }

    /**
     * Copies six intent extras into fragment arguments. The brandId extra is stored under the key
     * brandIds, and any missing extra is stored as null.
     */
    public Bundle getBundle(Intent intent){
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
        initViews();
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        setTitleWithBack(title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActManager.instance().popActivity();
            }
        });

        fragments = new ArrayList<>();
        productFragment = new ProductFragment();
        chinaFragment = new ChinaFragment();

        // A single Bundle instance is shared by both fragments.
        Bundle bundle = getBundle(intent);
        productFragment.setArguments(bundle);
        chinaFragment.setArguments(bundle);
        //添加Fragment到List集合里面
        fragments.add(productFragment);
        fragments.add(chinaFragment);
        // Titles must stay in the same order as fragments: index 0 is ProductFragment, index 1 is
        // ChinaFragment.
        pagerTitle = new ArrayList<>();
        pagerTitle.add("跨境");
        pagerTitle.add("国内");

        viewPager = (CustomViewPager) findViewById(R.id.view_pager);
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments == null ? 0 : fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                // position is expected to be below getCount, so it is within both lists.
                return fragments.get(position);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                //默认下标从0开始
                return pagerTitle.get(position);
            }
        };
        // The adapter is set before the tabs are linked, so the tabs are built from its two
        // titles.
        viewPager.setAdapter(fragmentPagerAdapter);//给ViewPager添加适配器
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewLine = findViewById(R.id.view_line);
        //将TabLayout和ViewPager关联起来
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_second_99994;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        freeMemory();
    }


    /**
     * list is not used. Nothing happens before initData has assigned tabLayout.
     */
    public void setChina(List<MCategoryEntity> list) {
        if (tabLayout != null) {
            tabLayout.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With a null model, the right button is only made visible; no click listener is set here.
     */
    public void setShare(ShareModel shareModel) {
        if (shareModel != null) {
            setShareButton(shareModel);
        } else {
            getRightButton().setVisibility(View.VISIBLE);
        }
    }
}
