/*
 * Stand-in for Geetest OneLogin (com.geetest.onelogin.OneLoginHelper): there is no carrier one-tap
 * service here (no SIM, no operator gateway). init succeeds, as it only records the context, but
 * no number is ever prefetched and no token is issued: preGetToken and requestToken answer on the
 * main thread with a failed status, so the app falls back to its own login screens.
 */
package com.geetest.onelogin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cmic.sso.sdk.AuthRegisterViewConfig;
import com.geetest.onelogin.config.OneLoginThemeConfig;
import com.geetest.onelogin.listener.AbstractOneLoginListener;

import org.json.JSONException;
import org.json.JSONObject;

public class OneLoginHelper {
    /** Any status but 200 is a failure. */
    private static final int STATUS_FAILED = 500;
    /** One-tap login is not available on this device (not a user closing the auth page). */
    private static final String ERROR_NOT_AVAILABLE = "-20200";

    private static final OneLoginHelper INSTANCE = new OneLoginHelper();

    private volatile boolean initSuccess;

    public static OneLoginHelper with() {
        return INSTANCE;
    }

    public void init(Context context) {
        initSuccess = true;
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    public void preGetToken(String appId, int timeout, AbstractOneLoginListener listener) {
        reportNotAvailable(listener);
    }

    public boolean isPreGetTokenSuccess() {
        return false;
    }

    /** No access code was ever obtained. */
    public boolean isAccessCodeExpired() {
        return true;
    }

    public boolean isRequestTokenSuccess() {
        return false;
    }

    public void requestToken(OneLoginThemeConfig config, AbstractOneLoginListener listener) {
        reportNotAvailable(listener);
    }

    /** No auth page is ever shown, so there is nothing to close. */
    public void dismissAuthActivity() {
    }

    public void addOneLoginRegisterViewConfig(String id, AuthRegisterViewConfig config) {
    }

    private static void reportNotAvailable(final AbstractOneLoginListener listener) {
        if (listener == null) {
            return;
        }
        final JSONObject result = new JSONObject();
        try {
            result.put("status", STATUS_FAILED);
            result.put("errorCode", ERROR_NOT_AVAILABLE);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(result);
            }
        });
    }
}
