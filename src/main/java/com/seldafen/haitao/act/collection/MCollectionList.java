/*
 * Sends paged GET requests for the collection list through HttpUtil and passes each outcome to a
 * single IResponseListener. The two request methods differ only in the endpoint id from IDs. Both
 * send pageNo and pageSize and hand the caller's isRefresh flag back unchanged on success, so the
 * listener can tell which kind of request produced the data. Both callbacks check for a null
 * listener, so results that arrive with no listener set are dropped.
 */
package com.seldafen.haitao.act.collection;

import androidx.collection.ArrayMap;

import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.network.IResponseListener;

import java.util.List;
import java.util.Map;

public class MCollectionList {

    /**
     * Read when a response arrives, not when the request is sent, so replacing it while a request
     * is in flight redirects that request's result.
     */
    private IResponseListener listener;

    public void setListener(IResponseListener listener) {
        this.listener = listener;
    }

    public void requestProductContent(final boolean isRefresh, int pageNo, int pageSize){
        // The params map holds only the two paging values, passed as boxed ints.
        Map<String, Object> params = new ArrayMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize",pageSize);
        HttpUtil.get(IDs.M_COLLECTION_LIST_CONTENT, params,
                new BaseResponse<List<CollectionListEntity.DataBean>>() {

                    @Override
                    public void failure(int id, String content, Throwable error) {
                        // Base failure handling runs first, and then the message from getMsg goes
                        // to the listener.
                        super.failure(id, content, error);
                        if (listener != null) {
                            listener.onFailed(getMsg());
                        }
                    }

                    @Override
                    public void success(List<CollectionListEntity.DataBean> data) {
                        if (listener != null) {
                            // isRefresh is captured as a final parameter, so each response carries
                            // the flag of the call that made it.
                            listener.onSuccess(isRefresh, data);
                        }
                    }
                });
    }

    public void requestProductData(final boolean isRefresh, int pageNo, int pageSize){
        Map<String, Object> params = new ArrayMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        HttpUtil.get(IDs.M_COLLECTION_LIST_PRODUCT, params,
                new BaseResponse<List<CollectionListEntity.DataBean>>() {

                    @Override
                    public void failure(int id, String content, Throwable error) {
                        super.failure(id, content, error);
                        if (listener != null) {
                            listener.onFailed(getMsg());
                        }
                    }

                    @Override
                    public void success(List<CollectionListEntity.DataBean> data) {
                        if (listener != null) {
                            listener.onSuccess(isRefresh, data);
                        }
                    }
                });
    }

}
