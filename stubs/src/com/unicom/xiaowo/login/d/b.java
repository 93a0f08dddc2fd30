/*
 * Stand-in for the China Unicom login SDK's pre-API-21 request task (com.unicom.xiaowo.login.d.b):
 * runs a's route set-up for the URL and reports its result.
 */
package com.unicom.xiaowo.login.d;

import android.content.Context;

class b implements Runnable {
    private final a owner;
    private final Context context;
    private final String url;
    private final e callback;

    b(a owner, Context context, String url, e callback) {
        this.owner = owner;
        this.context = context;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        boolean routed = owner.a(context, url);
        if (callback != null) {
            callback.a(routed, null);
        }
    }
}
