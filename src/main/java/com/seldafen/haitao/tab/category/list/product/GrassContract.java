package com.seldafen.haitao.tab.category.list.product;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.base.BaseView;
import com.seldafen.haitao.base.Presenter;

public interface GrassContract {

  interface IPresenter extends Presenter<IView> {

    void bindRecyclerView(RecyclerView recyclerView);

    /**
     * isReset restarts paging from page 1. When byKeyword is set and the keyword is empty, no request is
     * sent.
     */
    void requestData(boolean isReset, String keyword, boolean byKeyword, String brandId, String type);
  }

  interface IView extends BaseView {

    /**
     * Shown in the list when a reset request returns no rows or fails.
     */
    View getEmptyView();
  }
}
