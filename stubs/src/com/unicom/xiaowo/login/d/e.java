/*
 * Stand-in for the China Unicom login SDK's network-request callback (com.unicom.xiaowo.login.d.e),
 * as a.java calls it: the outcome of one cellular-network request.
 */
package com.unicom.xiaowo.login.d;

import android.net.Network;

public interface e {
    void a(boolean success, Network network);
}
