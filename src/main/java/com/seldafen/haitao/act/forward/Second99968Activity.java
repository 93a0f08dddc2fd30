/*
 * Builds a tabbed coupon pager from one request. initData reads the title and "param" extras, and
 * request fetches the first page, making one CouponLayout view and one tab per head entry of the
 * response. The entry marked selected starts loading its own data right away through
 * CouponLayout.request. Every tab is tagged with its entry's parameter as a JSON string, and
 * selecting a tab passes that tag to requestData of the view at the same position. fragmentList,
 * tabTitles and the tabs share one index per head entry, and onDestroy drops the lists.
 */
package com.seldafen.haitao.act.forward;

import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.google.android.material.tabs.TabLayout;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.entity.CouponEntity;
import com.seldafen.haitao.act.forward.fragment.CouponLayout;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.customview.CustomViewPager;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.home.model.MCategoryEntity;
import com.seldafen.haitao.tab.home.view.adapter.TabPageAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Second99968Activity extends BaseActivity<EmptyPresenter> {

    private CustomViewPager viewPager;
    private TabPageAdapter adapter;
    /**
     * Holds CouponLayout views in tab order, so index i belongs to tab i.
     */
    private List<View> fragmentList;
    private TabLayout tableLayout;
    String[] tabTitles;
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
     * Asks for page 1 with 10 items. No progress dialog is shown, and the failure callback only
     * defers to the base handling.
     */
    private void request() {
        Map<String, Object> params = new ArrayMap<>();
        params.put("pageNo", 1);
        params.put("pageSize", 10);
        params.put("param", requestParam);
        HttpUtil.get(IDs.M_CPS_COUPON_LIST, params, new BaseResponse<CouponEntity>() {
            @Override
            public void failure(int errorCode, String message, Throwable error) {
                super.failure(errorCode, message, error);
            }

            @Override
            public void success(CouponEntity entity) {
                // Clearing comes before the null check, so a null response leaves no stale tabs.
                tableLayout.removeAllTabs();
                if (entity == null) return;
                List<MCategoryEntity> head = entity.getHead();
                tabTitles = new String[head.size()];
                fragmentList = new ArrayList<>();
                for (int i = 0; i < head.size(); i++) {
                    CouponLayout fragment = new CouponLayout(Second99968Activity.this);
                    tabTitles[i] = head.get(i).getTitle();
                    // Only the selected entry starts a request here, and only if it has a param.
                    // The response's own data is not handed to the views. With three entries and
                    // the first selected, views 1 and 2 load only when their tab is selected.
                    if (head.get(i).isSelected()) {
                        JSON param = head.get(i).getParam();
                        if (param != null) {
                            fragment.request(param.toString());
                        }

                    }
                    fragmentList.add(fragment);
                }

                adapter = new TabPageAdapter(fragmentList, tabTitles);
                viewPager.setAdapter(adapter);
                viewPager.setOffscreenPageLimit(0);
                // This call rebuilds the tabs from the adapter titles, so custom views must be set
                // after it, as the next loop does.
                tableLayout.setupWithViewPager(viewPager);

                String param = null;
                TabLayout.Tab tab;
                for (int i = 0; i < head.size(); i++) {
                    TextView textView = new TextView(Second99968Activity.this);
                    // Each tab gets a new TextView with the tab background drawable, replacing the
                    // default tab label.
                    textView.setBackgroundResource(R.drawable.tab_home_bg);
                    textView.setGravity(Gravity.CENTER);
                    textView.setText(head.get(i).getTitle());
                    textView.setPadding(AppConfig.dp2px(8), AppConfig.dp2px(2), AppConfig.dp2px(8), AppConfig.dp2px(2));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);

                    textView.setTextColor(AppConfig.colorSelect(Color.WHITE, getResources().getColor(R.color._777777)));

                    JSON jsonObject = head.get(i).getParam();
                    param = null;
                    if (jsonObject != null) {
                        param = jsonObject.toJSONString();
                    }
                    tab = tableLayout.getTabAt(i);
                    if (tab != null) {
                        // The tag keeps the entry's param as a JSON string, or null when it has
                        // none. onTabSelected reads it back.
                        tab.setCustomView(textView).setTag(param);
                        if (head.get(i).isSelected()) {
                            // Done before the listener exists, so it starts no second request.
                            // Bold is set by hand for the same reason.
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
                        // position matches the index in fragmentList, since both follow the order
                        // of head.
                        CouponLayout mFragment = (CouponLayout) fragmentList.get(position);
                        mFragment.requestData(param, true);
                    }

                    // Only the bold style is undone, and the view keeps whatever it loaded.
                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                        if (tab == null || tab.getCustomView() == null) return;
                        TextView textView = (TextView) tab.getCustomView();
                        textView.getPaint().setFakeBoldText(false);
                    }

                    // Empty, so tapping the current tab again does not reload it.
                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });
            }
        });
        params.clear();
    }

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
        return R.layout.activity_coupon;
    }
}
