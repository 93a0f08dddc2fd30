/*
 * Shows one page of search or brand results for a single item type, in a list with pull-to-refresh
 * and load-more. The arguments carry the type and the brand id. initData binds the presenter to
 * the RecyclerView, wires the refresh callbacks and fires a first reset request. The host activity
 * decides what each request sends: under Second99977Activity the keyword comes from the activity's
 * search text, under Second99964Activity the brand id is used, and under any other host
 * requestData sends nothing.
 */
package com.seldafen.haitao.tab.category.list;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.Second99964Activity;
import com.seldafen.haitao.act.forward.Second99977Activity;
import com.seldafen.haitao.base.BaseFragment;
import com.seldafen.haitao.tab.category.list.product.GrassContract;
import com.seldafen.haitao.tab.category.list.product.GrassPresenter;
import com.seldafen.haitao.util.Utils;

public class GrassChildFragment extends BaseFragment<GrassPresenter> implements GrassContract.IView {

  String keyword;
  private String type = null;
  private String brandId = null;

  /**
   * The type entry is left out when Utils.isNull rejects it, so initData then reads null for it.
   * brandId is always stored, null included.
   */
  public static GrassChildFragment createFrag(String type, String brandId) {
    GrassChildFragment frag = new GrassChildFragment();
    Bundle b = new Bundle();
    if (!Utils.isNull(type)) {
      b.putString("type", type);
    }
    b.putString("brandId", brandId);
    frag.setArguments(b);
    return frag;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_grass_child;
  }

  @Override
  protected void initData() {
    super.initData();
    // Reading the arguments here overwrites any value set earlier through setType whenever a
    // bundle exists.
    Bundle bundle = getArguments();
    if (bundle != null) {
      type = bundle.getString("type");
      brandId = bundle.getString("brandId");
    }
    // Must run before any requestData call, since the presenter's callbacks write into the adapter
    // created here.
    presenter.bindRecyclerView(findViewById(R.id.remindRecyclerView));
    refreshLayout = findViewById(R.id.refresh_layout);
    refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
      @Override
      public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        requestData(false);
      }

      @Override
      public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh does nothing until a keyword is known, except under the brand host, which
        // queries by brandId. The no-more-data flag is cleared only when a reset request actually
        // goes out.
        if (TextUtils.isEmpty(keyword) && !(getActivity() instanceof Second99964Activity)) {
          refreshLayout.finishRefresh();
          return;
        }
        refreshLayout.setNoMoreData(false);
        requestData(true);
      }
    });
    // The first load starts at page 1. Under a keyword host with empty search text, the presenter
    // sends nothing and no refresh callback arrives.
    requestData(true);
  }


  @Override
  public View getEmptyView() {
    // Inflated against refreshLayout to get its layout params, without attaching. The tip names
    // the keyword when there is one, and the button is hidden.
    View view = LayoutInflater.from(getContext())
        .inflate(R.layout.empty_search_result, refreshLayout, false);
    ((TextView) view.findViewById(R.id.product_tip)).setText(
        TextUtils.isEmpty(keyword) ? "暂无数据" : getString(R.string.search_result, keyword));
    ((Button) view.findViewById(R.id.btn)).setVisibility(View.GONE);
    return view;

  }


  /**
   * Restarts from the first page with the given keyword. isTitle is passed as the presenter's byKeyword
   * flag. Nothing happens before the presenter exists.
   */
  public void request(String keyword, boolean isTitle) {
    this.keyword = keyword;
    if (presenter != null) {
      presenter.requestData(true, keyword, isTitle, null, type);
    }
  }

  /**
   * Returns early when the fragment is detached. Example: under Second99977Activity with search
   * text "bag", requestData(false) asks for the next page of "bag" results filtered by type. Under
   * Second99964Activity with a null brandId, nothing is sent.
   */
  public void requestData(boolean isRefresh) {
    FragmentActivity activity = getActivity();
    if (activity == null) {
      return;
    }
    if (activity instanceof Second99977Activity) {
      Second99977Activity thirdActivity = (Second99977Activity) activity;
      // The keyword is re-read from the activity on every call, so getEmptyView shows the latest
      // search text.
      keyword = thirdActivity.getSearchTxt();
      presenter.requestData(isRefresh, keyword, true, null, type);
    } else if (activity instanceof Second99964Activity) {
      if (brandId != null) {
        presenter.requestData(isRefresh, null, false, brandId, type);
      }
    }
  }

  /**
   * Affects only later requests, and initData overwrites it when arguments are present.
   */
  public void setType(String type) {
    this.type = type;
  }
}
