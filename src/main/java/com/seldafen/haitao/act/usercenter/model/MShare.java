/*
 * Fetches share content from the share endpoint and hands the parsed ShareModel to one
 * IResponseListener. Separately, wrapShareModel reshapes a ShareModel into a new one, renaming
 * some fields and choosing which image to use.
 */
package com.seldafen.haitao.act.usercenter.model;

import android.text.TextUtils;

import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.network.IResponseListener;
import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel;

import java.util.Map;

public class MShare {

    private IResponseListener listener = null;

    public void request(Map<String, Object> params) {
        HttpUtil.get(IDs.M_SHARE_EVENT, params, new BaseResponse<ShareModel>() {

            @Override
            public void failure(int respCode, String respMsg, Throwable e) {
                super.failure(respCode, respMsg, e);
                if (listener != null) {
                    listener.onFailed(respMsg);
                }
            }

            @Override
            public void success(ShareModel respData) {
                // A successful reply with no parsed data produces no callback at all, neither
                // success nor failure.
                if (listener != null && respData != null) {
                    listener.onSuccess(false, respData);
                }
            }
        });
    }

    public void setListener(IResponseListener listener) {
        this.listener = listener;
    }

    /**
     * Builds a new ShareModel instead of changing the argument: shareUrl becomes url, and the mini
     * image is used over the plain image when it is non-empty. originShareModel must not be null.
     */
    public ShareModel wrapShareModel(ShareModel originShareModel) {
        ShareModel wxModel = new ShareModel();
        wxModel.setTitle(originShareModel.getTitle());
        wxModel.setSubtitle(originShareModel.getSubTitle());
        wxModel.setUrl(originShareModel.getShareUrl());
        if (TextUtils.isEmpty(originShareModel.getMiniImage())) {
            wxModel.setImage(originShareModel.getImage());
        } else {
            wxModel.setImage(originShareModel.getMiniImage());
        }

        wxModel.setMiniPath(originShareModel.getMiniPath());
        return wxModel;
    }
}
