/*
 * Shows a product list that can be filtered and paged, under a header row of filter tabs, a sale
 * toggle and a row of gender chips. initData binds the views and copies fixed ids from the
 * arguments. It then gives the list views to the presenter and starts an automatic refresh. Each
 * refresh or load-more sends the current filter fields to the presenter. The presenter calls back
 * through the IView methods: setHeader builds one tab and one pager page per usable filter key,
 * and updateRefresh ends the refresh or load. A page callback or a chip or sale tap writes a
 * filter field, shows a progress dialog and requests page one again.
 */
package com.seldafen.haitao.tab.category.brands;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.Second99964Activity;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.base.BaseFragment;
import com.seldafen.haitao.customview.CustomRefreshView;
import com.seldafen.haitao.customview.CustomViewPager;
import com.seldafen.haitao.customview.SlideRecyclerView;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.huodong.search.filter.HeaderBean;
import com.seldafen.haitao.tab.category.list.DiscoveryHelper;
import com.seldafen.haitao.tab.category.list.OnItemClickListener;
import com.seldafen.haitao.tab.category.list.adapter.MyPagerAdapter;
import com.seldafen.haitao.tab.category.listener.OnCommitListener;
import com.seldafen.haitao.tab.category.model.BrandBean;
import com.seldafen.haitao.tab.category.model.Classification;
import com.seldafen.haitao.tab.category.model.DiscoveryBean;
import com.seldafen.haitao.tab.category.model.FilterBean;
import com.seldafen.haitao.tab.category.model.ItemBean;
import com.seldafen.haitao.tab.category.model.PlatformBean;
import com.seldafen.haitao.tab.category.model.PopularityBean;
import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel;
import com.seldafen.haitao.util.STEventIDs;
import com.seldafen.haitao.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Second99964Fragment extends BaseFragment<Second99964Presenter> implements Second99964Contract.IView, TabLayout.OnTabSelectedListener {

    /**
     * Current filter values, sent unchanged on every requestData call. classificationIds, brandIds
     * and platformIds may be preset by setArgs. When any of them is non-empty, setHeader offers no
     * tab for that key.
     */
    public String classificationIds;
    private String brandIds;
    private String platformIds;
    private String genders;
    private String discountTypes;
    private String rmbPrices;
    private String orderBy;
    private String web;
    private String param;

    /**
     * Sale toggle and its container. setHeader sizes flSale to one equal share of the screen
     * width, next to the tabs.
     */
    private TextView tvSale;
    private FrameLayout flSale;

    private TabLayout tabLayout;
    private TabLayout tabChild;

    /**
     * Holds one page per tab added in setHeader, in the same order. Tab taps show or hide it.
     */
    private CustomViewPager viewPager;

    public CustomRefreshView refreshLayout;
    private SlideRecyclerView recyclerHead;

    private View viewHead;
    /**
     * Measured height of recyclerHead, recorded in setBrand. It stays 0 until the first layout
     * with a non-zero height, so updateRecyclerHead sets the height to 0 before that.
     */
    private int height;
    //初始完成
    private boolean isInit;
    //自动点击
    private boolean autoClick;

    /**
     * Builds the filter pages and tab labels. It is registered in initData and unregistered in
     * onDestroyView.
     */
    private DiscoveryHelper helper;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_second_99964;
    }

    /**
     * setArgs runs before the presenter is bound and the refresh starts, so the preset ids are
     * already in the fields for the first request and for the checks in setHeader.
     */
    @Override
    protected void initData() {
        tabLayout = findViewById(R.id.tab_Layout);
        tabChild = findViewById(R.id.tab_child);
        viewPager = findViewById(R.id.vp_content);
        flSale = findViewById(R.id.fl_sale);
        viewHead = findViewById(R.id.ll_head);
        setArgs(getArguments());
        recyclerHead = findViewById(R.id.recycler_head);
        refreshLayout = findViewById(R.id.refreshLayout);
        presenter.bindRecyclerView(findViewById(R.id.recyclerView), recyclerHead);
        tabLayout.addOnTabSelectedListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clears the no-more-data state so load-more works again after a pull-to-refresh.
                refreshLayout.setNoMoreData(false);
                requestData(true);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestData(false);
            }
        });
        refreshLayout.autoRefresh();
        tvSale = findViewById(R.id.tv_sale);
        setOnClickListeners(tvSale);
        helper = new DiscoveryHelper();
        helper.register();
        // EventBus throws when the same subscriber registers twice, and initData runs again
        // whenever the view is recreated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Inflates with refreshLayout as parent only for layout params. attachToRoot is false, so the
     * view is returned unattached.
     */
    @Override
    public View getEmpty() {
        return LayoutInflater.from(getContext()).inflate(R.layout.empty_result, refreshLayout, false);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (isInit) {
            FragmentActivity activity = getActivity();
            if (activity != null && activity instanceof Second99964Activity) {
                ((Second99964Activity) activity).collapseBar();
            }

            View customView = tab.getCustomView();
            if (customView != null) {
                TextView tvTab = customView.findViewById(R.id.tv_sale);
                tvTab.setTextColor(ContextCompat.getColor(tvTab.getContext(), R.color.light_blue));
                tvTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up, 0);
                tvTab.setTag(true);
            }
            // Tabs and pages are added in the same order, so the selected tab position is also the
            // page index.
            viewPager.setCurrentItem(tabLayout.getSelectedTabPosition());
            viewPager.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        View customView = tab.getCustomView();
        if (customView != null) {
            TextView tvTab = customView.findViewById(R.id.tv_sale);
            tvTab.setTextColor(ContextCompat.getColor(tvTab.getContext(), R.color.title_text_color));
            tvTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
            tvTab.setTag(false);
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof Second99964Activity) {
            ((Second99964Activity) activity).collapseBar();
        }
        View customView = tab.getCustomView();
        if (customView != null) {
            TextView tvTab = customView.findViewById(R.id.tv_sale);
            // Relies on onTabSelected or onTabUnselected having set a Boolean tag on this view
            // first.
            boolean isClick = (boolean) tvTab.getTag();
            int color = R.color.light_blue;
            int image = R.drawable.ic_arrow_up;
            if (isClick) {
                color = R.color.title_text_color;
                image = R.drawable.ic_arrow_down;
            }
            tvTab.setTag(!isClick);
            tvTab.setTextColor(ContextCompat.getColor(tvTab.getContext(), color));
            tvTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, image, 0);
            viewPager.setCurrentItem(tab.getPosition());
            if (isClick) {
                viewPager.setVisibility(View.GONE);
                Utils.hideSoftInput(viewPager);
            } else {
                viewPager.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        //特卖
        if (id == R.id.tv_sale) {
            // The click came from onHandleMsg, which sets discountTypes itself. The flag is
            // consumed so that later user taps are handled normally.
            if (autoClick) {
                autoClick = false;
                return;
            }
            if (TextUtils.equals(AppGlobal.tagSale, discountTypes)) {
                discountTypes = null;
            } else {
                discountTypes = AppGlobal.tagSale;
            }
            //特卖通知tab选中
            EventBus.getDefault().post(Utils.nullToEmpty(discountTypes));
            filterFilter(genders, discountTypes, rmbPrices);
            FragmentActivity activity = getActivity();
            if (activity != null && activity instanceof Second99964Activity) {
                ((Second99964Activity) activity).collapseBar();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        helper.unRegister();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 特卖选中通知
     */
    @Subscribe
    public void onHandleMsg(Boolean sale) {
        autoClick = true;
        tvSale.performClick();
        // Unboxing a Boolean event; true selects the sale type held in AppGlobal.tagSale.
        if (sale) {
            discountTypes = AppGlobal.tagSale;
        } else {
            discountTypes = null;
        }
        filterFilter(genders, discountTypes, rmbPrices);
    }

    /**
     * Rebuilds the gender chip row from objects with "value" and "descr" fields. Entries with an
     * empty value are skipped. Each chip's tab tag holds its value, which the listener below
     * passes on as genders.
     */
    private void initTabChild(List<JSONObject> list) {
        AppGlobal.getInstance().mobOnEvent(STEventIDs.P044_05);
        tabChild.setVisibility(View.VISIBLE);
        tabChild.removeAllTabs();
        for (JSONObject object : list) {
            String value = object.getString("value");
            if (!TextUtils.isEmpty(value)) {
                TextView tabTxt = new TextView(getContext());
                tabTxt.setPadding(AppConfig.dp2px(8.0F), AppConfig.dp2px(2.0F), AppConfig.dp2px(8.0F), AppConfig.dp2px(2.0F));
                tabTxt.setGravity(Gravity.CENTER);
                tabTxt.setText(object.getString("descr"));
                tabTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                // Text colour differs between selected and unselected states; the background
                // drawable gives the selected look.
                tabTxt.setTextColor(AppConfig.colorSelect(0xFFFC4E4E, 0xFF666666));
                tabTxt.setBackgroundResource(R.drawable.tab_disc_bg);
                tabChild.addTab(tabChild.newTab().setCustomView(tabTxt).setTag(value));
                tabTxt.setSelected(false);
            }
        }
        //再次点击同一子类时切换选中状态
        tabChild.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                AppGlobal.getInstance().mobOnEvent(STEventIDs.P044_06);
                //选中效果由背景selector提供
                filterFilter((String) tab.getTag(), discountTypes, rmbPrices);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView != null) {
                    if (TextUtils.isEmpty(genders)) {
                        genders = (String) tab.getTag();
                        customView.setSelected(true);
                    } else {
                        genders = "";
                        customView.setSelected(false);
                    }
                    filterFilter(genders, discountTypes, rmbPrices);
                }
            }
        });
    }

    /**
     * A refresh always asks for the first page, so the no-more-data flag from an earlier paged
     * load is cleared.
     */
    private void requestData(boolean refresh) {
        if (refresh) refreshLayout.setNoMoreData(false);
        if (presenter != null) {
            presenter.requestData(refresh, genders, classificationIds, brandIds, platformIds, discountTypes, orderBy, rmbPrices, web, param);
        }
    }

    /**
     * Scales the header list to a fraction of its measured height, e.g. height 300 and percentage
     * 0.5 give 150 px. It returns early before the view is bound.
     */
    public void updateRecyclerHead(double percentage) {
        if (recyclerHead == null) return;
        ViewGroup.LayoutParams params = recyclerHead.getLayoutParams();
        params.height = (int) (height * percentage);
        recyclerHead.setLayoutParams(params);
    }

    /**
     * A missing bundle or missing key leaves the field null, which counts as unset in setHeader's
     * TextUtils.isEmpty checks.
     */
    private void setArgs(@Nullable Bundle bundle) {
        if (bundle == null) return;
        classificationIds = bundle.getString("classificationIds");
        brandIds = bundle.getString("brandIds");
        platformIds = bundle.getString("platformIds");
        web = bundle.getString("web");
        param = bundle.getString("param");
    }

    //设置页头
    @Override
    public void setBrand(DiscoveryBean.BrandBean brand, boolean isFirst) {
        if (isFirst) {
            recyclerHead.setVisibility(View.VISIBLE);
            AppGlobal.getInstance().mobOnEvent(STEventIDs.P044_02);
        }
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof Second99964Activity) {
            ((Second99964Activity) activity).setBrand(brand);
        }
        recyclerHead.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                height = recyclerHead.getMeasuredHeight();
                if (height != 0)
                    recyclerHead.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    //渲染筛选
    @Override
    public void setHeader(List<HeaderBean> data) {
        viewHead.setVisibility(View.VISIBLE);
        tabLayout.removeAllTabs();
        List<View> pages = new ArrayList<>();
        int index = -1;
        for (int i = 0, count = data.size(); i < count; i++) {
            //是否为该项添加tab
            boolean select;
            final int pageIndex;
            switch (data.get(i).getKey()) {
                case "filter": {
                    // Filter page. An empty commit clears gender, discount and price to "";
                    // otherwise each list is joined with commas, e.g. gender [a, b] gives "a,b".
                    pageIndex = ++index;
                    //过滤: 性别、价格、优惠方式
                    List<FilterBean> list = com.seldafen.haitao.util.Utils.parseJsonArray(data.get(i).getValue(), FilterBean.class);
                    select = true;
                    pages.add(helper.getTabFilter(viewPager, list, new OnCommitListener() {
                        @Override
                        public void onCommit(Map<String, List<String>> map) {
                            helper.hideViewPager(viewPager, tabLayout, pageIndex, null);
                            if (map.size() == 0) {
                                filterFilter("", "", "");
                            } else {
                                String sex = com.seldafen.haitao.util.Utils.join(",", map.get("gender"));
                                String discount = com.seldafen.haitao.util.Utils.join(",", map.get("discountType"));
                                String rmb = com.seldafen.haitao.util.Utils.join(",", map.get("rmbPrice"));
                                filterFilter(sex, discount, rmb);
                            }
                        }
                    }));
                    break;
                }
                case "orderBy": {
                    //排序
                    List<PopularityBean> list = com.seldafen.haitao.util.Utils.parseJsonArray(data.get(i).getValue(), PopularityBean.class);
                    pageIndex = ++index;
                    select = true;
                    // index already equals pageIndex here, since it was just incremented.
                    pages.add(helper.getTabPopularity(viewPager, tabLayout, index, list, new OnItemClickListener() {
                        @Override
                        public void onData(String id) {
                            filterOrderBy(id);
                        }
                    }));
                    break;
                }
                case "categoryIds": {
                    List<Classification.SortBean> list = com.seldafen.haitao.util.Utils.parseJsonArray(data.get(i).getValue(), Classification.SortBean.class);
                    // No category tab when a category is already set (from arguments or an earlier
                    // commit) or when the list is empty.
                    if (!TextUtils.isEmpty(classificationIds) || list.isEmpty()) {
                        select = false;
                        break;
                    }
                    pageIndex = ++index;
                    select = true;
                    pages.add(DiscoveryHelper.getTabCategory(viewPager, list, new OnCommitListener() {
                        @Override
                        public void onCommit(Map<String, List<String>> map) {
                            helper.hideViewPager(viewPager, tabLayout, pageIndex, null);
                            if (map.size() == 0) {
                                // An empty commit gives "", which clears the category filter;
                                // otherwise the selected ids are joined with commas.
                                classificationIds = "";
                            } else {
                                classificationIds = TextUtils.join(",", map.get("id"));
                            }
                            filterClassificationIds(classificationIds);
                        }
                    }));
                    break;
                }
                case "brandIds": {
                    //品牌
                    List<BrandBean> list = com.seldafen.haitao.util.Utils.parseJsonArray(data.get(i).getValue(), BrandBean.class);
                    // No brand tab when a brand is preset or when no brand groups are present.
                    if (!TextUtils.isEmpty(brandIds) || list.isEmpty()) {
                        select = false;
                        break;
                    }
                    //至少2个品牌才展示
                    if (list.size() < 2) {
                        List<BrandBean.ValueBean> value = list.get(0).getValue();
                        if (value == null || value.size() < 2) {
                            select = false;
                            break;
                        }
                    }
                    // Flattens all groups into one item list, keeping each group's key as the item
                    // tag.
                    List<ItemBean> temp = new ArrayList<>();
                    for (BrandBean bean : list) {
                        for (BrandBean.ValueBean brand : bean.getValue()) {
                            ItemBean item = new ItemBean(brand.getId(), brand.getName(), brand.getNameDescr(), bean.getKey());
                            item.setTag(bean.getKey());
                            temp.add(item);
                        }
                    }
                    pageIndex = ++index;
                    select = true;
                    pages.add(helper.getRecyclerIndex(viewPager, tabLayout, "brandIds", index, temp, new OnItemClickListener() {
                        @Override
                        public void onData(String id) {
                            brandIds = id;
                            filterBrand(brandIds);
                        }
                    }));
                    break;
                }
                case "platformIds": {
                    //平台
                    List<PlatformBean> list = com.seldafen.haitao.util.Utils.parseJsonArray(data.get(i).getValue(), PlatformBean.class);
                    // Needs at least two platform entries. Entries without a platform object are
                    // skipped after this check, so the page can still end up with fewer than two
                    // items.
                    if (!TextUtils.isEmpty(platformIds) || list.size() < 2) {
                        select = false;
                        break;
                    }
                    List<ItemBean> temp = new ArrayList<>();
                    for (PlatformBean platform : list) {
                        PlatformBean.PlatformBean1 bean = platform.getPlatform();
                        if (bean == null) continue;
                        ItemBean item = new ItemBean(bean.getId(), bean.getPlatformName(), platform.getKeyword(), bean.getPlatformName());
                        temp.add(item);
                    }
                    pageIndex = ++index;
                    select = true;
                    pages.add(helper.getRecyclerIndex(viewPager, tabLayout, "platformIds", index, temp, new OnItemClickListener() {
                        @Override
                        public void onData(String id) {
                            platformIds = id;
                            filterPlatformIds(platformIds);
                        }
                    }));
                    break;
                }
                // Adds no tab. It sets the sale toggle label and stores the first option's value
                // in AppGlobal.tagSale, which onClick and filterFilter compare against.
                case "discountTypes": {
                    List<JSONObject> list = com.seldafen.haitao.util.Utils.parseJsonArray(data.get(i).getValue(), JSONObject.class);
                    if (list.isEmpty()) {
                        select = false;
                        break;
                    }
                    JSONObject bean = list.get(0);
                    tvSale.setText(data.get(i).getDescr());
                    AppGlobal.tagSale = bean.getString("value");
                    select = false;
                    break;
                }
                // Adds no tab; a non-empty list fills the gender chip row instead.
                case "genders": {
                    List<JSONObject> list = com.seldafen.haitao.util.Utils.parseJsonArray(data.get(i).getValue(), JSONObject.class);
                    if (list.isEmpty()) {
                        select = false;
                        break;
                    }
                    select = false;
                    initTabChild(list);
                    break;
                }
                default: {
                    select = false;
                    break;
                }
            }
            if (select)
                tabLayout.addTab(tabLayout.newTab().setCustomView(helper.getTabTxt(tabLayout, data.get(i).getDescr())));
        }
        // Splits the screen width into count + 1 equal parts: one for the sale toggle and count
        // for the tabs. Example: 1080 px and 3 tabs give 270 each, with 810 for tabLayout. With no
        // tabs, the toggle gets the full width.
        int count = tabLayout.getTabCount();
        ViewGroup.LayoutParams params = flSale.getLayoutParams();
        int width = AppConfig.getWidth() / (count + 1);
        params.width = width;
        flSale.setLayoutParams(params);
        params = tabLayout.getLayoutParams();
        params.width = width * count;
        tabLayout.setLayoutParams(params);
        viewPager.setAdapter(new MyPagerAdapter(pages));
        // Set last, once the adapter exists, so later tab selections can safely call
        // setCurrentItem.
        isInit = true;
    }

    @Override
    public void setShare(ShareModel model) {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof Second99964Activity) {
            ((Second99964Activity) activity).setShare(model);
        }
    }

    //刷新/加载结果
    @Override
    public void updateRefresh(boolean refresh, int result) {
        if (refresh) {
            if (result == 0) {
                refreshLayout.finishRefresh(true);
            } else if (result == 2) {
                //空态
                refreshLayout.finishRefresh(true);
                refreshLayout.setEnableRefresh(false);
            } else {
                refreshLayout.finishRefresh(false);
            }
        } else {
            if (result == -1) {
                //没有更多
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else if (result == 0) {
                refreshLayout.finishLoadMore(true);
            } else {
                refreshLayout.finishLoadMore(false);
            }
        }
    }

    /**
     * The filter setters share one pattern: store the value, show the progress dialog, request
     * page one. The dialog is not closed in this class.
     */
    private void filterClassificationIds(String classificationIds) {
        this.classificationIds = classificationIds;
        DialogTools.instance().showProgressDialog();
        requestData(true);
    }

    private void filterBrand(String brandIds) {
        this.brandIds = brandIds;
        DialogTools.instance().showProgressDialog();
        requestData(true);
    }

    private void filterPlatformIds(String platformIds) {
        this.platformIds = platformIds;
        DialogTools.instance().showProgressDialog();
        requestData(true);
    }


    private void filterOrderBy(String orderBy) {
        this.orderBy = orderBy;
        DialogTools.instance().showProgressDialog();
        requestData(true);
    }

    /**
     * Also keeps the sale toggle's look in step with the filter. It is highlighted only when
     * discountTypes equals AppGlobal.tagSale, e.g. when a filter-page commit picks the sale
     * discount. TextUtils.equals treats null and "" as different.
     */
    private void filterFilter(String genders, String discountTypes, String rmbPrices) {
        this.genders = genders;
        this.discountTypes = discountTypes;
        this.rmbPrices = rmbPrices;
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
}
