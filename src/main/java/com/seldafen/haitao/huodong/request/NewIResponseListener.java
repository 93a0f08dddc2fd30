package com.seldafen.haitao.huodong.request;

/**
 * Result callback of the search models; onFailed also names the interface that failed.
 */
public interface NewIResponseListener {

    void onSuccess(boolean isReload, Object data);

    void onFailed(String errMsg, String interfaceId);
}
