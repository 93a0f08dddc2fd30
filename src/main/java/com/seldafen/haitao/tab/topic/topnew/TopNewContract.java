/*
 * Pairs the newest-posts presenter with its view; bindRecycler also takes an isActivity flag, and
 * the view supplies the empty View for the list.
 */
package com.seldafen.haitao.tab.topic.topnew;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.base.BaseView;
import com.seldafen.haitao.base.Presenter;

/**
 * Contract of the community's newest posts list.
 */
public interface TopNewContract {
    interface IPresenter extends Presenter<IView> {
        void bindRecycler(RecyclerView recyclerView, boolean isActivity);
    }

    interface IView extends BaseView {
        View getEmptyView();
    }
}
