/*
 * Splits a promotion's goods list into a presenter that requests pages with a parameter map and a
 * view that receives the promotion and each page's headers, goods and share data.
 */
package com.seldafen.haitao.act.product;

import com.seldafen.haitao.act.product.model.entity.PromotionEntity;
import com.seldafen.haitao.base.BaseView;
import com.seldafen.haitao.base.Presenter;
import com.seldafen.haitao.tab.home.model.FilterHeader;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel;

import java.util.List;
import java.util.Map;

/**
 * Contract of a promotion's goods list (99980, 凑单).
 */
public interface ProductListContract {
    interface IPresenter extends Presenter<IView> {
        /**
         * isRefresh marks a reload rather than a further page, and updateData carries the same
         * flag back to the view.
         */
        void requestData(boolean isRefresh, Map<String, Object> map);
    }

    interface IView extends BaseView {
        void updatePromotion(PromotionEntity promotion);

        void updateData(boolean isRefresh, List<FilterHeader> listHead,
                List<MHomeItemEntity> listContent, ShareModel share);
    }
}
