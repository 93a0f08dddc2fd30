package com.seldafen.haitao.act.order;

import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.base.BaseView;
import com.seldafen.haitao.base.Presenter;
import com.seldafen.haitao.tab.golbalmarket.model.ConfirmOrderEntity;

/**
 * Contract of the gift choice of an order group.
 */
public interface GiftSelectContract {
    interface IPresenter extends Presenter<IView> {
        void bindRecycler(RecyclerView recyclerView);

        void setParam(String key, String groupingUuid);

        void loadGiftList();

        void submitGift();
    }

    interface IView extends BaseView {
        void updateRefresh(boolean success);

        /**
         * The order as it stands after the gifts changed.
         */
        void changed(ConfirmOrderEntity model);
    }
}
