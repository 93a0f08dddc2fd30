/*
 * Declares a presenter over a plain BaseView that binds a recycler and takes a forward web id and
 * a param string.
 */
package com.seldafen.haitao.tab.topic.news;

import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.base.BaseView;
import com.seldafen.haitao.base.Presenter;

/**
 * Contract of the praised/commented notices list.
 */
public interface PraisedDetailContract {
    interface IPresenter extends Presenter<BaseView> {
        void bindRecycler(RecyclerView recycler);

        void setParam(String forwardWeb, String param);
    }
}
