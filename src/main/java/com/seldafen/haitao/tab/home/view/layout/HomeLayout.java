/*
 * Builds a tabbed home module: a row of category tabs above a pager that holds one
 * HomeBottomLayout list per category, plus an edit button for reordering the tabs. setModuleType
 * stores heights and types, and setData then passes the model entity to updateData. updateData
 * pulls out the categories, items, ads and saved tab order and calls setViewPagerData, which
 * builds the pages only while isFirst is true. Selecting a tab passes its JSON parameter string to
 * that tab's page and asks the page to reload. The edit dialog returns the reordered list through
 * clickListener, which rebuilds the tabs and sends the new id order to the server.
 */
package com.seldafen.haitao.tab.home.view.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.google.android.material.tabs.TabLayout;
import com.seldafen.haitao.R;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.customview.CustomViewPager;
import com.seldafen.haitao.customview.dialog.HomeEditDialog;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.home.model.MCategoryEntity;
import com.seldafen.haitao.tab.home.model.MHomeGoodsItemEntity;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.model.MHomeModelEntity;
import com.seldafen.haitao.tab.home.view.adapter.HomeBottomListAdapter;
import com.seldafen.haitao.tab.home.view.adapter.HomeModelBase;
import com.seldafen.haitao.tab.home.view.adapter.TabPageAdapter;
import com.seldafen.haitao.util.Utils;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public abstract class HomeLayout<T extends HomeBottomListAdapter> extends LinearLayout implements HomeModelBase {

    private CustomViewPager viewPager;
    private LinearLayout llTab;
    private TabLayout tabLayout;
    /**
     * Holds one page per category in tab order; setViewPagerData clears and refills it.
     */
    private List<View> bottomLayoutList = new ArrayList<>();
    /**
     * Lets setViewPagerData run once; setFirst(true) allows another rebuild.
     */
    private boolean isFirst = true;
    /**
     * Sent to the server as the module type in updateSortToServer.
     */
    private int moduleType;
    private TextView tvEdit;
    private HomeEditDialog editDialog;
    /**
     * The adapter class handed to each page, so that its HomeBottomLayout can create the adapter.
     */
    private Class<T> adapterClz;
    /**
     * A value of 0 means no fixed height, and the pager then wraps its content.
     */
    private int parentHeight;
    /**
     * Passed to each page's setModuleType as the adapter's module type.
     */
    private int mobType;

    public HomeLayout(Context context) {
        super(context);
        // Reads the type argument from the direct superclass, so the runtime class must directly
        // extend HomeLayout with a concrete adapter type. Otherwise the cast to ParameterizedType
        // fails.
        adapterClz = (Class) ((ParameterizedType) (getClass().getGenericSuperclass())).getActualTypeArguments()[0];
        initViews(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews(Context context) {
        setOrientation(VERTICAL);
        setBackgroundColor(ContextCompat.getColor(context, R.color.picker_common_primary));
        LayoutInflater
                .from(context)
                .inflate(R.layout.home_coupon_layout, this, true);

        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        llTab = (LinearLayout) findViewById(R.id.ll_recommend);
        viewPager = (CustomViewPager) findViewById(R.id.viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tl);
        tvEdit = findViewById(R.id.tv_edit);
        // clickListener is a field initializer, which Java runs before this constructor body, so
        // it is already set at this point.
        tvEdit.setOnClickListener(clickListener);
    }

    /**
     * Replaces the default views of the tabs that setupWithViewPager created with styled TextViews
     * and tags each tab with its parameter string. A missing tab at an index is skipped.
     */
    private void setTabLayoutStyle(List<MCategoryEntity> category) {
        // a tab without its own param keeps the previous tab's param string
        String paramStr = null;
        for (int i = 0; i < category.size(); i++) {
            TextView textView = new TextView(getContext());
            textView.setBackgroundResource(R.drawable.tab_home_bg);
            textView.setGravity(Gravity.CENTER);
            textView.setText(category.get(i).getTitle());
            textView.setPadding(AppConfig.dp2px(8), AppConfig.dp2px(2), AppConfig.dp2px(8), AppConfig.dp2px(2));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setTextColor(AppConfig.colorSelect(Color.WHITE, Color.parseColor("#484848")));
            JSON param = category.get(i).getParam();
            if (param != null) {
                paramStr = param.toJSONString();
            }
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(textView).setTag(paramStr);
                if (category.get(i).isSelected()) {
                    // This select() happens before setViewPagerData installs its listener, so the
                    // first selection does not trigger a reload.
                    tab.select();
                    ((TextView) tab.getCustomView()).getPaint().setFakeBoldText(true);
                }
            }
        }
        // A single category hides the tab row, and setViewPagerData reads this visibility right
        // afterwards to size the pager.
        if (category.size() == 1) {
            llTab.setVisibility(GONE);
        } else {
            llTab.setVisibility(VISIBLE);
        }

    }

    private void setViewPagerData(List<MCategoryEntity> category, List<MHomeItemEntity> data, List<String> customHeaderIds, List<MHomeItemEntity> banner) {
        // Only the first call after construction, or after setFirst(true), continues; later data
        // is ignored.
        if (isFirst) {
            isFirst = false;
        } else {
            return;
        }
        // Orders the tabs by the saved id list, with each category's sort set to its position
        // there, matched as a string. For saved "5,2", id 5 gets sort 0, id 2 gets 1 and an
        // unlisted id 7 gets Integer.MAX_VALUE, so the tabs become 5, 2, 7.
        if (!Utils.isNull(customHeaderIds) && category != null) {
            for (MCategoryEntity categoryEntity : category) {
                if (customHeaderIds.indexOf("" + categoryEntity.getId()) != -1) {
                    categoryEntity.setSort(customHeaderIds.indexOf("" + categoryEntity.getId()));
                } else {
                    //默认一直往后放
                    categoryEntity.setSort(Integer.MAX_VALUE);
                }
            }
            category = sortData(category);
        }

        // Tabs and pages are cleared before the empty check, so a null or empty category list
        // leaves no tabs and no pages.
        tabLayout.removeAllTabs();
        bottomLayoutList.clear();

        if (Utils.isNull(category)) {
            return;
        }

        String[] tabTitle = new String[category.size()];
        int selectIndex = 0;
        for (int i = 0; i < category.size(); i++) {
            tabTitle[i] = category.get(i).getTitle();
            HomeBottomLayout<T> bottomLayout = new HomeBottomLayout<>(getContext());
            bottomLayout.setModuleType(adapterClz, mobType);
            bottomLayoutList.add(bottomLayout);
            // Only the selected category's page gets its parameter and the first data set now, and
            // the other pages load when their tab is selected. If several categories are selected,
            // the last one becomes the current page.
            if (category.get(i).isSelected()) {
                JSON param = category.get(i).getParam();
                if (param != null) {
                    bottomLayout.setParam(param.toString(), i);
                }
                selectIndex = i;
                bottomLayout.setData(data, banner);
            }
        }
        // TabPageAdapter receives bottomLayoutList, so tab position i maps to page i.
        TabPageAdapter adapter = new TabPageAdapter(bottomLayoutList, tabTitle);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(0);
        viewPager.setCurrentItem(selectIndex);
        // Creates the tabs from the adapter titles; setTabLayoutStyle needs these tabs, so it must
        // come after this call.
        tabLayout.setupWithViewPager(viewPager);
        setTabLayoutStyle(category);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // With a known parent height, the pager gets that height minus 40dp for the visible tab
        // row and can be swiped. With the row hidden, it gets the full height and swiping is
        // turned off. For example, a 1000px parent at 3x density gives 1000 - 120 = 880px.
        if (parentHeight != 0) {
            if (llTab.getVisibility() == VISIBLE) {
                layoutParams.height = parentHeight - AppConfig.dp2px(40);
                viewPager.setCanScroll(true);
            } else {
                layoutParams.height = parentHeight;
                viewPager.setCanScroll(false);
            }

        }
        viewPager.setLayoutParams(layoutParams);

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null && tab.getCustomView() != null) {
                    ((TextView) tab.getCustomView()).getPaint().setFakeBoldText(true);
                    int position = tab.getPosition();
                    String param = (String) tab.getTag();

                    // The tab position indexes bottomLayoutList, which was filled in the same
                    // order as the tabs.
                    HomeBottomLayout<T> bottomLayout = (HomeBottomLayout<T>) bottomLayoutList.get(position);
                    bottomLayout.setParam(param, position);
                    // Every selection, including a return to a tab seen before, sets the page
                    // parameter and reloads it as a refresh.
                    bottomLayout.requestData(param, true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab != null && tab.getCustomView() != null) {
                    ((TextView) tab.getCustomView()).getPaint().setFakeBoldText(false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Sorts the given list in place by ascending sort and returns the same list. The sorts set in
     * setViewPagerData are non-negative, so the subtraction cannot overflow, and Collections.sort
     * is stable, so unlisted categories keep their incoming order.
     */
    private List<MCategoryEntity> sortData(List<MCategoryEntity> category) {
        Collections.sort(category, new Comparator<MCategoryEntity>() {
            @Override
            public int compare(MCategoryEntity o1, MCategoryEntity o2) {
                int sort = o1.getSort() - o2.getSort();
                if (sort > 0) {
                    return 1;
                } else if (sort < 0) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
        return category;
    }

    /**
     * Uses the category list, or the head list when that is null. The saved order is a
     * comma-separated id string, so "5,2" becomes ["5", "2"].
     */
    private void updateData(MHomeModelEntity recommendEntity) {
        if (recommendEntity == null || recommendEntity.getDataNew() == null) {
            return;
        }
        MHomeGoodsItemEntity dataNew = recommendEntity.getDataNew();
        if (dataNew == null) {
            return;
        }

        List<MCategoryEntity> category = null;

        if (dataNew.getCategory() != null) {
            category = dataNew.getCategory();
        } else {
            category = dataNew.getHead();
        }

        List<MHomeItemEntity> data = dataNew.getData();
        List<MHomeItemEntity> adEntities = dataNew.getChildHead();
        String customHeadIds = dataNew.getCustomHeaderIds();

        List<String> customHeaderIds = null;
        if (!Utils.isNull(customHeadIds)) {
            customHeaderIds = Arrays.asList(customHeadIds.split(","));
        }

        // The edit button reads its categories from this tag, and because sortData sorts this same
        // list object, the tag also sees the sorted order.
        tvEdit.setTag(category);

        setViewPagerData(category, data, customHeaderIds, adEntities);
    }

    /**
     * Shared by the edit button and the dialog's buttons, which is why it is handed to
     * HomeEditDialog.
     */
    OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_sure:
                    if (null != editDialog) {
                        editDialog.dismiss();
                    }
                    // The confirm button's tag carries the edited category list.
                    List<MCategoryEntity> dataList = (List<MCategoryEntity>) v.getTag();
                    updateSortTab(dataList);
                    updateSortToServer(dataList);
                    break;
                case R.id.iv_close:
                    if (null != editDialog) {
                        editDialog.dismiss();
                    }
                    break;
                case R.id.tv_edit:
                    Object cate = tvEdit.getTag();
                    // Before updateData has tagged any categories, there is nothing to edit.
                    if (null == cate) {
                        return;
                    }
                    List<MCategoryEntity> tabList = (List<MCategoryEntity>) cate;
                    if (null == editDialog) {
                        // Built once with the list tagged at that moment and reused on later
                        // clicks.
                        editDialog = new HomeEditDialog(getContext(), tabList, clickListener, viewPager);

                    }
                    if (!editDialog.isShowing()) {
                        editDialog.show();
                    }
                    break;

            }
        }
    };

    /**
     * Rebuilds the tabs from the edited list, tagging each tab with its parameter string in the
     * same carry-over way as setTabLayoutStyle; a null or empty list changes nothing.
     */
    private void updateSortTab(List<MCategoryEntity> categorys) {
        if (categorys == null || categorys.isEmpty()) {
            return;
        }

        tabLayout.removeAllTabs();

        tvEdit.setTag(categorys);
        // a tab without its own param keeps the previous tab's param string
        String paramStr = null;
        int pos = -1;
        for (int i = 0; i < categorys.size(); i++) {
            MCategoryEntity cate = categorys.get(i);
            if (cate.isSelected()) {
                pos = i;
            }
            TextView textView = new TextView(getContext());
            textView.setBackgroundResource(R.drawable.tab_home_bg);
            textView.setGravity(Gravity.CENTER);
            textView.setText(categorys.get(i).getTitle());
            textView.setPadding(AppConfig.dp2px(8), AppConfig.dp2px(2), AppConfig.dp2px(8), AppConfig.dp2px(2));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setTextColor(AppConfig.colorSelect(Color.WHITE, getResources().getColor(R.color._777777)));

            JSON param = cate.getParam();
            if (param != null) {
                paramStr = param.toJSONString();
            }
            tabLayout.addTab(tabLayout.newTab().setCustomView(textView).setTag(paramStr));
        }

        // With no selected category, no tab is selected explicitly; with several, the last one is
        // selected.
        if (pos >= 0) {
            tabLayout.getTabAt(pos).select();
        }

    }

    @Override
    public void setData(boolean isShowMargin, int bottomMargin, MHomeModelEntity entity) {
        // isShowMargin and bottomMargin are not used by this module.
        if (entity == null) {
            return;
        }
        updateData(entity);
    }

    /**
     * Must be called before setData, because the pager reads parentHeight and mobType while it is
     * being built.
     */
    public HomeLayout<T> setModuleType(int moduleType, int parentHeight, int mobType) {
        this.moduleType = moduleType;
        this.parentHeight = parentHeight;
        this.mobType = mobType;
        return this;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    /**
     * Sends the new tab order as ids joined by commas, so ids 3, 1 and 7 become "3,1,7", together
     * with the module type. Null entries are skipped, and a null or empty list sends nothing.
     */
    public void updateSortToServer(List<MCategoryEntity> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }

        List<Integer> list = new ArrayList<>();
        for (MCategoryEntity categoryEntity : dataList) {
            if (null != categoryEntity) {
                list.add(Integer.valueOf(categoryEntity.getId()));
            }
        }

        Map<String, Object> map = new ArrayMap<>();
        map.put("ids", TextUtils.join(",", list));
        map.put("type", moduleType); //所在模块
        
        HttpUtil.get(IDs.M_EXPLOSIVE, map, new BaseResponse<String>() {
            @Override
            public void success(String response) {

            }

            @Override
            public void failure(int rspCode, String message, Throwable e) {
                super.failure(rspCode, message, e);
            }
        });
    }
}
