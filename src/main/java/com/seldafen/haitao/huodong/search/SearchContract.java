/*
 * Declares the MVP contract of the search screen. The presenter is typed to IView and receives the
 * result list, a ViewStub and the search field to wire up. IView adds nothing to BaseView.
 */
package com.seldafen.haitao.huodong.search;

import android.view.ViewStub;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.base.BaseView;
import com.seldafen.haitao.base.Presenter;

/**
 * Contract of the search page (NewSearchActivity).
 */
public interface SearchContract {
    interface IPresenter extends Presenter<IView> {
        void bindRecyclerView(RecyclerView bottomRecyclerView, ViewStub viewStub,
                EditText etSearchText);
    }

    interface IView extends BaseView {
    }
}
