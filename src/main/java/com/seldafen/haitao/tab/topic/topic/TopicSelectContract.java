/*
 * Pairs the topic picker's presenter, which is handed the list, with a view that supplies the
 * search keyword and receives the chosen TopicModule through finishPage.
 */
package com.seldafen.haitao.tab.topic.topic;

import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.base.BaseView;
import com.seldafen.haitao.base.Presenter;
import com.seldafen.haitao.tab.topic.bean.TopicModule;

/**
 * Contract of the topic choice for a post.
 */
public interface TopicSelectContract {
    interface IPresenter extends Presenter<IView> {
        void bindRecycler(RecyclerView recyclerView);
    }

    interface IView extends BaseView {
        String getKeyword();

        void finishPage(TopicModule module);
    }
}
