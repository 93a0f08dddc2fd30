/*
 * Gates an action on account state. requestClosureInfo sends a logged-out user to login; otherwise
 * it fetches a ClosureEntity, and any non-null entity counts as a ban, so a toast is shown and the
 * flow stops. Next, stored preference flags may open UserInfoVerifyActivity to complete the avatar
 * or nickname, carrying forwardType. Only when neither applies does the listener get
 * onClosureSuccess, so the listener must be set before the response arrives.
 */
package com.seldafen.haitao.tab.mine.model;

import android.content.Context;
import android.content.Intent;

import com.seldafen.haitao.act.usercenter.UserInfoVerifyActivity;
import com.seldafen.haitao.act.usercenter.login.LoginUtils;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.util.DateTools;
import com.seldafen.haitao.util.SharedPrefsUtil;
import com.seldafen.haitao.util.Utils;

/**
 * <b>Class Name:</b> ClosureHelper<br/>
 * <p>
 * <b>Description:</b> 封装账户被封的逻辑
 */
public class ClosureHelper {

    public interface ClosureListener {
        void onClosureSuccess(ClosureEntity entity);
    }

    private int forwardType = 0;
    private Context context;

    public ClosureHelper(Context context, int forwardType) {
        this.forwardType = forwardType;
        this.context = context;
    }

    private ClosureListener listener;

    public void setClosureListener(ClosureListener listener) {
        this.listener = listener;
    }

    //判断是否封号
    private boolean getClosureStatus(ClosureEntity entity) {
        if (null == entity) {
            return false;
        }
        String time = entity.getEndTime() + "";
        if (Utils.isNull(time)) {
            CustomToast.toastShort("抱歉，您的账户处于封禁状态，无法发帖、评论");
        } else {
            CustomToast.toastShort("抱歉，您的账户目前处于封禁状态，无法发帖、评论,"
                    + DateTools.dateFormat("yyyy-MM-dd", entity.getEndTime())
                    + "后解禁");
        }
        return true;
    }

    /**
     * Returns true after opening the verify screen when either flag is set; the extras tell that
     * screen which fields to show. Both flags default to false when absent.
     */
    private boolean goToNext(Context context) {
        boolean isNeedEditAvatar = SharedPrefsUtil.getValue("isNeedEditAvatar", false); // 默认不需要编辑头像
        boolean isNeedEditNickName = SharedPrefsUtil.getValue("isNeedEditNickName", false); // 默认不需要编辑昵称
        if (isNeedEditNickName || isNeedEditAvatar) {
            Intent intent = new Intent(context, UserInfoVerifyActivity.class);
            intent.putExtra("forwardType", forwardType);
            intent.putExtra("isShowIcon", isNeedEditAvatar);
            intent.putExtra("isShowUserName", isNeedEditNickName);
            ActManager.instance().forwardActivity(context, intent);
            return true;
        }
        return false;
    }

    public void requestClosureInfo() {
        if (!AppGlobal.getInstance().isLogin()) {
            LoginUtils.getInstance().login(context);
            return;
        }
        HttpUtil.get(IDs.M_CLOSURE_INFO, new BaseResponse<ClosureEntity>(null, false, false, true) {
            @Override
            public void failure(int code, String msg, Throwable throwable) {
                // A failed request only shows the message, and the listener is not called.
                CustomToast.toastShort(msg);
            }

            @Override
            public void success(ClosureEntity object) {
                // Order matters: the ban check runs first, then profile completion, and the
                // listener fires only when both pass.
                if (!getClosureStatus(object)) {
                    if (!goToNext(context)) {
                        if (null != listener) {
                            listener.onClosureSuccess(object);
                        }
                    }
                }
            }
        });
    }

}
