/*
 * Sends the chosen gender to the server. On success it moves the activity on through goToNext with
 * a non-null tag, so the activity also stores the choice locally.
 */
package com.seldafen.haitao.act.welcome;

import androidx.collection.ArrayMap;

import com.seldafen.haitao.base.BasePresenter;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.network.BaseVoidResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;

import java.util.Map;

public class GenderSelectPresenter extends BasePresenter<GenderSelectActivity> {

    public void setGender(final int gender) {
        // 0 means nothing was picked, so no request is made.
        if (gender < 1) {
            CustomToast.toastShort("请选择性别");
            return;
        }
        Map<String, Object> params = new ArrayMap<>();
        params.put("gender", gender);
        HttpUtil.get(IDs.M_EXPLOSIVE, params, new BaseVoidResponse(view, true) {
            @Override
            public void success(Void request) {
                if (null != GenderSelectPresenter.this.view) {
                    GenderSelectPresenter.this.view.goToNext(IDs.M_EXPLOSIVE);
                }
            }

            @Override
            public void failure(int code, String msg, Throwable error) {
                super.failure(code, msg, error);
                // A not-logged-in reply is handled as success, so the user still moves on and the
                // gender is stored locally.
                if (code == IDs.UNLOGIN) {
                    success(null);
                } else {
                    CustomToast.toastShort(msg);
                }
            }
        });
    }
}
