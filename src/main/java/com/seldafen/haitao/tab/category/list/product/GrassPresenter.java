/*
 * Loads pages of search results into a WorthAdapter and reports paging state back to the view. The
 * page counter is shared across calls: a reset sets it to 1 and each successful response advances
 * it, so a failed load-more retries the same page. bindRecyclerView must be called before
 * requestData, since both callbacks write into the adapter it creates.
 */
package com.seldafen.haitao.tab.category.list.product;

import android.text.TextUtils;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.base.BasePresenter;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.worthbuy.WorthAdapter;
import com.seldafen.haitao.util.Utils;

import java.util.List;
import java.util.Map;

public class GrassPresenter extends BasePresenter<GrassContract.IView> implements GrassContract.IPresenter  {

  private int page = 1;
  private WorthAdapter worthAdapter;

  @Override
  public void bindRecyclerView(RecyclerView recycler_view) {
    worthAdapter = new WorthAdapter();
    recycler_view.setAdapter(worthAdapter);
  }

  @Override
  public void requestData(final boolean isReset, String keyword, boolean byKeyword, String brandId, String type) {
    if (isReset) {
      page = 1;
    }
    // With byKeyword set and an empty keyword, nothing is sent and no callback runs, so the refresh state
    // is not updated.
    if (byKeyword && TextUtils.isEmpty(keyword)) {
      return;
    }
    // Page size is fixed at 10. brandId is sent only when Utils.isNull returns false for it, while
    // keyword and itemTypes are put even when null.
    Map<String, Object> param = new ArrayMap<>();
    param.put("pageNo", page);
    param.put("pageSize", 10);
    if (!Utils.isNull(brandId)) {
      param.put("brandId", brandId);
    }
    param.put("keyword", keyword);
    param.put("itemTypes", type);

    HttpUtil.get(IDs.M_SEARCH_ART, param, new BaseResponse<List<MHomeItemEntity>>() {

      @Override
      public void failure(int code, String desc, Throwable error) {
        super.failure(code, desc, error);
        // With the view detached, no rows or refresh state are touched.
        if (view == null) {
          return;
        }
        // A failed reset clears old rows and shows the empty view, while a failed load-more keeps
        // them. The no-more flag is set only for the NO_DATA code.
        if (isReset) {
          worthAdapter.setNewData(null);
          worthAdapter.setEmptyView(view.getEmptyView());
        }
        view.updateRefresh(isReset, false, code == IDs.NO_DATA);
      }

      @Override
      public void success(List<MHomeItemEntity> data) {
        if (view == null) {
          return;
        }
        // Example: a reset sends pageNo 1 and success makes page 2, so the next load-more sends 2.
        // An empty load-more page still advances the counter and marks no more data.
        page++;
        if (isReset) {
          worthAdapter.setNewData(data);
          if (data == null || data.size() == 0) {
            worthAdapter.setEmptyView(view.getEmptyView());
          }
        } else {
          worthAdapter.addData(data);
        }
        view.updateRefresh(isReset, true, data == null || data.isEmpty());
      }
    });
  }

}
