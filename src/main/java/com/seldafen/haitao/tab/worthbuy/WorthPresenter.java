/*
 * Loads the worth screen's data from M_FORAD_WEB_INFO1 with the stored cid, did, param and page,
 * for either level of the screen. With no cid the response builds the tabs through the view; with
 * a cid it fills the adapter created in bindRecycler. pageIndex restarts at 1 on refresh and grows
 * by one on each success, so a load-more asks for the next page. While bound, AdBean events remove
 * the matching ad from the list until onDestroy unregisters.
 */
package com.seldafen.haitao.tab.worthbuy;

import android.text.TextUtils;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.base.BasePresenter;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.home.model.AdBean;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.worthbuy.model.WorthBean;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @Package: com.seldafen.haitao.tab.worthbuy
 * @Description: 值得买模块
 */
public class WorthPresenter extends BasePresenter<WorthContract.IView> implements
        WorthContract.IPresenter {
    private WorthAdapter worthAdapter;

    private String param;

    private String cid;
    private String did;

    @Override
    public void bindRecycler(RecyclerView recyclerView) {
        // Creates the adapter that the cid branch of requestData fills, so bindRecycler must run
        // before a request with a cid set.
        recyclerView.setAdapter(worthAdapter = new WorthAdapter());
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Subscribe
    public void handleMsg(AdBean entity) {
        if (worthAdapter != null){
            worthAdapter.removeItem(entity);
        }
    }

    /* ----------------------------- override --------------------------------------*/
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void requestData(final boolean refresh) {
        if (refresh) {
            pageIndex = 1;
        }

        Map<String, Object> params = new ArrayMap<>();
        params.put("id", "99978");
        params.put("withoutHead", !TextUtils.isEmpty(cid));
        params.put("cid", cid);
        params.put("did", did);
        params.put("param", param);
        params.put("page", pageIndex);
        params.put("pageSize", pageSize);

        HttpUtil.get(IDs.M_FORAD_WEB_INFO1, params, new BaseResponse<WorthBean>(){
            @Override
            public void failure(int code, String msg, Throwable throwable) {
                super.failure(code, msg, throwable);

                if (view != null) {
                    // A failure reports the refresh as failed and leaves pageIndex as it was.
                    view.updateRefresh(refresh, false, false);
                }
            }

            @Override
            public void success(WorthBean data) {
                /* 页面累加1 */
                pageIndex++;

                if (view != null) {
                    List<MHomeItemEntity> items = data.getData();
                    view.updateRefresh(refresh, true, items == null || items.isEmpty());

                    // An empty cid means this presenter serves the tab screen, so the whole
                    // response goes to setTabData instead of the list.
                    if (TextUtils.isEmpty(cid)) {
                        view.setTabData(data);
                    } else {
                        if (refresh) {
                            worthAdapter.setNewData(items);
                        } else {
                            // A load-more with null items appends nothing, yet pageIndex has still
                            // advanced.
                            if (items != null) {
                                worthAdapter.addData(items);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void setId(String cid, String did) {
        // setId replaces both values, while setDid keeps the current cid.
        this.cid = cid;
        this.did = did;
    }

    @Override
    public void setDid(String did) {
        this.did = did;
    }

    @Override
    public void setParam(String param) {
        this.param = param;
    }
}
