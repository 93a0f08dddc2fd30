package com.seldafen.haitao.tab.category.brands;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.base.BaseView;
import com.seldafen.haitao.base.Presenter;
import com.seldafen.haitao.customview.SlideRecyclerView;
import com.seldafen.haitao.huodong.search.filter.HeaderBean;
import com.seldafen.haitao.tab.category.model.DiscoveryBean;
import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel;

import java.util.List;

/**
 * Contract of the brand zone: the brand, its goods with filter chips, and its share.
 */
public interface Second99964Contract {
    interface IPresenter extends Presenter<IView> {
        void bindRecyclerView(RecyclerView recyclerView, SlideRecyclerView headerView);

        /**
         * The filters are Strings in a fixed order; callers must keep the positions.
         */
        void requestData(boolean isRefresh, String gender, String classificationIds,
                String brandIds, String platformIds, String discountTypes, String orderBy,
                String rmbPrices, String id, String params);
    }

    interface IView extends BaseView {
        View getEmpty();

        void updateRefresh(boolean refresh, int result);

        void setHeader(List<HeaderBean> data);

        void setShare(ShareModel model);

        void setBrand(DiscoveryBean.BrandBean brand, boolean isFirst);
    }
}
