package com.seldafen.haitao.network;

/**
 * Result callback of the models. Java callers implement onSuccess(boolean, Object) and
 * onFailed(String); Kotlin callers implement onSuccess(Any?) and onFailed(Int, String?), which by
 * default hand on to the first pair.
 */
public interface IResponseListener {

    default void onSuccess(boolean isCache, Object data) {
    }

    default void onFailed(String msg) {
    }

    default void onSuccess(Object data) {
        onSuccess(false, data);
    }

    default void onFailed(int code, String message) {
        onFailed(message);
    }
}
