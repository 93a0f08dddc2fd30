/*
 * Builds a tall tabbed pager for a home section: one tab and one list page per category, plus an
 * optional row of removable filter labels. One setData overload fills CVExplosiveGoodsListLayout
 * pages from a MHomeModelEntity; the other fills CVArticleListLayout pages from a
 * MHomeGoodsItemEntity, label JSON and an event type. In both, only the selected category's page
 * gets the preloaded data, and other pages request their own data with the category param when
 * they are paged to. mCurrentPosition and mListJson are shared between the page-change listener
 * and the label click handlers. setParam must be called before the article overload for its value
 * to reach the pages.
 */
package com.seldafen.haitao.tab.home.view.explosivegoods;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.seldafen.haitao.R;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.SlideRightViewPager;
import com.seldafen.haitao.customview.pager.WithTitleViewPagerCVARAdapter;
import com.seldafen.haitao.customview.pager.WithTitleViewPagerCVEGAdapter;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.home.model.AdBean;
import com.seldafen.haitao.tab.home.model.MCategoryEntity;
import com.seldafen.haitao.tab.home.model.MExplosiveGoodsListEntity;
import com.seldafen.haitao.tab.home.model.MHomeGoodsItemEntity;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.model.MHomeModelEntity;
import com.seldafen.haitao.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 爆品导购
 */
public class CVExplosiveGoodsLayout extends LinearLayout {

    private List<CVExplosiveGoodsListLayout> mViewList;
    /**
     * Indexes match mTitleList and the category list, which is how mCurrentPosition picks the page
     * to reload.
     */
    private List<CVArticleListLayout> mCVArticleLists;
    private TabLayout mTabLayout;
    private List<String> mTitleList;
    private SlideRightViewPager mViewPager;
    /**
     * Index of the shown category; changed by the page listeners and read by label clicks to
     * choose which page to re-request.
     */
    private int mCurrentPosition;
    private TextView mTextView;
    private ImageView mImageView;
    private ImageView mImgIcon;
    private LinearLayout mLayoutLabelContent;
    private LinearLayout mLayoutLabel;
    /**
     * Screen height minus 73dp, computed once in initViews and reused when setData replaces the
     * layout params.
     */
    private int height;
    private MHomeGoodsItemEntity mHomeGoodsItemEntity;
    /**
     * Raw label objects kept in the same order as the label titles, so removing one index from
     * both keeps them in step; its string form is sent with every article request.
     */
    private List<JSONObject> mListJson;
    /**
     * Read by the goods overload but assigned only by the article overload, so the goods pages get
     * whatever value was set before, 0 by default.
     */
    private int type;//埋点类型
    /**
     * JSON text from setParam, parsed for a synthesized category and handed to the selected
     * article page.
     */
    private String param;

    public CVExplosiveGoodsLayout(Context context) {
        super(context);
        initViews(context);
    }

    public CVExplosiveGoodsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Parses a JSON array of objects and returns their "title" values in order, replacing
     * mListJson with the objects themselves; [{"title":"A"},{"title":"B"}] gives ["A","B"]. Empty
     * input returns null and leaves mListJson as it was, and an element that is not an object
     * fails the cast.
     */
    private List<String> getLabelTitle(String labelJson){
        if(TextUtils.isEmpty(labelJson)){
            return null;
        }

        mListJson = new ArrayList<>();
        JSONArray jsonArray = JSON.parseArray(labelJson);
        List<String> labelList = new ArrayList<>();
        for (Object item : jsonArray) {
            JSONObject jsonObject = (JSONObject) item;
            labelList.add(jsonObject.getString("title"));
            mListJson.add(jsonObject);
        }
        return labelList;
    }

