/*
 * Shows the user's points: a header with the balance and an optional expiry note, and three tabs
 * (all, income, outlay), each listing point history in its own RecyclerView. The refresh layout's
 * automatic refresh starts the flow: request checks login, then loads the header with requestData
 * and the current tab's first page with getIntegral. Switching tabs or loading more also goes
 * through getIntegral, which reads currentPosition to pick the tab. Each tab keeps its own last
 * response, next page number and accumulated list. adapterList holds the adapters in tab order, so
 * an index in it matches a tab position.
 */
package com.seldafen.haitao.act.forward;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.adapter.MyIntegralAdapter;
import com.seldafen.haitao.act.forward.entity.IntegralBean;
import com.seldafen.haitao.act.forward.entity.IntegralPointBean;
import com.seldafen.haitao.act.usercenter.login.LoginUtils;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.customview.CustomRefreshView;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.customview.pager.WithTitleViewPagerRecyclerAdapter;
import com.seldafen.haitao.customview.recyclerview.CustomRecyclerView;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Second99976Activity extends BaseActivity<EmptyPresenter> {

    /**
     * Index of the selected tab: 0 for all, 1 for income, 2 for outlay. getIntegral and
     * getNoRecodeRemindText both read it.
     */
    private int currentPosition = 0;

    private CustomRefreshView refreshLayout;
    private TextView tvDesc;
    private CustomTextView tvIntegral, tvNoRecord;
    private TabLayout slidingTab;
    private ViewPager viewPager;
    private List<CustomRecyclerView> viewList;

    /**
     * 全部积分
     **/
    private IntegralBean allPageInfo = null;
    /**
     * Next page to ask for when loading more in the all tab, set to the response's page number
     * plus one. It is used only once allPageInfo is non-null; before that, load-more asks for page
     * 0.
     */
    private int allPageInfoNum = 0;
    private List<IntegralBean.ContentsBean> allIntegralList = new ArrayList<>();
    /**
     * 收入积分
     **/
    private IntegralBean incomePageInfo = null;
    /**
     * Same scheme as allPageInfoNum, for the income tab.
     */
    private int incomePageInfoNum = 0;
    private List<IntegralBean.ContentsBean> incomeIntegralList = new ArrayList<>();
    /**
     * 支出积分
     **/
    private IntegralBean outlayPageInfo = null;
    private int outlayPageInfoNum = 0;
    private List<IntegralBean.ContentsBean> outlayIntegralList = new ArrayList<>();

    private String[] tabBarTitles = {"全部", "收入", "支出"};
    /**
     * 各页面列表适配器
     */
    private List<MyIntegralAdapter> adapterList = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.my_integral_page;
    }

    @Override
    protected void initData() {
        super.initData();

        setTitleWithBack(R.string.MY_INTEGRAL_01, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActManager.instance().popActivity();
            }
        });
        setRightButton(R.mipmap.icon_about, R.color.light_blue, R.string.MY_INTEGRAL_03, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActManager.instance().forwardRedWebActivity(Second99976Activity.this, IDs.M_INTEGRAL_ABOUT,
                        getStringRes(R.string.MY_INTEGRAL_03), null);
            }
        });
        initTitleBar();
        initView();
    }

    private void initView() {
        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        tvNoRecord = findViewById(R.id.tv_no_record);
        tvIntegral = findViewById(R.id.tv_integral);
        tvDesc = findViewById(R.id.tv_desc);
        slidingTab = findViewById(R.id.sliding_tab);
        viewPager = findViewById(R.id.viewPager);
        setViewPager();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // Clearing the no-more-data state lets load-more work again, since another tab may
                // have reached its end. The newly selected tab is then reloaded from its first
                // page.
                refreshLayout.setNoMoreData(false);
                getIntegral(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {


            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                request();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getIntegral(false);
            }
        });
        // autoRefresh fires onRefresh, so the first login check and data load happen through
        // request.
        refreshLayout.autoRefresh();
    }

    private void request() {
        // When logged out, nothing is requested here; login is started and the refresh is finished.
        if (AppGlobal.getInstance().isLogin()) {
            // A refresh reloads both the header and the current tab.
            requestData();
            getIntegral(true);
        } else {
            refreshLayout.finishRefresh(false);
            LoginUtils.getInstance().login(Second99976Activity.this);
        }
    }

    private void requestData() {
        HttpUtil.get(IDs.POINTS_INFO, new BaseResponse<IntegralPointBean>() {
            @Override
            public void failure(int code, String msg, Throwable t) {
                super.failure(code, msg, t);
            }

            @Override
            public void success(IntegralPointBean entry) {
                // These views are made visible here, once the balance has loaded.
                findViewById(R.id.coordinator).setVisibility(View.VISIBLE);
                findViewById(R.id.sliding_tab).setVisibility(View.VISIBLE);
                tvIntegral.setCustomText(Integer.toString(entry.getPoints()));

                String willExpiredDescr = entry.getWillExpiredDescr();
                if (!TextUtils.isEmpty(willExpiredDescr)) {
                    tvDesc.setText("( " + willExpiredDescr + " )");
                    tvDesc.setVisibility(View.VISIBLE);
                } else {
                    tvDesc.setVisibility(View.GONE);
                }
            }
        });
    }

    private void setViewPager() {
        viewList = new ArrayList<>();
        // One RecyclerView and one adapter per title, added in the same order to viewList and
        // adapterList, so both lists line up with the tabs.
        for (String title : tabBarTitles) {
            CustomRecyclerView recyclerView = new CustomRecyclerView(this);
            recyclerView.initLinearViews(RecyclerView.VERTICAL);
            MyIntegralAdapter adapter = new MyIntegralAdapter();
            recyclerView.setAdapter(adapter);
            viewList.add(recyclerView);
            adapterList.add(adapter);
        }
        WithTitleViewPagerRecyclerAdapter adapter = new WithTitleViewPagerRecyclerAdapter(viewList, tabBarTitles);
        viewPager.setOffscreenPageLimit(0);
        viewPager.setAdapter(adapter);
        slidingTab.setupWithViewPager(viewPager);
    }

    /**
     * 获取历史积分列表并设置到列表中
     * isRefresh 为 true 时从第一页重新加载，否则加载下一页
     */
    private void getIntegral(final boolean isRefresh) {
        // A refresh asks for page 0, and load-more asks for the tab's stored next page. Tabs 1 and
        // 2 add a direction of "+" or "-"; tab 0 sends no direction.
        Map<String, Object> params = new ArrayMap<>();
        switch (currentPosition) {
            case 0:
                if (isRefresh) {
                    params.put("page", 0);
                } else {
                    params.put("page", allPageInfo != null ? allPageInfoNum : 0);
                }
                break;
            case 1:
                if (isRefresh) {
                    params.put("page", 0);
                } else {
                    params.put("page", incomePageInfo != null ? incomePageInfoNum : 0);
                }
                params.put("direction", "+");
                break;
            case 2:
                if (isRefresh) {
                    params.put("page", 0);
                } else {
                    params.put("page", outlayPageInfo != null ? outlayPageInfoNum : 0);
                }
                params.put("direction", "-");
                break;
            default:
                break;
        }
        // The tab is captured now so the response fills the tab that made the request, even if the
        // user switches tabs before it returns.
        final int position = currentPosition;
        HttpUtil.get(IDs.POINTS_QUERY_HIS, params, new BaseResponse<IntegralBean>() {
            @Override
            public void failure(int code, String msg, Throwable t) {
                // A failure ends whichever spinner is running, marks it unsuccessful and shows the
                // server message.
                super.failure(code, msg, t);
                if (isRefresh) {
                    refreshLayout.finishRefresh(false);
                } else {
                    refreshLayout.finishLoadMore(false);
                }
                CustomToast.toastLong(msg);
            }

            @Override
            public void success(IntegralBean entry) {
                List<IntegralBean.ContentsBean> contents = entry.getContents();
                // A null contents list is treated as empty.
                if (contents == null) {
                    contents = new ArrayList<>();
                }
                // An empty load-more page returns before any list or page number is touched and
                // disables further loading until a refresh or tab change. An empty refresh empties
                // the tab's list.
                if (contents.isEmpty() && !isRefresh) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    return;
                }
                if (isRefresh) {
                    refreshLayout.finishRefresh(true);
                } else {
                    refreshLayout.finishLoadMore(true);
                }
                // Example: a refresh of tab 1 returns page number 0 with ten items. The income
                // list is replaced by those ten, incomePageInfoNum becomes 1, and the next
                // load-more asks for page 1 with direction "+".
                int size = 0;
                switch (position) {
                    case 0:
                        if (isRefresh) {
                            allIntegralList.clear();
                        }
                        allIntegralList.addAll(contents);
                        allPageInfo = entry;
                        allPageInfoNum = entry.getNumber() + 1;
                        size = allIntegralList.size();
                        adapterList.get(position).setData(allIntegralList);
                        break;
                    case 1:
                        if (isRefresh) {
                            incomeIntegralList.clear();
                        }
                        incomeIntegralList.addAll(contents);
                        incomePageInfo = entry;
                        incomePageInfoNum = entry.getNumber() + 1;
                        size = incomeIntegralList.size();
                        adapterList.get(position).setData(incomeIntegralList);
                        break;
                    case 2:
                        if (isRefresh) {
                            outlayIntegralList.clear();
                        }
                        outlayIntegralList.addAll(contents);
                        outlayPageInfo = entry;
                        outlayPageInfoNum = entry.getNumber() + 1;
                        size = outlayIntegralList.size();
                        adapterList.get(position).setData(outlayIntegralList);
                        break;
                    default:
                        break;
                }
                // size is the tab's total after merging, so the no-record text appears only when
                // the whole list is empty. Its wording comes from currentPosition.
                if (size != 0) {
                    tvNoRecord.setVisibility(View.GONE);
                } else {
                    tvNoRecord.setCustomText(getNoRecodeRemindText());
                    tvNoRecord.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * 每个界面中没有历史积分的提示
     */
    private String getNoRecodeRemindText() {
        switch (currentPosition) {
            case 1:
                return "您还没有获得过积分哦";
            case 2:
                return "您还没有使用过积分哦";
            // Position 0 and any unknown position share the generic text.
            case 0:
            default:
                return "暂无积分";
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result for this request code runs request again, which repeats the login check and
        // reloads the header and current tab.
        if (10003 == requestCode && RESULT_OK == resultCode) {
            request();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each list is cleared and then nulled after the base class has finished its own teardown.
        if (allIntegralList != null) {
            allIntegralList.clear();
            allIntegralList = null;
        }
        if (incomeIntegralList != null) {
            incomeIntegralList.clear();
            incomeIntegralList = null;
        }
        if (outlayIntegralList != null) {
            outlayIntegralList.clear();
            outlayIntegralList = null;
        }
        if (adapterList != null) {
            adapterList.clear();
            adapterList = null;
        }
        if (viewList != null) {
            viewList.clear();
            viewList = null;
        }
        if (tabBarTitles != null) {
            tabBarTitles = null;
        }
    }
}
