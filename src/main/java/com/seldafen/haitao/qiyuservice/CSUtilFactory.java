/*
 * Holds a single CSUtil created at class load, shared by every getUtil caller.
 */
package com.seldafen.haitao.qiyuservice;

public class CSUtilFactory {
    private static final CSUtil UTIL = new CSUtil();

    public static CSUtil getUtil() {
        return UTIL;
    }
}
