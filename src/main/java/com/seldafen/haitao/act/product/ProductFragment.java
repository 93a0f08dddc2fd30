/*
 * Shows a row of filter tabs above a result list for the hosting Second99980Activity. The host
 * passes header descriptions and items to updateData, and headers rebuild the tabs together with
 * one filter panel page per tab, in a pager that opens over the list. Each panel reports a choice
 * through a CommitListener, which closes the pager, resets its tab label and forwards the choice
 * to the matching filter method on the activity. onCreateView must run before onActivityCreated
 * and the other methods, since they all reach their widgets through the inflated view field.
 */
package com.seldafen.haitao.act.product;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.Second99980Activity;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.customview.CustomRefreshView;
import com.seldafen.haitao.customview.SlideRightViewPager;
import com.seldafen.haitao.huodong.search.filter.CommitListener;
import com.seldafen.haitao.huodong.search.filter.FilterClassifyView;
import com.seldafen.haitao.huodong.search.filter.FilterFilterView;
import com.seldafen.haitao.huodong.search.filter.FilterListView;
import com.seldafen.haitao.huodong.search.filter.FilterResultAdapter;
import com.seldafen.haitao.huodong.search.filter.PopularView;
import com.seldafen.haitao.tab.category.list.adapter.MyPagerAdapter;
import com.seldafen.haitao.tab.category.model.BrandBean;
import com.seldafen.haitao.tab.category.model.Classification;
import com.seldafen.haitao.tab.category.model.FilterBean;
import com.seldafen.haitao.tab.category.model.ItemBean;
import com.seldafen.haitao.tab.category.model.PlatformBean;
import com.seldafen.haitao.tab.category.model.PopularityBean;
import com.seldafen.haitao.tab.home.model.FilterHeader;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class ProductFragment extends Fragment {

    private TabLayout tabLayout;
    private SlideRightViewPager viewPager;
    private View view;
    /**
     * Holds the result list; it is created in onActivityCreated, so updateData must not be called
     * before that.
     */
    private FilterResultAdapter resultAdapter;
    /**
     * False while initHead rebuilds the tabs, so the tab selection caused by adding tabs does not
     * open the pager; it becomes true once the pages match the tabs.
     */
    private boolean isInit;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a different tab opens that tab's panel; before the first initHead
                // finishes this does nothing.
                if (isInit) {
                    viewPager.setCurrentItem(tabLayout.getSelectedTabPosition());
                    viewPager.setVisibility(View.VISIBLE);
                    getAct().hideBar();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tapping the current tab again toggles its panel: an open pager closes and hides
                // the keyboard, a closed one opens at this tab, and the label's selected state
                // flips its arrow.
                View childView = tab.getCustomView();
                if (childView != null) {
                    TextView tv_sale = childView.findViewById(R.id.tv_sale);
                    if (viewPager.isShown()) {
                        viewPager.setVisibility(View.GONE);
                        Utils.hideSoftInput(viewPager);
                        tv_sale.setSelected(false);
                    } else {
                        getAct().hideBar();
                        viewPager.setVisibility(View.VISIBLE);
                        tv_sale.setSelected(true);
                        viewPager.setCurrentItem(tabLayout.getSelectedTabPosition());
                    }
                }
            }
        });
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        resultAdapter = new FilterResultAdapter();
        recyclerView.setAdapter(resultAdapter);
        resultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Each result item is forwarded with its own target and share data; a null item is
                // ignored.
                MHomeItemEntity mHomeItemEntity = resultAdapter.getItem(position);
                if (mHomeItemEntity != null) {
                    SecondForwardHelper.forward(view.getContext(), mHomeItemEntity.getForwardWeb(), mHomeItemEntity.getForwardUrl(), mHomeItemEntity.getShare());
                }
            }
        });
    }

    public void updateData(boolean isRefresh, List<FilterHeader> filterHeaders, List<MHomeItemEntity> list) {
        // A null or empty header list leaves the existing tabs in place, so only responses that
        // carry headers rebuild them.
        if (filterHeaders != null && !filterHeaders.isEmpty()) {
            initHead(filterHeaders);
        }
        // A refresh replaces the list and a later page is appended; a null page is skipped only
        // when appending.
        if (isRefresh) {
            resultAdapter.setNewData(list);
        } else {
            if (list != null)
                resultAdapter.addData(list);
        }
    }

    private void initHead(List<FilterHeader> filterHeaders) {
        isInit = false;
        tabLayout.setVisibility(View.VISIBLE);
        tabLayout.removeAllTabs();
        List<View> viewList = new ArrayList<>();
        CommitListener commitListener = getCommitListener();
        // index counts only recognised keys, so each panel's index equals its tab position; for
        // headers orderBy, unknown, brandIds the pages and tabs are 0 and 1, and the unknown key
        // adds neither.
        int index = -1;

        for (int i = 0; i < filterHeaders.size(); i++) {
            boolean isAddTabView = true;
            switch (filterHeaders.get(i).getKey()) {
                case "orderBy":
                    viewList.add(new PopularView(++index, getContext(), Utils.parseJsonArray(filterHeaders.get(i).getValue(), PopularityBean.class), commitListener));
                    break;
                case "filter":
                    viewList.add(new FilterFilterView(getContext(), ++index, Utils.parseJsonArray(filterHeaders.get(i).getValue(), FilterBean.class), commitListener));
                    break;
                case "categoryIds":
                    viewList.add(new FilterClassifyView(getContext(), ++index, Utils.parseJsonArray(filterHeaders.get(i).getValue(), Classification.SortBean.class), commitListener));
                    break;
                case "brandIds":
                    // Brand groups are flattened: each value of each group becomes one item that
                    // carries its group key both as a field and as its tag.
                    List<BrandBean> brandBeans = Utils.parseJsonArray(filterHeaders.get(i).getValue(), BrandBean.class);
                    List<ItemBean> itemBeans2 = new ArrayList<>();
                    for (BrandBean brandBean : brandBeans) {
                        for (BrandBean.ValueBean valueBean : brandBean.getValue()) {
                            ItemBean itemBean = new ItemBean(valueBean.getId(), valueBean.getName(), valueBean.getNameDescr(), brandBean.getKey());
                            itemBean.setTag(brandBean.getKey());
                            itemBeans2.add(itemBean);
                        }
                    }
                    viewList.add(new FilterListView(getContext(), ++index, "brandIds", itemBeans2, commitListener));
                    break;
                case "platformIds":
                    // Platform entries without a platform object are skipped.
                    List<PlatformBean> platformBeans = Utils.parseJsonArray(filterHeaders.get(i).getValue(), PlatformBean.class);
                    List<ItemBean> itemBeans = new ArrayList<>();
                    for (PlatformBean platformBean : platformBeans) {
                        PlatformBean.PlatformBean1 platformBean1 = platformBean.getPlatform();
                        if (platformBean1 != null) {
                            itemBeans.add(new ItemBean(platformBean1.getId(), platformBean1.getPlatformName(), platformBean.getKeyword(), platformBean1.getPlatformName()));
                        }
                    }
                    viewList.add(new FilterListView(getContext(), ++index, "platformIds", itemBeans, commitListener));
                    break;
                default:
                    isAddTabView = false;
                    break;
            }
            // A tab is added only for a key that also added a page, which keeps tabs and pages in
            // the same order.
            if (isAddTabView) {
                tabLayout.addTab(tabLayout.newTab().setCustomView(getTabView(filterHeaders.get(i).getDescr())));
            }
            // Keeps the first tab's label in its unselected look after each addition, to match the
            // closed pager.
            TabLayout.Tab tab = tabLayout.getTabAt(0);
            if (tab != null) {
                View view = tab.getCustomView();
                if (view != null) {
                    view.findViewById(R.id.tv_sale).setSelected(false);
                }
            }
        }
        // The pager gets its pages only after all tabs exist; then isInit lets tab selections open
        // it again.
        viewPager.setAdapter(new MyPagerAdapter(viewList));
        isInit = true;
    }

    private View getTabView(String descr) {
        Context context = tabLayout.getContext();
        // Inflated with the tab layout as parent for layout parameters but not attached; the tab
        // takes it as its custom view.
        FrameLayout view = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.discovert_tab_txt, tabLayout, false);
        TextView tv_sale = view.findViewById(R.id.tv_sale);
        tv_sale.setText(descr);
        // Besides the plain tag, the header text is stored under tabType.
        tv_sale.setTag(false);
        tv_sale.setTag(R.id.tabType, descr);
        // The selected state must come first: these lists match from the top, and the empty state
        // matches everything, so placing it first would always give the default.
        int[][] states2 = {
                {android.R.attr.state_selected}, //selected
                new int[]{} //default
        };
        // The first color is used when the label is selected and the second otherwise; the arrow
        // below follows the same states, up when selected and down otherwise.
        int[] colors2 = {0xff27c3dc, 0xff333333};
        tv_sale.setTextColor(new ColorStateList(states2, colors2));
        StateListDrawable listDrawable = new StateListDrawable();
        listDrawable.addState(new int[]{android.R.attr.state_selected}, ContextCompat.getDrawable(context, R.drawable.ic_arrow_up));
        listDrawable.addState(new int[]{}, ContextCompat.getDrawable(context, R.drawable.ic_arrow_down));
        tv_sale.setCompoundDrawablesWithIntrinsicBounds(null, null, listDrawable, null);
        return view;
    }

    private CommitListener getCommitListener() {
        return new CommitListener() {
            @Override
            public void onCommit(String key, List<String> strings) { //0项，1，key,name
                TabLayout.Tab tab = tabLayout.getTabAt(Integer.parseInt(strings.get(0)));
                TextView tv_sale = null;
                if (tab != null) {
                    View childView = tab.getCustomView();
                    if (childView != null) {
                        tv_sale = childView.findViewById(R.id.tv_sale);
                        // Deselecting the label turns its arrow down, since its panel is about to
                        // close.
                        tv_sale.setSelected(false);
                    }
                }

                String key1 = strings.get(1);


                switch (key) {
                    case "orderBy":
                        getAct().filterOrderBy(key1);
                        if (tv_sale != null) {
                            // Only orderBy renames its tab, using the chosen option's name.
                            tv_sale.setText(strings.get(2));
                        }
                        break;
                    case "filter":
                        getAct().filterFilter(key1, strings.get(2), strings.get(3));
                        break;
                    case "categoryIds":
                        getAct().filterClassificationIds(key1);
                        break;
                    case "brandIds":
                        getAct().filterBrand(key1);
                        break;
                    case "platformIds":
                        getAct().filterPlatformIds(key1);
                        break;
                    default:
                        // An unknown key returns here, leaving the pager open and forwarding
                        // nothing.
                        return;
                }
                // Each handled choice closes the panel pager so the results are visible again.
                viewPager.setVisibility(View.GONE);
            }
        };
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_filter, container, false);
        return view;
    }

    private Second99980Activity getAct() {
        // Casts without a check, so hosting this fragment in any other activity throws
        // ClassCastException.
        return (Second99980Activity) getActivity();
    }

    public CustomRefreshView getRefresh() {
        // Looked up on each call from the inflated view, so it works only after onCreateView.
        return view.findViewById(R.id.refreshLayout);
    }
}
