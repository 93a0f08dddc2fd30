/*
 * Builds a tabbed pager from one server request. initData reads the title and "param" extras, then
 * request fetches the first page and turns the response's head entries into tabs, one
 * Second99963Layout view per entry. Only the entry marked selected gets its parameter and the
 * response data up front. Every tab carries its entry's parameter as a JSON string tag, and
 * selecting a tab asks the view at the same position to load with that tag. fragmentList,
 * tabTitles and the tabs share one index per head entry, and onDestroy drops the lists.
 */
package com.seldafen.haitao.act.forward;

import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.google.android.material.tabs.TabLayout;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.entity.CouponEntity;
import com.seldafen.haitao.act.forward.fragment.Second99963Layout;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.customview.CustomViewPager;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.home.model.MCategoryEntity;
import com.seldafen.haitao.tab.home.view.adapter.TabPageAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Second99963Activity extends BaseActivity<EmptyPresenter> {

    private CustomViewPager viewPager;
    private TabPageAdapter adapter;
    /**
     * Page views, not fragments. Index i is the page for tab i and head entry i.
     */
    private List<View> fragmentList;
    private TabLayout tableLayout;
    String[] tabTitles;
    /**
     * Raw "param" extra, sent as the request's "param" value.
     */
    String requestParam;

    @Override
    protected void initData() {
        super.initData();
        tableLayout = (TabLayout) findViewById(R.id.tl_88_tabs);
        viewPager = (CustomViewPager) findViewById(R.id.viewpager);

        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        requestParam = intent.getStringExtra("param");

        initTitle(title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActManager.instance().popActivity();
            }
        });
        initTitleRight();
        request();
    }

    /**
     * Requests the first page (pageNo 1, pageSize 10) and builds the tabs and pages only in the
     * success callback, so the pager stays empty until a response arrives.
     */
    private void request() {
        Map<String, Object> params = new ArrayMap<>();
        params.put("pageNo", 1);
        params.put("pageSize", 10);
        params.put("param", requestParam);
        // The progress dialog is hidden in both the failure and success callbacks.
        DialogTools.instance().showProgressDialog();
        HttpUtil.get(IDs.M_99963_LIST, params, new BaseResponse<CouponEntity>() {

            @Override
            public void failure(int errorCode, String message, Throwable error) {
                super.failure(errorCode, message, error);
                DialogTools.instance().hideProgressDialog();
            }

            @Override
            public void success(CouponEntity entity) {
                DialogTools.instance().hideProgressDialog();
                // Old tabs are removed before the null check, so a null response still leaves the
                // tab bar empty rather than stale.
                tableLayout.removeAllTabs();
                if (entity == null) return;
                List<MCategoryEntity> head = entity.getHead();
                tabTitles = new String[head.size()];
                fragmentList = new ArrayList<>();
                for (int i = 0; i < head.size(); i++) {
                    Second99963Layout fragment = new Second99963Layout(Second99963Activity.this);
                    tabTitles[i] = head.get(i).getTitle();
                    // Only the selected entry's view is preloaded. For head entries A, B, C with B
                    // selected, views 0 and 2 stay empty until their tab is selected.
                    if (head.get(i).isSelected()) {
                        JSON param = head.get(i).getParam();
                        if (param != null) {
                            fragment.setParam(param.toString());
                        }
                        fragment.setData(entity.getData());
                    }
                    fragmentList.add(fragment);
                }

                adapter = new TabPageAdapter(fragmentList, tabTitles);
                viewPager.setAdapter(adapter);
                viewPager.setOffscreenPageLimit(0);
                // setupWithViewPager recreates the tabs from the adapter's titles, so custom views
                // can only be attached after this call, which is why the styling loop follows it.
                tableLayout.setupWithViewPager(viewPager);

                String param = null;
                TabLayout.Tab tab;
                for (int i = 0; i < head.size(); i++) {
                    TextView textView = new TextView(Second99963Activity.this);
                    textView.setGravity(Gravity.CENTER);
                    textView.setText(head.get(i).getTitle());
                    textView.setPadding(AppConfig.dp2px(8), AppConfig.dp2px(2), AppConfig.dp2px(8), AppConfig.dp2px(2));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);

                    textView.setTextColor(AppConfig.colorSelect(getResources().getColor(R.color.red_6d), getResources().getColor(R.color.title_text_color)));

                    JSON jsonObject = head.get(i).getParam();
                    param = null;
                    if (jsonObject != null) {
                        param = jsonObject.toJSONString();
                    }
                    // getTabAt returns null when the index is past the last tab, so such entries
                    // are skipped.
                    tab = tableLayout.getTabAt(i);
                    if (tab != null) {
                        // The tag is the entry's param as a JSON string, or null. onTabSelected
                        // reads it back to request that page.
                        tab.setCustomView(textView).setTag(param);
                        if (head.get(i).isSelected()) {
                            // This selection happens before the listener below is added, so it
                            // does not trigger requestData and the bold text is set by hand. The
                            // selected view already got its data in the first loop.
                            tab.select();
                            TextView customView = (TextView) tab.getCustomView();
                            customView.getPaint().setFakeBoldText(true);
                        }
                    }
                }

                tableLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        if (tab == null || tab.getCustomView() == null) return;
                        TextView textView = (TextView) tab.getCustomView();
                        textView.getPaint().setFakeBoldText(true);
                        int position = tab.getPosition();
                        String param = (String) tab.getTag();
                        // position indexes fragmentList, which was filled in tab order, so the
                        // cast picks the view built for this tab.
                        Second99963Layout mFragment = (Second99963Layout) fragmentList.get(position);
                        mFragment.requestData(param, true);
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                        if (tab == null || tab.getCustomView() == null) return;
                        TextView textView = (TextView) tab.getCustomView();
                        textView.getPaint().setFakeBoldText(false);
                    }

                    // Reselecting the current tab does nothing, so it does not reload.
                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });
            }
        });
        params.clear();
    }

    /**
     * Drops the page views and titles that the success callback built.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (fragmentList != null) {
            fragmentList.clear();
            fragmentList = null;
        }
        if (tabTitles != null) {
            tabTitles = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_second_99963;
    }
}
