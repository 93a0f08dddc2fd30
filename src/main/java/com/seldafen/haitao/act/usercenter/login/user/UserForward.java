/*
 * Serializable holder that carries a MHomeForwardEntity and a forwardWeb string together through
 * plain getters and setters; Java serialization can write it only if the MHomeForwardEntity it
 * holds is serializable too.
 */
package com.seldafen.haitao.act.usercenter.login.user;

import com.seldafen.haitao.tab.home.model.MHomeForwardEntity;

import java.io.Serializable;

public class UserForward implements Serializable {

    private MHomeForwardEntity forwardUrl;
    private String forwardWeb;

    public MHomeForwardEntity getForwardUrl() {
        return forwardUrl;
    }

    public String getForwardWeb() {
        return forwardWeb;
    }

    public void setForwardUrl(MHomeForwardEntity forwardUrl) {
        this.forwardUrl = forwardUrl;
    }

    public void setForwardWeb(String forwardWeb) {
        this.forwardWeb = forwardWeb;
    }
}
