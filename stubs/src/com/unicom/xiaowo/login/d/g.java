/*
 * Stand-in for the China Unicom login SDK's address helper (com.unicom.xiaowo.login.d.g), with the
 * two lookups a.java makes: the host of a URL, and a host's IPv4 address in the int form that
 * ConnectivityManager.requestRouteToHost takes.
 */
package com.unicom.xiaowo.login.d;

import android.net.Uri;

import java.net.Inet4Address;
import java.net.InetAddress;

class g {

    /** The host of url, or null when it has none. */
    static String b(String url) {
        return Uri.parse(url).getHost();
    }

    /** The host's IPv4 address, lowest byte first, or -1 when it cannot be resolved to one. */
    static int c(String host) {
        try {
            InetAddress address = InetAddress.getByName(host);
            if (!(address instanceof Inet4Address)) {
                return -1;
            }
            byte[] bytes = address.getAddress();
            return (bytes[3] & 0xff) << 24 | (bytes[2] & 0xff) << 16 | (bytes[1] & 0xff) << 8
                    | (bytes[0] & 0xff);
        } catch (Exception e) {
            return -1;
        }
    }
}
