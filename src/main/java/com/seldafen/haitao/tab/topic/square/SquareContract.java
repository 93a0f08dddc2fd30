/*
 * Pairs the square list's presenter, which is handed the RecyclerView to drive, with a view whose
 * only member supplies the list's empty View.
 */
package com.seldafen.haitao.tab.topic.square;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.base.BaseView;
import com.seldafen.haitao.base.Presenter;

/**
 * Contract of the community square list.
 */
public interface SquareContract {
    interface IPresenter extends Presenter<IView> {
        void bindRecycler(RecyclerView recyclerView);
    }

    interface IView extends BaseView {
        View getEmptyView();
    }
}
