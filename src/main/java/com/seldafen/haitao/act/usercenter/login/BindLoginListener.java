package com.seldafen.haitao.act.usercenter.login;

import com.seldafen.haitao.act.usercenter.model.MLoginResp;

/**
 * Outcome of a login. bindKey is set when a third-party login still needs a phone bound.
 */
public interface BindLoginListener {
    void onLoginSuccess(LoginType loginType, MLoginResp success, String bindKey);

    void onLoginFailed(LoginType loginType, String errorMsg);
}
