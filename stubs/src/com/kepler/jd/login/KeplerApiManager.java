/*
 * Stand-in for JD Kepler's API manager (com.kepler.jd.login.KeplerApiManager): the JD app and the
 * Kepler SDK are not available here, so no page opens and the open-app callback reports, on the
 * main thread, that the JD app is not there.
 */
package com.kepler.jd.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.sdk.bean.KelperTask;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

public class KeplerApiManager {
    /** Status for "the JD app is not installed" (1 is the start of an open). */
    private static final int STATUS_NO_JD_APP = 3;

    private static final KeplerApiManager INSTANCE = new KeplerApiManager();

    public static KeplerApiManager getWebViewService() {
        return INSTANCE;
    }

    public KelperTask openJDUrlPage(String url, KeplerAttachParameter parameter, Context context,
                                    final OpenAppAction action, int timeout) {
        if (action != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    action.onStatus(STATUS_NO_JD_APP);
                }
            });
        }
        return new KelperTask();
    }
}
