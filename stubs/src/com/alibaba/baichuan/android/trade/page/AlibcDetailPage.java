/*
 * Stand-in for Baichuan's item page (com.alibaba.baichuan.android.trade.page.AlibcDetailPage).
 */
package com.alibaba.baichuan.android.trade.page;

public class AlibcDetailPage extends AlibcBasePage {

    public AlibcDetailPage(String itemId) {
    }
}
