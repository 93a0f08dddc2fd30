package com.seldafen.haitao.act.forward.contract;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.base.BaseView;
import com.seldafen.haitao.base.Presenter;
import com.seldafen.haitao.huodong.search.filter.HeaderBean;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;

import java.util.List;

/**
 * Contract of the 99965 filtered goods list, with its head item and filter chips.
 */
public interface Second99965Contract {
    interface IPresenter extends Presenter<IView> {
        void bindRecyclerView(RecyclerView recyclerView);

        /**
         * The filters are Strings in a fixed order; callers must keep the positions.
         */
        void requestData(boolean isRefresh, String gender, String categories, String brand,
                String channels, String shopType, String orderBy, String priceRang, String id,
                String param);
    }

    interface IView extends BaseView {
        View getEmpty();

        void updateRefresh(boolean isRefresh, int size);

        void setHeader(List<HeaderBean> headers);

        void setTopViewData(MHomeItemEntity homeEntity, boolean showTitle);

        void setBottomViewData(List<MHomeItemEntity> bottomViewData);
    }
}
