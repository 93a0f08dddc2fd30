/*
 * Requests pages of filtered product items for the product list view and hands each response to
 * it, tracking the page number and whether filter headers are still needed.
 */
package com.seldafen.haitao.act.product;

import com.seldafen.haitao.act.product.model.entity.ProductListEntity;
import com.seldafen.haitao.base.BasePresenter;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;

import java.util.Map;

public class ProductListPresenter extends BasePresenter<ProductListContract.IView> implements ProductListContract.IPresenter {

    /**
     * Next page to fetch; it is reset to 1 on refresh and advanced only after a successful
     * response, so a failed page is requested again.
     */
    private int pageNum = 1;

    /**
     * Asks for filter headers until a response brings a non-empty header list; after that it stays
     * false, refreshes included.
     */
    private boolean needHeader = true;

    @Override
    public void requestData(final boolean isRefresh, Map<String, Object> map) {
        if (isRefresh) {
            pageNum = 1;
        }
        // These two entries are written into the caller's own map.
        map.put("pageNo", pageNum);
        map.put("needHeader", needHeader);
        HttpUtil.postObjNotUseJson(IDs.M_FORAD_WEB_INFO_FILTER, map, new BaseResponse<ProductListEntity>() {
            @Override
            public void success(ProductListEntity entity) {
                // If the view has gone by the time the response arrives, the result is dropped and
                // the page number is kept.
                if (view == null) return;
                pageNum++;
                view.updateRefresh(isRefresh, true, false);
                if (!entity.getHeader().isEmpty())
                    needHeader = false;

                if (entity.getOther().getPromotion() != null)
                    view.updatePromotion(entity.getOther().getPromotion());

                view.updateData(isRefresh, entity.getHeader(), entity.getResult(), entity.getShare());
            }

            @Override
            public void failure(int statusCode, String response, Throwable throwable) {
                super.failure(statusCode, response, throwable);
                if (view != null)
                    view.updateRefresh(isRefresh, false, false);
            }
        });

    }
}
