/*
 * Stand-in for Baichuan's trade result (com.alibaba.baichuan.trade.biz.context.AlibcTradeResult):
 * never produced here, as no trade can succeed.
 */
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {
}
