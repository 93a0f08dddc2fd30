/*
 * Shows a product list that the user narrows with filters, and keeps that list in step with a sale
 * toggle button. The presenter sends header definitions to setHeader, which builds a row of tabs.
 * Each tab opens a filter panel in the view pager. When the user picks something in a panel, a
 * callback stores that choice in one of the filter fields and calls requestData(true). requestData
 * passes every current filter field to the presenter, and the presenter reports the outcome back
 * through updateRefresh. The sale button is kept in step with other screens through EventBus: it
 * posts String events and receives Boolean events.
 */
package com.seldafen.haitao.act.forward.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.Second99965Activity;
import com.seldafen.haitao.act.forward.contract.Second99965Contract;
import com.seldafen.haitao.act.forward.presenter.Second99965Presenter;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.base.BaseFragment;
import com.seldafen.haitao.customview.CustomRefreshView;
import com.seldafen.haitao.customview.CustomViewPager;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.huodong.search.filter.HeaderBean;
import com.seldafen.haitao.tab.category.list.DiscoveryHelper;
import com.seldafen.haitao.tab.category.list.OnItemClickListener;
import com.seldafen.haitao.tab.category.list.adapter.MyPagerAdapter;
import com.seldafen.haitao.tab.category.listener.OnCommitListener;
import com.seldafen.haitao.tab.category.model.BrandBean;
import com.seldafen.haitao.tab.category.model.Classification;
import com.seldafen.haitao.tab.category.model.FilterBean;
import com.seldafen.haitao.tab.category.model.ItemBean;
import com.seldafen.haitao.tab.category.model.PlatformBean;
import com.seldafen.haitao.tab.category.model.PopularityBean;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.view.adapter.Model129Adapter;
import com.seldafen.haitao.util.STEventIDs;
import com.seldafen.haitao.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the selection listener only for the main tabLayout. The gender chip row (tabChild) gets
 * its own anonymous listener in initTabChild.
 */
