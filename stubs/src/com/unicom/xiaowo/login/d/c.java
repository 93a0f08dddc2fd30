/*
 * Stand-in for the China Unicom login SDK's cellular-network callback
 * (com.unicom.xiaowo.login.d.c): the SDK's use of the network is not here, so a network granted
 * to it is not taken up; d's timeout reports the request as failed.
 */
package com.unicom.xiaowo.login.d;

import android.net.ConnectivityManager;

class c extends ConnectivityManager.NetworkCallback {

    c(a owner, e callback) {
    }
}