    /**
     * Builds one label chip: 8dp left margin, 4dp left padding, a bordered background and a close
     * icon drawn at its right end.
     */
    private CustomTextView getLabelView(String labelName){
        CustomTextView labelView = new CustomTextView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(AppConfig.dp2px(8), 0,0,0);
        labelView.setLayoutParams(layoutParams);
        labelView.setPadding(AppConfig.dp2px(4), 0, 0, 0);
        labelView.setBackgroundResource(R.drawable.recommendlist_border);
        labelView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.label_close, 0);
        labelView.setCompoundDrawablePadding(AppConfig.dp2px(6));
        labelView.setGravity(Gravity.CENTER_VERTICAL);
        labelView.setTextColor(ContextCompat.getColor(getContext(), R.color.light_blue));
        labelView.setCustomText(labelName);
        return labelView;
    }

    private void initViews(Context context) {
        setOrientation(VERTICAL);
        setBackgroundColor(ContextCompat.getColor(context, R.color.picker_common_primary));
        height = AppConfig.getHeight();
        // The height is fixed in pixels here, so the view does not follow later changes in window
        // size.
        height = height - AppConfig.dp2px(73);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        setLayoutParams(layoutParams);
        LayoutInflater.from(context).inflate(R.layout.home_explosive_goods_view, this, true);
        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.viewPager);
        mImageView = findViewById(R.id.iv_tag);
        mTextView = findViewById(R.id.tv_hot_recommend);
        mImgIcon = findViewById(R.id.img_icon);
        mLayoutLabelContent = findViewById(R.id.layout_label_content);
        mLayoutLabel = findViewById(R.id.layout_label);
    }

    /**
     * A null or empty list hides the whole label row and returns, leaving any old chips in place
     * but unseen.
     */
    private void setLabelName(final List<String> list){
        if(list == null || list.size() == 0){
            mLayoutLabel.setVisibility(GONE);
            return;
        }

        mLayoutLabelContent.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            CustomTextView labelView = getLabelView(list.get(i));
            // The index is captured per chip; since every removal rebuilds all chips from the
            // shortened list, the captured indexes always match the current list.
            final int position = i;
            labelView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The same list object is changed and passed back in. Tapping B in [A, B, C]
                    // leaves [A, C] in both lists, and the current page is then requested with the
                    // JSON for A and C.
                    list.remove(position);
                    setLabelName(list);
                    mListJson.remove(position);

                    // mHomeGoodsItemEntity is set only by the article overload, which is also the
                    // only caller that builds chips.
                    JSON param = mHomeGoodsItemEntity.getCategory().get(mCurrentPosition).getParam();
                    if(param != null){
                        mCVArticleLists.get(mCurrentPosition).request(param.toString(), mListJson != null ? mListJson.toString() : "");
                    }
                }
            });
            mLayoutLabelContent.addView(labelView);
        }
        if(mLayoutLabelContent.getChildCount() > 0){
            mLayoutLabel.setVisibility(VISIBLE);
        }else {
            mLayoutLabel.setVisibility(GONE);
        }
    }

    /**
     * 滚动tab背景设置
     */
    private void setTabLayout() {
        // 4dp in pixels, from the system display density.
        int padding = (int) (Resources.getSystem().getDisplayMetrics().density * 4);
        for (int i = 0; i < mTitleList.size(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                CustomTextView textView = new CustomTextView(getContext());
                textView.setBackground(Utils.getShapeDrawable(8, ContextCompat.getColor(getContext(), R.color.white)));
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                textView.setPadding(padding, padding, padding, padding);
                // Each call builds new custom views from scratch; the selected tab gets a red
                // background with white text, the others white with black, both with corner radius
                // 8.
                if (i == mTabLayout.getSelectedTabPosition()) {
                    textView.setBackground(Utils.getShapeDrawable(8, ContextCompat.getColor(getContext(), R.color.red_71)));
                    textView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                }
                textView.setGravity(Gravity.CENTER);
                textView.setCustomText(mTitleList.get(i));
                tab.setCustomView(textView);
            }
        }
    }

    /**
     * Clears and releases the page, title and label lists; afterwards updateItem returns at once
     * because mCVArticleLists is null.
     */
    public void destroy(){
        if(mTitleList != null){
            mTitleList.clear();
            mTitleList = null;
        }

        if(mViewList != null){
            mViewList.clear();
            mViewList = null;
        }

        if(mCVArticleLists != null){
            mCVArticleLists.clear();
            mCVArticleLists = null;
        }

        if(mListJson != null){
            mListJson.clear();
            mListJson = null;
        }
    }

    /**
     * bottomHeight is parsed as an integer pixel margin, so text that is not a number throws
     * NumberFormatException; the height stays the one computed in initViews.
     */
    public void setData(String bottomHeight, final MHomeModelEntity mHomeModelEntity) {
        if(!TextUtils.isEmpty(bottomHeight)){
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            layoutParams.setMargins(0, 0, 0, Integer.parseInt(bottomHeight));
            this.setLayoutParams(layoutParams);
        }

        // Without category data the method returns before the title and icon are set.
        if (mHomeModelEntity.getDataNew() == null) {
            return;
        }

        if(!TextUtils.isEmpty(mHomeModelEntity.getTitle())){
            mTextView.setText(mHomeModelEntity.getTitle());
        }

        // A non-empty icon URL replaces the default tag image with a downloaded one.
        if(!TextUtils.isEmpty(mHomeModelEntity.getIcon())){
            mImageView.setVisibility(GONE);
            mImgIcon.setVisibility(VISIBLE);
            HttpUtil.getImage(mHomeModelEntity.getIcon(), mImgIcon, 0);
        }else {
            mImageView.setVisibility(VISIBLE);
            mImgIcon.setVisibility(GONE);
        }

        final MHomeGoodsItemEntity goodsItemEntity = mHomeModelEntity.getDataNew();
        if (goodsItemEntity == null) {
            return;
        }

        if (goodsItemEntity.getCategory() != null && goodsItemEntity.getCategory().size() > 0) {
            mTitleList = new ArrayList<>();
            mViewList = new ArrayList<>();
            for (int i = 0; i < goodsItemEntity.getCategory().size(); i++) {
                mTitleList.add(goodsItemEntity.getCategory().get(i).getTitle());

                CVExplosiveGoodsListLayout listLayout = new CVExplosiveGoodsListLayout(getContext());
                // Only the selected category gets the preloaded data; if none is selected,
                // mCurrentPosition keeps its previous value, 0 on first use.
                if (goodsItemEntity.getCategory().get(i).isSelected()) {
                    mCurrentPosition = i;
                    listLayout.setData(goodsItemEntity.getData(), type);
                }
                mViewList.add(listLayout);
            }

            // ViewPager treats a limit below 1 as 1, so the neighbouring pages are still kept.
            mViewPager.setOffscreenPageLimit(0);
            mViewPager.setAdapter(new WithTitleViewPagerCVEGAdapter(mViewList, mTitleList.toArray(new String[mTitleList.size()])));
            // The current item is set before the listener below is added, so the first selection
            // sends no request and shows the preloaded page.
            mViewPager.setCurrentItem(mCurrentPosition);
            mTabLayout.setupWithViewPager(mViewPager);
            // Tabs exist only after setupWithViewPager, so the custom tab views must be made after
            // it.
            setTabLayout();
            mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    mCurrentPosition = position;
                    setTabLayout();
                    // Each visit to a page sends a fresh request with its category param; a
                    // category without a param leaves its page as it is.
                    JSON param = goodsItemEntity.getCategory().get(mCurrentPosition).getParam();
                    if(param != null){
                        mViewList.get(mCurrentPosition).request(param.toString());
                    }
                }
            });
        }
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setData(MHomeGoodsItemEntity goodsItemEntity, String labelJson, int type) {
        if (goodsItemEntity == null) {
            return;
        }

        this.type = type;
        mHomeGoodsItemEntity = goodsItemEntity;
        final List<MHomeItemEntity> data = goodsItemEntity.getData();
        // Data with no categories gets one untitled, selected category whose param comes from the
        // setParam string. The tab bar is made visible only in the else branch, so this
        // single-page case leaves it as the layout set it.
        if(goodsItemEntity.getCategory() == null && data != null && !data.isEmpty()){
            MCategoryEntity mCategoryEntity = new MCategoryEntity();
            mCategoryEntity.setTitle("");
            mCategoryEntity.setSelected(true);
            mCategoryEntity.setParam(JSON.parseObject(param));
            List<MCategoryEntity> categories = new ArrayList<>();
            categories.add(mCategoryEntity);
            goodsItemEntity.setCategory(categories);
        }else {
            // Also reached when both categories and data are missing; the tabs become visible, but
            // the check below then skips building pages.
            mTabLayout.setVisibility(VISIBLE);
        }

        final List<MCategoryEntity> categories = goodsItemEntity.getCategory();
        if (categories != null && categories.size() > 0) {
            mTitleList = new ArrayList<>();
            mCVArticleLists = new ArrayList<>();
            for (int i = 0; i < categories.size(); i++) {
                mTitleList.add(categories.get(i).getTitle());

                CVArticleListLayout listLayout = new CVArticleListLayout(getContext());
                // A page can hide the label row and empty mListJson, so later requests send an
                // empty list "[]".
                listLayout.setOnHideLabelListener(new CVArticleListLayout.OnHideLabelListener() {
                    @Override
                    public void onHideLabel() {
                        if(mLayoutLabel != null){
                            mLayoutLabel.setVisibility(GONE);
                        }

                        if(mListJson != null){
                            mListJson.clear();
                        }
                    }
                });
                if (categories.get(i).isSelected()) {
                    mCurrentPosition = i;
                    // A selected category without a param gets no preloaded data, and its page
                    // stays empty until a request is made.
                    if(categories.get(i).getParam() != null){
                        MExplosiveGoodsListEntity explosiveGoodsListEntity = new MExplosiveGoodsListEntity();
                        explosiveGoodsListEntity.setData(goodsItemEntity.getData());
                        explosiveGoodsListEntity.setUrl(goodsItemEntity.getUrl());
                        explosiveGoodsListEntity.setCategory(goodsItemEntity.getCategory());
                        // Only the data list of the wrapper reaches the page; its URL and category
                        // are not read here.
                        listLayout.setData(explosiveGoodsListEntity.getData(), type);
                        listLayout.setParam(param);
                    }
                }
                mCVArticleLists.add(listLayout);
            }

            mViewPager.setOffscreenPageLimit(0);
            mViewPager.setAdapter(new WithTitleViewPagerCVARAdapter(mCVArticleLists, mTitleList.toArray(new String[mTitleList.size()])));
            mViewPager.setCurrentItem(mCurrentPosition);
            mTabLayout.setupWithViewPager(mViewPager);

            // Labels are built after the adapter is set; getLabelTitle replaces mListJson, which
            // later requests send.
            setLabelName(getLabelTitle(labelJson));
            setTabLayout();
            // This listener restyles tabs with corner radius 15 on each change, in place of the
            // radius-8 views from setTabLayout; the cast expects the CustomTextView that
            // setTabLayout attached.
            mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    if (tab != null) {
                        CustomTextView textView = (CustomTextView) tab.getCustomView();
                        if (tab.getCustomView() != null) {
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                            textView.setBackground(Utils.getShapeDrawable(15, ContextCompat.getColor(getContext(), R.color.red_71)));
                            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                        }
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    if (tab != null) {
                        CustomTextView textView = (CustomTextView) tab.getCustomView();
                        if (tab.getCustomView() != null) {
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                            textView.setBackground(Utils.getShapeDrawable(15, ContextCompat.getColor(getContext(), R.color.white)));
                            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                        }
                    }
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

            mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Page changes here do not call setTabLayout; the tab listener above handles
                    // the restyling.
                    mCurrentPosition = position;

                    JSON param = categories.get(mCurrentPosition).getParam();
                    if(param != null){
                        // The current labels go with the request as the list's string form, or ""
                        // once destroy has released mListJson.
                        mCVArticleLists.get(mCurrentPosition).request(param.toString(), mListJson != null ? mListJson.toString() : "");
                    }
                }
            });
        }
    }

    /**
     * Passes the ad removal to every article page; it does nothing before the article overload has
     * run or after destroy.
     */
    public void updateItem(AdBean adBean) {
        if(mCVArticleLists == null){
            return;
        }

        for (CVArticleListLayout cvArticleListLayout : mCVArticleLists) {
            cvArticleListLayout.removeItem(adBean);
        }
    }
}
