/*
 * Stand-in for Baichuan's native-open fallback mode
 * (com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType).
 */
package com.alibaba.baichuan.trade.biz.applink.adapter;

public enum AlibcFailModeType {
    AlibcNativeFailModeJumpDOWNLOAD
}
