/*
 * Declares the contract between a filterable product list presenter and its view. The presenter
 * binds a RecyclerView and loads a page from filter values passed as strings. The view supplies
 * the empty view and receives refresh status, filter headers, share data and category entries.
 */
package com.seldafen.haitao.tab.category.list.product;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.base.BaseView;
import com.seldafen.haitao.base.Presenter;
import com.seldafen.haitao.huodong.search.filter.HeaderBean;
import com.seldafen.haitao.tab.home.model.MCategoryEntity;
import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel;

import java.util.List;

public interface ProductContract {

  interface IPresenter extends Presenter<IView> {

    void bindRecyclerView(RecyclerView recyclerView);

    void requestData(boolean isReset, String gender, String classificationIds, String brandIds,
        String platformIds, String discountTypes, String orderBy, String rmbPrices, String id, String params);
  }

  interface IView extends BaseView {

    View getEmpty();

    void updateRefresh(boolean isReset, int status);

    void setHeader(List<HeaderBean> headers);

    void setShare(ShareModel shareModel);

    void setChina(List<MCategoryEntity> mCategoryEntities);
  }
}
