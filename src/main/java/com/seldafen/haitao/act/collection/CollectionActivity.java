/*
 * Hosts the collections screen: two pages, products and content, in a swipeable pager linked to a
 * tab strip, plus a back button and an edit toggle. The product page is loaded once when the tabs
 * are built and afterwards reloads through its own gestures. The content page is asked to reload
 * each time it becomes selected. The edit toggle flips isEditor, passes it to the product page,
 * and is visible only while the first page is current.
 */
package com.seldafen.haitao.act.collection;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.seldafen.haitao.R;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.SlideRightViewPager;
import com.seldafen.haitao.customview.pager.WithTitleViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏列表
 */
public class CollectionActivity extends BaseActivity<EmptyPresenter> {
    private  SlideRightViewPager llTabRoot;
    List<String> tabTitles;
    List<View> tabViews;
    private CustomTextView tvEditor;//编辑
    private boolean isEditor=false;//是否进入编辑状态
    private TabLayout tabLayout;
    private CVCollectionProduct collectionProduct;
    private CVCollectionContent collectionContent;
    /**
     * Index of the shown page: 0 is products and 1 is content, matching the order in which
     * tabViews is filled.
     */
    private int curTabIndex=0;

    /**
     * 设置选项卡ViewPager,TAB
     */
    private void setTabViewPager(){
        tabTitles=new ArrayList<>();
        tabTitles.add("商品");
        tabTitles.add("内容");
        tabViews=new ArrayList<>();
        collectionProduct=new CVCollectionProduct(this);
        collectionContent=new CVCollectionContent(this);
        tabViews.add(collectionProduct);
        tabViews.add(collectionContent);
        // With two pages, a limit of 2 keeps both views attached, so switching never rebuilds
        // either one.
        llTabRoot.setOffscreenPageLimit(2);
        WithTitleViewPagerAdapter adapter=new WithTitleViewPagerAdapter(
                tabViews,tabTitles.toArray(new String[tabTitles.size()]));
        llTabRoot.setAdapter(adapter);
        llTabRoot.setCurrentItem(curTabIndex);
        tabLayout.setupWithViewPager(llTabRoot);
        // Only the product page is loaded up front. The content page loads when it is selected.
        collectionProduct.request();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Page 0 shows the edit toggle; any other page hides it and asks the content view
                // to reload.
                curTabIndex=tab.getPosition();
                if (curTabIndex==0) tvEditor.setVisibility(View.VISIBLE);
                else {
                    collectionContent.request();
                    tvEditor.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The product page calls back here when it finds no collected products, which disables the
        // edit toggle.
        collectionProduct.setCheckChangeListener(new CVCollectionProduct.IEditorLlistener() {
            @Override
            public void onCheck() {
                tvEditor.setEnabled(false);
            }
        });
        // Applies the same visibility and loading rule whenever the pager selects a page,
        // including by swiping.
        llTabRoot.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                curTabIndex=position;
                if (curTabIndex==0) tvEditor.setVisibility(View.VISIBLE);
                else{
                    collectionContent.request();
                    tvEditor.setVisibility(View.GONE);
                }
            }
        });


    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_collection;
    }

    @Override
    protected void initData() {
        super.initData();
        supportImmersionBar();
        initView();
    }

    protected void initView() {
        tvEditor=findViewById(R.id.tv_editor);
        findViewById(R.id.img_back).setOnClickListener(onClickListener);
        tvEditor.setOnClickListener(onClickListener);
        tabLayout=findViewById(R.id.tabLayout);
        llTabRoot=findViewById(R.id.ll_tab_root);
        setTabViewPager();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After the base teardown, drops the page and title lists and asks each page view to clear
        // its own data.
        if (tabViews!=null) {
            tabViews.clear();
            tabViews=null;
        }
        if (tabTitles!=null) {
            tabTitles.clear();
            tabTitles=null;
        }
        if (collectionContent!=null)
            collectionContent.freeMemory();
        if (collectionProduct!=null)
            collectionProduct.freeMemory();
    }

    private View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.img_back:
                    ActManager.instance().popActivity();
                    break;
                case R.id.tv_editor:
                    // Each tap flips the mode, switches the label between "完成" and "编辑", and
                    // passes the new mode to the product page, which unticks every entry.
                    isEditor=!isEditor;
                    if (isEditor) tvEditor.setText("完成");
                    else tvEditor.setText("编辑");
                    collectionProduct.setEditor(isEditor);
                    break;
            }
        }
    };

}
