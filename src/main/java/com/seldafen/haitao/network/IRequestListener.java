package com.seldafen.haitao.network;

/**
 * Callback of HttpUtil's deprecated Map requests.
 */
public interface IRequestListener {

    void onSuccess(String response);

    void onFailure(int statusCode, Throwable e, String msg);
}
