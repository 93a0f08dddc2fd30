/*
 * Pairs the topic list's presenter, which is handed the RecyclerView (bindRecyclerView here, not
 * bindRecycler), with a view supplying the empty View.
 */
package com.seldafen.haitao.tab.topic.topic;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.base.BaseView;
import com.seldafen.haitao.base.Presenter;

/**
 * Contract of the community topic list.
 */
public interface TopicContract {
    interface IPresenter extends Presenter<IView> {
        void bindRecyclerView(RecyclerView recyclerView);
    }

    interface IView extends BaseView {
        View getEmptyView();
    }
}
