/*
 * Edits the signed-in user's profile. One method sends any subset of avatar, nickname, gender and
 * birthday as a GET, and the other uploads an image file by POST. Both report to a single
 * IUserEditListener and tag each callback with a UserEditType, so one listener can tell the two
 * requests apart.
 */
package com.seldafen.haitao.act.usercenter.model;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.loopj.android.http.RequestParams;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;

public class MUserEdit {

    /**
     * name is a display label, and type is the number sent as the gender request parameter; for
     * example, Women is sent as "2".
     */
    public enum UserGender {
        Secret("保密", 0), Man("男", 1), Women("女", 2);

        private String name;
        private int type;

        UserGender(String name, int type) {
            this.name = name;
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }
    }

    public enum UserEditType {
        UploadAvatar,
        UpdateUserInfo
    }

    public interface IUserEditListener {
        void onFailed(UserEditType editType, int statusCode, String data, String msg);

        void onSuccess(UserEditType editType, String respData);
    }

    /**
     * Read at callback time; when no listener is set, results are dropped without notice.
     */
    private IUserEditListener listener = null;

    /**
     * Null or empty strings and a null gender are left out of the map, so only the given fields
     * are sent; calling with all nulls sends an empty parameter map.
     */
    public void requestUpdateUserInfo(String avatar, String nickName, UserGender gender, String birthday) {
        Map<String, String> params = new ArrayMap<>();
        if (!TextUtils.isEmpty(avatar)) {
            params.put("avatar", avatar);
        }
        if (!TextUtils.isEmpty(nickName)) {
            params.put("nickName", nickName);
        }
        if (gender != null) {
            params.put("gender", gender.getType() + "");
        }
        if (!TextUtils.isEmpty(birthday)) {
            params.put("birthday", birthday);
        }
        HttpUtil.get(IDs.M_UPDATE_USER_INFO, params, new BaseResponse<String>() {

            @Override
            public void failure(int respCode, String respMsg, Throwable e) {
                if (listener != null) {
                    // Passes on the data and message held by BaseResponse, through getData and
                    // getMsg, rather than the respMsg argument.
                    listener.onFailed(UserEditType.UpdateUserInfo, respCode, getData(), getMsg());
                }
            }

            @Override
            public void success(String respData) {
                if (listener != null) {
                    listener.onSuccess(UserEditType.UpdateUserInfo, respData);
                }
            }
        });
    }

    public void requestUploadAvatar(final String imgPath) {
        File file = new File(imgPath);
        // A missing or zero-length file fails at once, with code 0 and an empty message, and makes
        // no network call.
        if (file.exists() && file.length() > 0) {
            RequestParams params = new RequestParams();

            try {
                params.put("image", file);
                HttpUtil.post(IDs.M_UPLOAD_USER_AVATAR, params, new BaseResponse<String>() {

                    @Override
                    public void failure(int respCode, String respMsg, Throwable e) {
                        super.failure(respCode, respMsg, e);
                        if (listener != null) {
                            listener.onFailed(UserEditType.UploadAvatar, respCode, null, respMsg);
                        }
                    }

                    @Override
                    public void success(String respData) {
                        // Success is reported only when the response code equals IDs.CODE_OK; any
                        // other code gives no callback.
                        if (TextUtils.equals(IDs.CODE_OK, getCode())) {// success
                            if (listener != null) {
                                listener.onSuccess(UserEditType.UploadAvatar, respData);
                            }
                        }
                    }
                });
            } catch (FileNotFoundException e1) {

                // params.put throws FileNotFoundException if the file cannot be opened after the
                // exists check; this is reported as code 0 with a message saying the file does not
                // exist.
                if (listener != null) {
                    listener.onFailed(UserEditType.UploadAvatar, 0, null, "文件不存在");
                }
            }
        } else {
            if (listener != null) {
                listener.onFailed(UserEditType.UploadAvatar, 0, null, "");
            }
        }

    }

    public void setListener(IUserEditListener listener) {
        this.listener = listener;
    }
}
