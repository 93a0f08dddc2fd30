/*
 * Hosts three swipeable tabs of GrassChildFragment pages that share one brand id and differ only
 * in the item-type filter: "2,3", "2" and "3". initData resolves the brand id, builds the pages,
 * attaches them to the ViewPager and TabLayout, then gives each tab a styled TextView. request
 * resets every page with an empty keyword and byKeyword off, so each page does send a request.
 * onDestroyView drops the page list, so request and getCount do nothing until initData runs again.
 */
package com.seldafen.haitao.tab.category.list;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.seldafen.haitao.R;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.BaseFragment;
import com.seldafen.haitao.base.EmptyPresenter;

import java.util.ArrayList;
import java.util.List;

public class GrassFragment extends BaseFragment<EmptyPresenter> {

  private List<GrassChildFragment> fragments = new ArrayList<>();
  private final String[] titles = new String[]{"全部", "活动", "种草"};

  private TabLayout tabLayout;
  private String brandId;

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_grass;
  }

  /**
   * Must run after setupWithViewPager, which creates the tabs, and tabs missing at an index are
   * skipped. sNames may hold at most three names, the length of nums. Tab i is tagged with the
   * item-type string of page i, so titles, nums and the createFrag order must stay aligned.
   */
  private void initTab(String[] sNames) {
    String[] nums = {"2,3", "2", "3"};
    for (int i = 0; i < sNames.length; i++) {
      TextView view = new TextView(getContext());
      view.setPadding(AppConfig.dp2px(16.0F), AppConfig.dp2px(4.0F), AppConfig.dp2px(16.0F), AppConfig.dp2px(4.0F));
      view.setGravity(Gravity.CENTER);
      view.setText(sNames[i]);
      view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
      view.setTextColor(AppConfig.colorSelect(0xFFFC4E4E, 0xFF666666));
      view.setBackgroundResource(R.drawable.tab_disc_bg);

      TabLayout.Tab tabAt = tabLayout.getTabAt(i);
      if (tabAt != null) {
        tabAt.setCustomView(view).setTag(nums[i]);
      }
    }
  }

  @Override
  protected void initData() {
    super.initData();
    tabLayout = findViewById(R.id.tab_layout);
    Bundle bundle = getArguments();
    // Cleared first so a rebuilt view does not keep an earlier brand id.
    brandId = null;
    if (bundle != null ) {
      brandId = bundle.getString("brandIds");
      // When no direct brandIds argument is given, falls back to a brandIds field inside the JSON
      // param argument, and stays null if neither has one.
      if (TextUtils.isEmpty(brandId)) {
        String param = bundle.getString("param");
        if (!TextUtils.isEmpty(param)) {
          JSONObject jsonObject = JSON.parseObject(param);
          if (jsonObject != null) {
            brandId = jsonObject.getString("brandIds");
          }
        }
      }
    }
    fragments = new ArrayList<>();
    fragments.add(GrassChildFragment.createFrag("2,3", brandId));
    fragments.add(GrassChildFragment.createFrag("2", brandId));
    fragments.add(GrassChildFragment.createFrag("3", brandId));
    ViewPager viewPager = findViewById(R.id.viewpager);
    // A limit of 3 with three pages keeps every page's fragment alive while the pager exists.
    viewPager.setOffscreenPageLimit(3);
    viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
      @Override
      public int getCount() {
        // Guards the window after onDestroyView sets the list to null.
        return fragments == null ? 0 : fragments.size();
      }

      @Override
      public Fragment getItem(int position) {
        return fragments.get(position);
      }

      @Nullable
      @Override
      public CharSequence getPageTitle(int position) {
        return titles[position];
      }
    });

    tabLayout.setupWithViewPager(viewPager);
    initTab(titles);
  }

  public void request() {
    if (fragments != null) {
      for (GrassChildFragment fragment : fragments) {
        if (fragment != null) {
          fragment.request("", false);
        }
      }
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (fragments != null) {
      fragments.clear();
      fragments = null;
    }
  }
}