public class Second99965Fragment extends BaseFragment<Second99965Presenter>
        implements Second99965Contract.IView, TabLayout.OnTabSelectedListener {

    /**
     * tabLayout holds one tab per filter panel built in setHeader. tabChild is the gender chip
     * row, shown only when the headers include a "genders" entry.
     */
    private TabLayout tabLayout, tabChild;
    /**
     * Holds the filter panels. Page index equals tab position because setHeader fills both in the
     * same order.
     */
    private CustomViewPager viewPager;
    private FrameLayout flSale;
    /**
     * Read from the "param" argument and sent as the last argument of every request. It stays null
     * when the fragment has no arguments.
     */
    private String param;

    private View viewHead;
    public CustomRefreshView refreshLayout;
    //筛选条件
    private String web, genders, brandIds, platformIds, discountTypes, orderBy, rmbPrices;
    /**
     * If this is already non-empty when setHeader runs, no category tab is built. brandIds and
     * platformIds have the same effect on their own tabs.
     */
    public String classificationIds;
    private DiscoveryHelper helper;
    //是否初始化完成
    private boolean isInit, autoClick;
    private TextView tvSale;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_product;
    }

    /**
     * A null bundle leaves param unchanged, so requests are sent with a null param.
     */
    private void setArgs(@Nullable Bundle bundle) {
        if (bundle == null) {
            return;
        }
        param = bundle.getString("param");
    }

    @Override
    protected void initData() {
        tabLayout = findViewById(R.id.tab_layout);
        tabChild = findViewById(R.id.tab_child);
        viewPager = findViewById(R.id.viewPager);
        flSale = findViewById(R.id.fl_sale);
        viewHead = findViewById(R.id.ll_head);
        // Runs before the first requestData call so that param is already part of that first
        // request.
        setArgs(getArguments());

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
        // The list view is handed to the presenter before any data is requested, so results have
        // somewhere to be shown.
        presenter.bindRecyclerView(findViewById(R.id.recyclerView));
        tabLayout.addOnTabSelectedListener(this);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestData(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clears the no-more-data state left by an earlier end of list, so loading more
                // works again after a refresh.
                refreshLayout.setNoMoreData(false);
                requestData(true);
            }
        });

        tvSale = findViewById(R.id.tv_sale);
        setOnClickListeners(tvSale);

        helper = new DiscoveryHelper();
        helper.register();

        // EventBus throws if the same subscriber is registered twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Loads the first page with no filters set except param, and shows a progress dialog while
        // it loads.
        requestData(true);
        DialogTools.instance().showProgressDialog();
    }

    @Override
    public View getEmpty() {
        // Inflated with refreshLayout as the parent only to get its layout params. The view is not
        // attached to refreshLayout.
        return LayoutInflater.from(getContext()).inflate(R.layout.empty_result, refreshLayout, false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Switches discountTypes between AppGlobal.tagSale and null. For example, tapping once
        // sets it to tagSale, and tapping again clears it. The new value is then posted and the
        // list is refreshed.
        if (v.getId() == R.id.tv_sale) {
            //由于EventBus的问题，此处加了锁以免重复请求接口
            if (autoClick) {
                autoClick = false;
                return;
            }

            if (TextUtils.equals(AppGlobal.tagSale, discountTypes)) {
                discountTypes = null;
            } else {
                discountTypes = AppGlobal.tagSale;
            }
            // Posts a String event, with "" when the filter is cleared. onHandleMsg takes a
            // Boolean, so this fragment does not receive its own post.
            EventBus.getDefault().post(Utils.nullToEmpty(discountTypes));
            filterFilter(genders, discountTypes, rmbPrices);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        helper.unRegister();
        // Undoes both registrations made in initData, so no callbacks reach a destroyed view.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onHandleMsg(Boolean saleSelected) {
        autoClick = true;
        tvSale.performClick();
        if (saleSelected) {
            this.discountTypes = AppGlobal.tagSale;
        } else {
            this.discountTypes = null;
        }
        filterFilter(genders, this.discountTypes, rmbPrices);
    }

    /**
     * 第一次点击时
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (isInit) {
            FragmentActivity activity = getActivity();
            if (activity != null && activity instanceof Second99965Activity) {
                ((Second99965Activity) activity).collapseBar();
            }

            View customView = tab.getCustomView();
            if (customView != null) {
                // This is the label inside the tab's custom view, not the sale button field of the
                // same name.
                TextView tvSale = customView.findViewById(R.id.tv_sale);
                tvSale.setTextColor(ContextCompat.getColor(tvSale.getContext(), R.color.light_blue));
                tvSale.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up, 0);
                tvSale.setTag(true);
            }
            viewPager.setCurrentItem(tabLayout.getSelectedTabPosition());
            viewPager.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        View customView = tab.getCustomView();
        if (customView != null) {
            TextView tvSale = customView.findViewById(R.id.tv_sale);
            tvSale.setTextColor(ContextCompat.getColor(tvSale.getContext(), R.color.title_text_color));
            tvSale.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
            tvSale.setTag(false);
        }
    }

    /**
     * 再次点击已选中的tab时
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof Second99965Activity) {
            ((Second99965Activity) activity).collapseBar();
        }

        View customView = tab.getCustomView();
        if (customView != null) {
            TextView tvSale = customView.findViewById(R.id.tv_sale);
            boolean isShow = (boolean) tvSale.getTag();
            int color = isShow ? R.color.title_text_color : R.color.light_blue;
            int resId = isShow ? R.drawable.ic_arrow_down : R.drawable.ic_arrow_up;
            tvSale.setTag(!isShow);
            tvSale.setTextColor(ContextCompat.getColor(tvSale.getContext(), color));
            tvSale.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
            viewPager.setCurrentItem(tab.getPosition());
            if (isShow) {
                viewPager.setVisibility(View.GONE);
                Utils.hideSoftInput(viewPager);
            } else {
                viewPager.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A refresh also resets no-more-data. If the presenter is null, nothing is requested.
     */
    private void requestData(boolean refresh) {
        if (refresh) {
            refreshLayout.setNoMoreData(false);
        }
        if (presenter != null) {
            presenter.requestData(refresh, genders, classificationIds, brandIds, platformIds,
                    discountTypes, orderBy, rmbPrices, web, param);
        }
    }

    @Override
    public void setHeader(List<HeaderBean> headers) {
        viewHead.setVisibility(View.VISIBLE);
        refreshLayout.setEnableRefresh(false);
        tabLayout.removeAllTabs();
        int currentIndex = -1;
        List<View> views = new ArrayList<>();
        for (int i = 0; i < headers.size(); i++) {
            boolean isAdd = true;
            switch (headers.get(i).getKey()) {
                case "brandIds":
                    List<BrandBean> brandBeans = Utils.parseJsonArray(headers.get(i).getValue(), BrandBean.class);
                    // No brand tab is built when brands are preset or the list is empty. A single
                    // group also needs at least two values. For example, one group with one brand
                    // gives no tab, while two groups with one brand each give a tab.
                    if (!TextUtils.isEmpty(brandIds) || brandBeans.isEmpty()) {
                        isAdd = false;
                        break;
                    }
                    if (brandBeans.size() < 2) {
                        List<BrandBean.ValueBean> value = brandBeans.get(0).getValue();
                        if (value == null || value.size() < 2) {
                            isAdd = false;
                            break;
                        }
                    }
                    List<ItemBean> brandList = new ArrayList<>();
                    for (BrandBean brandBean : brandBeans) {
                        List<BrandBean.ValueBean> beanValue = brandBean.getValue();
                        // Flattens every group's brands into one list. Each item is tagged with
                        // its group key.
                        for (BrandBean.ValueBean bean : beanValue) {
                            ItemBean itemBean = new ItemBean(bean.getId(), bean.getName(), bean.getNameDescr(), brandBean.getKey());
                            itemBean.setTag(brandBean.getKey());
                            brandList.add(itemBean);
                        }
                    }
                    // Because of the pre-increment, the first panel built gets index 0.
                    views.add(helper.getRecyclerIndex(viewPager, tabLayout, "brandIds", ++currentIndex, brandList, new OnItemClickListener() {
                        @Override
                        public void onData(String id) {
                            brandIds = id;
                            filterBrand(brandIds);
                        }
                    }));
                    break;

                case "platformIds":
                    List<PlatformBean> platformBeans = Utils.parseJsonArray(headers.get(i).getValue(), PlatformBean.class);
                    // Needs at least two entries and no preset platform. Entries whose platform is
                    // null are skipped when the list is built.
                    if (!TextUtils.isEmpty(platformIds) || platformBeans.size() < 2) {
                        isAdd = false;
                        break;
                    }
                    List<ItemBean> platformList = new ArrayList<>();
                    for (PlatformBean platformBean : platformBeans) {
                        PlatformBean.PlatformBean1 platform = platformBean.getPlatform();
                        if (platform != null) {
                            platformList.add(new ItemBean(platform.getId(), platform.getPlatformName(), platformBean.getKeyword(), platform.getPlatformName()));
                        }
                    }

                    views.add(helper.getRecyclerIndex(viewPager, tabLayout, "platformIds", ++currentIndex, platformList, new OnItemClickListener() {
                        @Override
                        public void onData(String id) {
                            platformIds = id;
                            filterPlatformIds(platformIds);
                        }
                    }));
                    break;

                case "filter":
                    // Captured as final so that the commit callback later closes this same tab's
                    // panel.
                    final int filterIndex = ++currentIndex;
                    List<FilterBean> filterBeans = Utils.parseJsonArray(headers.get(i).getValue(), FilterBean.class);
                    views.add(helper.getTabFilter(viewPager, filterBeans, new OnCommitListener() {
                        @Override
                        public void onCommit(Map<String, List<String>> gatherClick) {
                            helper.hideViewPager(viewPager, tabLayout, filterIndex, null);
                            // An empty selection clears gender, discount and price to "".
                            // Otherwise each key's values are joined with commas, so a gender
                            // selection of ["x","y"] becomes "x,y".
                            if (gatherClick.size() == 0)
                                filterFilter("", "", "");
                            else
                                filterFilter(Utils.join(",", gatherClick.get("gender")),
                                        Utils.join(",", gatherClick.get("discountType")),
                                        Utils.join(",", gatherClick.get("rmbPrice"))
                                );
                        }
                    }));
                    break;

                case "orderBy":
                    List<PopularityBean> orderBys = Utils.parseJsonArray(headers.get(i).getValue(), PopularityBean.class);
                    views.add(helper.getTabPopularity(viewPager, tabLayout, ++currentIndex, orderBys, new OnItemClickListener() {
                        @Override
                        public void onData(String id) {
                            orderBy = id;
                            filterOrderBy(orderBy);
                        }
                    }));
                    break;

                case "categoryIds":
                    List<Classification.SortBean> categoryIds = Utils.parseJsonArray(headers.get(i).getValue(), Classification.SortBean.class);
                    if (!TextUtils.isEmpty(classificationIds) || categoryIds.isEmpty()) {
                        isAdd = false;
                        break;
                    }
                    // Fixed here so that the commit callback closes the category tab even after
                    // more tabs are added.
                    final int categoryIndex = ++currentIndex;
                    views.add(DiscoveryHelper.getTabCategory(viewPager, categoryIds, new OnCommitListener() {
                        @Override
                        public void onCommit(Map<String, List<String>> gatherClick) {
                            helper.hideViewPager(viewPager, tabLayout, categoryIndex, null);
                            // An empty selection clears the category filter to "". Otherwise the
                            // selected ids are joined with commas.
                            if (gatherClick.size() == 0)
                                classificationIds = "";
                            else
                                classificationIds = TextUtils.join(",", gatherClick.get("id"));
                            filterClassificationIds(classificationIds);
                        }
                    }));
                    break;

                case "discountTypes":
                    //此处修改标题为接口返回值
                    List<JSONObject> array = Utils.parseJsonArray(headers.get(i).getValue(), JSONObject.class);
                    if (!array.isEmpty()) {
                        JSONObject jsonObject = array.get(0);
                        tvSale.setText(headers.get(i).getDescr());
                        AppGlobal.tagSale = jsonObject.getString("value");
                    }
                    isAdd = false;
                    break;

                case "genders":
                    // Reuses the list variable from the discount case. The chip row is built only
                    // when there is at least one entry.
                    array = Utils.parseJsonArray(headers.get(i).getValue(), JSONObject.class);
                    if (!array.isEmpty()) {
                        initTabChild(array);
                    }
                    isAdd = false;
                    break;

                default:
                    isAdd = false;
                    break;
            }
            if (isAdd) {
                // Added without selecting it, so building the tabs does not open any panel.
                tabLayout.addTab(tabLayout.newTab().setCustomView(helper.getTabTxt(tabLayout, headers.get(i).getDescr())), false);
            }
        }

        // Splits AppGlobal's width into tabCount + 1 equal shares: one for the sale button and the
        // rest for the tabs. For example, a width of 1080 with 3 tabs gives the button 270 and the
        // tab bar 810. With 0 tabs, the button takes the whole width.
        int tabCount = tabLayout.getTabCount();
        ViewGroup.LayoutParams params = flSale.getLayoutParams();
        params.width = AppConfig.getWidth() / (tabCount + 1);
        flSale.setLayoutParams(params);

        params = tabLayout.getLayoutParams();
        params.width = flSale.getLayoutParams().width * tabCount;
        tabLayout.setLayoutParams(params);

        // The pages are in the same order as the tabs, which keeps panel indexes and tab positions
        // matched.
        MyPagerAdapter adapter = new MyPagerAdapter(views);
        viewPager.setAdapter(adapter);
        isInit = true;
    }

    /**
     * tab标题栏
     */
    private void initTabChild(List<JSONObject> array) {
        AppGlobal.getInstance().mobOnEvent(STEventIDs.P044_05);
        tabChild.setVisibility(View.VISIBLE);
        tabChild.removeAllTabs();
        for (JSONObject item : array) {
            if (TextUtils.isEmpty(item.getString("value"))) continue;
            TextView tvItem = new TextView(getContext());
            tvItem.setPadding(AppConfig.dp2px(8), AppConfig.dp2px(2), AppConfig.dp2px(8), AppConfig.dp2px(2));
            tvItem.setGravity(Gravity.CENTER);
            tvItem.setText(item.getString("descr"));
            tvItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tvItem.setTextColor(AppConfig.colorSelect(0xfffc4e4e, 0xff666666));
            tvItem.setBackgroundResource(R.drawable.tab_disc_bg);
            // TabLayout selects the first tab added to an empty row, and the listener is attached
            // only after all chips are added. So tapping that first chip arrives as a reselect.
            tabChild.addTab(tabChild.newTab().setCustomView(tvItem).setTag(item.getString("value")));
            tvItem.setSelected(false);
        }

        //此处处理重复点击效果，tag值，与此相同
        tabChild.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                AppGlobal.getInstance().mobOnEvent(STEventIDs.P044_06);
                // Filters by the chip's tag as the gender and keeps the current discount and
                // price.
                filterFilter((String) tab.getTag(), discountTypes, rmbPrices);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Toggles the gender filter on or off. For example, with genders empty,
                // reselecting sets genders to the chip's tag and marks the chip selected.
                // Reselecting again sets it to "" and clears the mark.
                View view = tab.getCustomView();
                if (view != null) {
                    if (TextUtils.isEmpty(genders)) {
                        genders = (String) tab.getTag();
                        view.setSelected(true);
                    } else {
                        genders = "";
                        view.setSelected(false);
                    }
                    filterFilter(genders, discountTypes, rmbPrices);
                }
            }
        });
    }

    /**
     * 二级tab筛选
     */
    private void filterBrand(String brandIds) {
        this.brandIds = brandIds;
        DialogTools.instance().showProgressDialog();
        requestData(true);
    }

    /**
     * 二级tab筛选
     */
    private void filterPlatformIds(String platformIds) {
        this.platformIds = platformIds;
        DialogTools.instance().showProgressDialog();
        requestData(true);
    }

    /**
     * 二级tab筛选
     */
    private void filterClassificationIds(String classificationIds) {
        this.classificationIds = classificationIds;
        DialogTools.instance().showProgressDialog();
        requestData(true);
    }

    /**
     * 二级tab筛选
     */
    private void filterOrderBy(String orderBy) {
        this.orderBy = orderBy;
        DialogTools.instance().showProgressDialog();
        requestData(true);
    }

    /**
     * 二级tab筛选
     */
    private void filterFilter(String gender, String discountType, String rmbPrice) {
        this.genders = gender;
        this.discountTypes = discountType;
        this.rmbPrices = rmbPrice;

        if (TextUtils.equals(AppGlobal.tagSale, discountTypes)) {
            tvSale.setTextColor(ContextCompat.getColor(tvSale.getContext(), R.color.light_blue));
            tvSale.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up, 0);
        } else {
            tvSale.setTextColor(ContextCompat.getColor(tvSale.getContext(), R.color.title_text_color));
            tvSale.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
        }
        DialogTools.instance().showProgressDialog();
        requestData(true);
    }

    @Override
    public void updateRefresh(boolean isRefresh, int size) {
        if (isRefresh) {
            if (size == 0) {
                refreshLayout.finishRefresh(true);
            } else if (size == 2) {
                refreshLayout.finishRefresh(true);
                refreshLayout.setEnableRefresh(false);
            } else {
                refreshLayout.finishRefresh(false);
            }
        } else {
            if (size == -1) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else if (size == 0) {
                refreshLayout.finishLoadMore(true);
            } else {
                refreshLayout.finishLoadMore(false);
            }
        }
    }

    @Override
    public void setTopViewData(@Nullable MHomeItemEntity homeEntity, boolean showTitle) {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof Second99965Activity) {
            ((Second99965Activity) activity).setTopViewData(homeEntity, showTitle);
        }
    }

    @Override
    public void setBottomViewData(List<MHomeItemEntity> bottomViewData) {
        if (this.presenter != null && this.presenter.getAdapter() != null) {
            View footer = LayoutInflater.from(getContext()).inflate(R.layout.second_99965_footer, null);
            RecyclerView recyclerView = footer.findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            Model129Adapter adapter = new Model129Adapter(null);
            recyclerView.setAdapter(adapter);
            adapter.setNewData(bottomViewData);
            this.presenter.getAdapter().addFooterView(footer);
        }
    }

}
