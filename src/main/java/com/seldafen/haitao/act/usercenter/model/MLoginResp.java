/*
 * Plain result holder for a login or registration reply: the user's MUserInfo plus an initPwdKey
 * and a registerSuccessUrl.
 */
package com.seldafen.haitao.act.usercenter.model;

public class MLoginResp {

    private String initPwdKey;
    private String registerSuccessUrl;

    public String getInitPwdKey() {
        return initPwdKey;
    }

    public String getRegisterSuccessUrl() {
        return registerSuccessUrl;
    }

    public MUserInfo getUserInfo() {
        return userInfo;
    }

    public void setInitPwdKey(String initPwdKey) {
        this.initPwdKey = initPwdKey;
    }

    public void setRegisterSuccessUrl(String registerSuccessUrl) {
        this.registerSuccessUrl = registerSuccessUrl;
    }

    public void setUserInfo(MUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Declared below its accessors; it stays null when the no-argument constructor is used and
     * setUserInfo is never called.
     */
    private MUserInfo userInfo;

    public MLoginResp(MUserInfo userInfo)
    {
        this.userInfo = userInfo;
    }

    public MLoginResp()
    {

    }
}
