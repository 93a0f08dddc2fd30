/*
 * Keeps process-wide state for bringing up a cellular data connection, handing an e callback to
 * the objects it creates. On Lollipop and later, a(Context, String, e) registers a NetworkCallback
 * request for a cellular network with internet capability and starts a d alongside it. On older
 * versions it submits a b task to a single-thread executor instead. a(Context, String) is a
 * separate routine that turns on the high-priority mobile feature and requests a route to the
 * target host over it. Each new request first tears down the previous callback, d or executor, and
 * b() releases them.
 */
package com.unicom.xiaowo.login.d;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.text.TextUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class a {
    /**
     * The instance is created lazily with double-checked locking; volatile makes the fully built
     * object visible to other threads.
     */
    private static volatile a a;

    private ConnectivityManager.NetworkCallback b = null;
    private ConnectivityManager c = null;
    /**
     * At most one d is kept; each new request cancels the previous one before starting its own.
     */
    volatile d d = null;
    private ExecutorService e = null;

    public static a a() {
        if (a == null) {
            synchronized (a.class) {
                if (a == null) {
                    a = new a();
                }
            }
        }
        return a;
    }

    /**
     * Returns true at once when high-priority mobile is already connected or connecting. Any
     * exception, including a null NetworkInfo, ends in false.
     */
    final boolean a(Context context, String str) {
        try {
            ConnectivityManager connectivityManager  = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            this.c = connectivityManager;
            if (connectivityManager == null) {
                return false;
            }
            NetworkInfo.State state = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_HIPRI).getState();
            if (state.compareTo(NetworkInfo.State.CONNECTED) == 0 || state.compareTo(NetworkInfo.State.CONNECTING) == 0) {
                return true;
            }
            int featureResult = this.c.startUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, "enableHIPRI");
            // A result of -1 gives false and 0 gives true; any other value goes on to resolve the
            // host and request a route.
            if (-1 == featureResult) {
                return false;
            }
            if (featureResult == 0) {
                return true;
            }
            String host = g.b(str);
            // When g.b yields nothing, the whole input string is used as the host.
            if (TextUtils.isEmpty(host)) {
                host = str;
            }
            int hostAddress = g.c(host);
            if (-1 == hostAddress) {
                return false;
            }
            // wait up to three seconds for the connection to come up
            int i = 0;
            try {
                // The state is checked before each sleep, so there are at most three checks one
                // second apart, and the route is requested even if the state never reaches
                // CONNECTED.
                while (i < 3) {
                    if (this.c.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_HIPRI).getState().compareTo(NetworkInfo.State.CONNECTED) == 0) {
                        break;
                    }
                    Thread.sleep(1000);
                    i++;
                }
            } catch (InterruptedException unused) {
            }
            return this.c.requestRouteToHost(ConnectivityManager.TYPE_MOBILE_HIPRI, hostAddress);
        } catch (Exception e) {
            return false;
        }
    }

    public final void a(final Context context, final String str, final e resultCallback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // The previous callback is unregistered before a new one replaces it; a failure to
                // unregister is ignored so the new request still goes ahead.
                if (this.c != null && this.b != null) {
                    try {
                        this.c.unregisterNetworkCallback(this.b);
                    } catch (Exception ignored) {
                    }
                    this.b = null;
                }
                this.c = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkRequest.Builder builder = new NetworkRequest.Builder();
                builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
                builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                this.b = new c(this, resultCallback);
                if (this.d != null) {
                    this.d.cancel();
                    this.d = null;
                }
                this.d = new d(this, resultCallback);
                this.d.start();
                // The network is requested only after d has started, so d is already running when
                // the request is made.
                this.c.requestNetwork(builder.build(), this.b);
            } catch (Exception unused) {
                // Any failure while setting up reports false with a null value to the callback, if
                // one was given.
                if (resultCallback != null) {
                    resultCallback.a(false, null);
                }
            }
        } else {
            if (this.e != null) {
                // shutdownNow interrupts the previous task before a fresh executor takes the new
                // one.
                this.e.shutdownNow();
            }
            this.e = Executors.newSingleThreadExecutor();
            this.e.submit(new b(this, context, str, resultCallback));
        }
    }

    /**
     * Unregisters the callback and drops the manager, cancels d and shuts down the executor; any
     * exception is swallowed, so the method never throws.
     */
    public final void b() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (this.c != null) {
                    if (this.b != null) {
                        this.c.unregisterNetworkCallback(this.b);
                        this.b = null;
                    }
                    this.c = null;
                }
            } else if (this.c != null) {
                this.c = null;
            }
            if (this.d != null) {
                this.d.cancel();
                this.d = null;
            }
            if (this.e != null) {
                this.e.shutdownNow();
                this.e = null;
            }
        } catch (Exception unused) {
        }
    }
}
