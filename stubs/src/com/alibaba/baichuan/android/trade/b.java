/*
 * Stand-in for Baichuan's internal trade service class (com.alibaba.baichuan.android.trade.b):
 * nothing was opened, so there is nothing to release.
 */
package com.alibaba.baichuan.android.trade;

public class b {

    public static void destory() {
    }
}
