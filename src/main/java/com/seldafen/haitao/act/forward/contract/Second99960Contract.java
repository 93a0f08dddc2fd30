/*
 * Splits the 99960 page between a presenter that owns the list and a view that draws the data it
 * gets back.
 */
package com.seldafen.haitao.act.forward.contract;

import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.base.BaseView;
import com.seldafen.haitao.base.Presenter;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;

import java.util.List;

/**
 * Contract of the 99960 page: a head item above a list of items.
 */
public interface Second99960Contract {
    interface IPresenter extends Presenter<IView> {
        /**
         * param and url are passed through to the presenter's request.
         */
        void bindRecyclerView(RecyclerView recyclerView, String param, String url);
    }

    interface IView extends BaseView {
        /**
         * The head item drawn above the list.
         */
        void setTopViewData(MHomeItemEntity info);

        /**
         * The items shown below the head.
         */
        void setBottomViewData(List<MHomeItemEntity> more);
    }
}
