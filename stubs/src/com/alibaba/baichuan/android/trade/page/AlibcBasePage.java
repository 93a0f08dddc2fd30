/*
 * Stand-in for Baichuan's page base type (com.alibaba.baichuan.android.trade.page.AlibcBasePage).
 */
package com.alibaba.baichuan.android.trade.page;

public abstract class AlibcBasePage {
}
