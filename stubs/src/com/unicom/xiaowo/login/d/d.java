/*
 * Stand-in for the China Unicom login SDK's request timeout (com.unicom.xiaowo.login.d.d): unless
 * cancelled first, it undoes the request after three seconds (the wait a.java uses itself) and
 * reports it as failed.
 */
package com.unicom.xiaowo.login.d;

class d extends Thread {
    private static final long TIMEOUT_MS = 3000;

    private final a owner;
    private final e callback;
    private volatile boolean cancelled;

    d(a owner, e callback) {
        this.owner = owner;
        this.callback = callback;
    }

    void cancel() {
        cancelled = true;
        interrupt();
    }

    @Override
    public void run() {
        try {
            Thread.sleep(TIMEOUT_MS);
        } catch (InterruptedException ignored) {
            return;
        }
        if (cancelled) {
            return;
        }
        owner.b();
        if (callback != null) {
            callback.a(false, null);
        }
    }
}
