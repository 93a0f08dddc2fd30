/*
 * Result holder for a third-party login reply: the user info plus a mobileBindKey, whose name
 * matches the key that MUserParam.buildBindPhoneData sends.
 */
package com.seldafen.haitao.act.usercenter.model;

public class MThridLoginResp {

    private String mobileBindKey = null;
    private MUserInfo userInfo;

    public String getMobileBindKey() {
        return mobileBindKey;
    }

    public MUserInfo getUserInfo() {
        return userInfo;
    }

    public void setMobileBindKey(String mobileBindKey) {
        this.mobileBindKey = mobileBindKey;
    }

    public void setUserInfo(MUserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
