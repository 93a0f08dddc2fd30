/*
 * The 99985 list page's view needs no callbacks; the presenter drives the refresh layout and list
 * it is given.
 */
package com.seldafen.haitao.act.forward.contract;

import com.seldafen.haitao.base.BaseView;
import com.seldafen.haitao.base.Presenter;
import com.seldafen.haitao.customview.CustomRefreshView;
import com.seldafen.haitao.customview.recycler.ParentRecyclerView;

/**
 * Contract of the 99985 list page.
 */
public interface SecondListContract {
    interface IPresenter extends Presenter<IView> {
        /**
         * type is passed to the presenter to choose what the list loads.
         */
        void bindRecycler(CustomRefreshView refreshLayout, ParentRecyclerView recyclerView,
                String type);
    }

    interface IView extends BaseView {
    }
}
