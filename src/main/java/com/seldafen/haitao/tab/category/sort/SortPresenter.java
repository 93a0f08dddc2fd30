/*
 * Posts the category request and passes the results to SortFragment. On success the decoded list
 * goes to updateData, and finish reports the outcome to updateRefresh so the refresh indicator can
 * stop. Both callbacks return early once view is null.
 */
package com.seldafen.haitao.tab.category.sort;

import com.seldafen.haitao.base.BasePresenter;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.category.model.Classification;

import java.util.List;

/**
 * class desc：左侧分类 - 一级分类 - 数据请求
 */
public class SortPresenter extends BasePresenter<SortFragment> {

    /**
     * P层方法
     *
     * @param refresh true代表刷新，false代表加载更多
     */
    @Override
    public void requestData(final boolean refresh) {
        HttpUtil.post(IDs.M_FIND_CLASS, new BaseResponse<List<Classification.SortBean>>() {
            @Override
            public void finish(boolean isSuccess) {
                super.finish(isSuccess);
                if (view == null) {
                    return;
                }
                // refresh is passed through unchanged; SortFragment always sends true.
                view.updateRefresh(refresh, isSuccess, !isSuccess);
            }

            @Override
            public void success(List<Classification.SortBean> data) {
                if (view == null) {
                    return;
                }
                view.updateData(data);
            }
        });
    }
}
