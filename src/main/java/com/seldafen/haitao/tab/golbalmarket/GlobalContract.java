/*
 * Presenter and view pair for a tab: the presenter is handed a RecyclerView, a refresh view and a
 * text view to drive, and pushes CategoryWebsiteEntity data back through the view's two update
 * methods.
 */
package com.seldafen.haitao.tab.golbalmarket;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.base.BaseView;
import com.seldafen.haitao.base.Presenter;
import com.seldafen.haitao.customview.CustomRefreshView;
import com.seldafen.haitao.tab.category.model.CategoryWebsiteEntity;

import java.util.List;

/**
 * Contract of the global market tab: sites by category, and a site search.
 */
public interface GlobalContract {
    interface IPresenter extends Presenter<IView> {
        void bindRecyclerView(RecyclerView recyclerView);

        /**
         * Returns the presenter, so a bindRecyclerView call can follow in the same chain.
         */
        IPresenter bindRefresh(CustomRefreshView customRefreshView, TextView tvHot);
    }

    interface IView extends BaseView {
        void updateSearchData(List<CategoryWebsiteEntity.DataBean> data);

        void updateTab(List<CategoryWebsiteEntity> categoryEntityList);
    }
}
