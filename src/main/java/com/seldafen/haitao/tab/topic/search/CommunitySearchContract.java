/*
 * Links a search result fragment to its presenter: the presenter binds a list for one result type
 * and runs keyword searches, and the view supplies the layout for empty results.
 */
package com.seldafen.haitao.tab.topic.search;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.base.BaseView;
import com.seldafen.haitao.base.Presenter;

public interface CommunitySearchContract {
    interface IPresenter extends Presenter<IView>{
        void bindRecycler(RecyclerView listView, int type);

        void request(String keyword,int type);
    }

    interface IView extends BaseView {
        View getEmptyView();
    }
}
