/*
 * Declares the MVP contract of a filtered result list. The presenter stores the ordering, filter
 * and id choices and runs request with the search text. The view supplies an empty view and shows
 * the filter headers.
 */
package com.seldafen.haitao.huodong.search.filter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.base.BaseView;
import com.seldafen.haitao.base.Presenter;

import java.util.List;

/**
 * Contract of the search result list with its filters.
 */
public interface FilterContract {
    interface IPresenter extends Presenter<IView> {
        void bindRecycler(RecyclerView recyclerView);

        void request(String searchTxt);

        void setOrderBy(String value);

        /**
         * The three values are positional Strings, so callers must keep this order.
         */
        void setFilter(String gender, String rmbPrice, String disCountType);

        void setBrandIds(String ids);

        void setClassificationIds(String ids);

        void setPlatformIds(String ids);
    }

    interface IView extends BaseView {
        View getEmptyView(String str);

        void setEmptyTitle(String value);

        void setHeader(List<HeaderBean> head);
    }
}
