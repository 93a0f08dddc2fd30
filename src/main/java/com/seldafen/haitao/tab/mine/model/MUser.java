/*
 * Wraps the user-center requests, each a single HttpUtil call. Every method except
 * requestGetUserInfo reports through IUserResponseListener with a UserJsonDataType tag, so one
 * listener can tell the responses apart and must cast mData itself. requestGetUserInfo reports
 * instead through the IResponseListener set by setListener, and its success callback calls it
 * without a null check, so setListener must come before that response. When a listener is unset,
 * the other callbacks drop the result.
 */
package com.seldafen.haitao.tab.mine.model;

import androidx.collection.ArrayMap;

import com.seldafen.haitao.act.usercenter.model.MUserInfo;
import com.seldafen.haitao.act.usercenter.model.UserCenterInfo;
import com.seldafen.haitao.act.usercenter.model.UserOrder;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.network.IResponseListener;
import com.seldafen.haitao.tab.home.model.AdPopEntity;

import java.util.List;
import java.util.Map;

public class MUser {

    public interface IUserResponseListener {
        void onFailed(UserJsonDataType tag, String msg);

        void onSuccess(UserJsonDataType tag, Object mData);
    }

    /**
     * The tag passed with each callback tells the listener which request answered and what type
     * mData holds.
     */
    public enum UserJsonDataType {
        BottomGoodsList,
        BottomGridItemList,
        UserCenterInfo,
        UserOrder,
        AddPop
    }

    private IUserResponseListener userListener;
    private IResponseListener listener = null;

    public IUserResponseListener getIUserResponseListener() {
        return userListener;
    }

    public void requestGetUserAd() {
        Map<String, Object> params = new ArrayMap<>();
        // Two ad types are requested at once as a comma-separated value, and the reply arrives
        // tagged AddPop.
        params.put("adTypes", "4,7");
        HttpUtil.get(IDs.M_USER_AD1, params, new BaseResponse<AdPopEntity>() {
            @Override
            public void failure(int code, String msg, Throwable throwable) {
                super.failure(code, msg, throwable);
                if (null != userListener) {
                    // getMsg() is read from the response object after super.failure, rather than
                    // from the raw msg argument.
                    userListener.onFailed(UserJsonDataType.AddPop, getMsg());
                }
            }

            @Override
            public void success(AdPopEntity object) {
                if (null != userListener) {
                    userListener.onSuccess(UserJsonDataType.AddPop, object);
                }
            }
        });
    }

    public void requestGetUserInfo() {
        Map<String, Object> params = new ArrayMap<>();
        // Both flags are sent as 1 with the user-info request.
        params.put("buyHistory", 1);
        params.put("accountDto", 1);
        HttpUtil.get(IDs.M_USER_INFO, params, new BaseResponse<MUserInfo>() {
            @Override
            public void failure(int code, String msg, Throwable throwable) {
                super.failure(code, msg, throwable);
                if (null != listener) {
                    listener.onFailed(getMsg());
                }
            }

            @Override
            public void success(MUserInfo object) {
                listener.onSuccess(false, object);
            }
        });
    }

    public void requestOrderCount() {
        HttpUtil.get(IDs.M_USER_INFO_ORDER, new BaseResponse<UserOrder>() {
            @Override
            public void failure(int code, String msg, Throwable throwable) {
                super.failure(code, msg, throwable);
                if (null != userListener) {
                    userListener.onFailed(UserJsonDataType.UserOrder, getMsg());
                }
            }

            @Override
            public void success(UserOrder object) {
                if (null != userListener) {
                    userListener.onSuccess(UserJsonDataType.UserOrder, object);
                }
            }
        });
    }

    //请求底部网格项列表
    public void requestUserBottomGridItemList() {
        // An empty params map is sent, so the request carries no query values.
        ArrayMap<String, Object> params = new ArrayMap<>();
        HttpUtil.get(IDs.M_USER_BOTTOM_LIST, params, new BaseResponse<List<UserBottomGridEntity>>() {
            @Override
            public void failure(int code, String msg, Throwable throwable) {
                super.failure(code, msg, throwable);
                if (null != userListener) {
                    userListener.onFailed(UserJsonDataType.BottomGridItemList, getMsg());
                }
            }

            @Override
            public void success(List<UserBottomGridEntity> object) {
                if (null != userListener) {
                    userListener.onSuccess(UserJsonDataType.BottomGridItemList, object);
                }
            }
        });
    }

    //请求用户信息
    public void requestUserInfo() {
        HttpUtil.get(IDs.M_USER_INFO_CENTER, new BaseResponse<UserCenterInfo>() {
            @Override
            public void failure(int code, String msg, Throwable throwable) {
                super.failure(code, msg, throwable);
                if (null != userListener) {
                    userListener.onFailed(UserJsonDataType.UserCenterInfo, getMsg());
                }
            }

            @Override
            public void success(UserCenterInfo object) {
                if (null != userListener) {
                    userListener.onSuccess(UserJsonDataType.UserCenterInfo, object);
                }
            }
        });
    }

    public void setIUserResponseListener(IUserResponseListener userListener) {
        this.userListener = userListener;
    }

    public void setListener(IResponseListener listener) {
        this.listener = listener;
    }
}
