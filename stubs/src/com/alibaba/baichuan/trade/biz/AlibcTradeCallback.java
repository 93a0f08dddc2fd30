/*
 * Stand-in for Baichuan's trade callback (com.alibaba.baichuan.trade.biz.AlibcTradeCallback).
 */
package com.alibaba.baichuan.trade.biz;

import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;

public interface AlibcTradeCallback {
    /**
     * Never called; AlibcTrade reports onFailure.
     */
    void onTradeSuccess(AlibcTradeResult result);

    void onFailure(int code, String msg);
}
