/*
 * Holds the results of the 99957 list request for a screen as lazily created LiveData. requestData
 * shows a progress dialog, fetches the list with the given parameters, and publishes the response
 * to the goods LiveData. banner and imageUrl are only exposed here and are never set in this
 * class.
 */
package com.seldafen.haitao.act.forward.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.home.model.AdBean;
import com.seldafen.haitao.tab.home.model.MHomeGoodsItemEntity;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class Second99957ViewModel extends BaseViewModel {

    private MutableLiveData<AdBean> banner;
    private MutableLiveData<MHomeGoodsItemEntity> goods;
    private MutableLiveData<String> imageUrl;

    public Second99957ViewModel(@NotNull Application application) {
        super(application);
    }


    /**
     * Each getter creates its LiveData on the first call and returns that same instance
     * afterwards, so every observer shares one object.
     */
    public MutableLiveData<AdBean> getBanner() {
        if (banner == null) banner = new MutableLiveData<>();
        return banner;
    }

    public MutableLiveData<MHomeGoodsItemEntity> getGoods() {
        if (goods == null) goods = new MutableLiveData<>();
        return goods;
    }

    public MutableLiveData<String> getImageUrl() {
        if (imageUrl == null) imageUrl = new MutableLiveData<>();
        return imageUrl;
    }

    public void requestData(Map<String, Object> params) {
        DialogTools.instance().showProgressDialog();
        HttpUtil.get(IDs.M_99957_LIST, params, new BaseResponse<MHomeGoodsItemEntity>() {
            @Override
            public void success(MHomeGoodsItemEntity entity) {
                DialogTools.instance().hideProgressDialog();
                // goods is only created by getGoods, so that getter must have been called before a
                // successful response arrives.
                goods.setValue(entity);
            }

            @Override
            public void failure(int code, String failureTip, Throwable e) {
                // On failure the base handling runs first, then the dialog is hidden; goods keeps
                // its previous value.
                super.failure(code, failureTip, e);
                DialogTools.instance().hideProgressDialog();
            }
        });
    }
}
