/*
 * Pairs a presenter, which binds a recycler and is asked for the chosen favourite, with a view
 * that receives that entry. getSelectItem returns nothing, so the item reaches the view through
 * setSelectItem.
 */
package com.seldafen.haitao.tab.topic.collection;

import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.act.collection.CollectionListEntity;
import com.seldafen.haitao.base.BaseView;
import com.seldafen.haitao.base.Presenter;

/**
 * Contract of the goods choice for a post (the user's favourites).
 */
public interface CollectionContract {
    interface IPresenter extends Presenter<IView> {
        void bindRecycler(RecyclerView recycler);

        void getSelectItem();
    }

    interface IView extends BaseView {
        void setSelectItem(CollectionListEntity.DataBean item);
    }
}
