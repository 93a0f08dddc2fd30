/*
 * The pair of contracts between the browsing-history screen and its presenter. The view exposes
 * setEmptyView, updateEdit and updateSelectAll for the presenter to call, and the presenter takes
 * the list, the edit and select-all toggles and the delete commands.
 */
package com.seldafen.haitao.tab.mine.footprint;

import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.base.BaseView;
import com.seldafen.haitao.base.Presenter;

public interface FootprintContract {

    interface IPresenter extends Presenter<IView> {

        void bindRecycler(RecyclerView recyclerView);

        void setEdit(boolean edit);

        void setSelectAll(boolean selectAll);

        /**
         * isClear is true for the clear button and false for the delete button in
         * FootprintActivity.
         */
        void deleteData(boolean isClear);
    }

    interface IView extends BaseView {

        void setEmptyView(FootprintAdapter adapter);

        void updateEdit(boolean edit);

        void updateSelectAll(boolean selectAll);
    }
}
