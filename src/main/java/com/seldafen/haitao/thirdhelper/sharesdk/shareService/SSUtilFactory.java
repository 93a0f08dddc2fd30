/*
 * Hands out one shared ShareSDKUtil instance, created when the class loads.
 */
package com.seldafen.haitao.thirdhelper.sharesdk.shareService;

public class SSUtilFactory {
    private static final SSUtil UTIL = new ShareSDKUtil();

    public static SSUtil getUtil() {
        return UTIL;
    }
}
