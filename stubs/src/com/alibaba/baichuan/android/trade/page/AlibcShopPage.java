/*
 * Stand-in for Baichuan's shop page (com.alibaba.baichuan.android.trade.page.AlibcShopPage).
 */
package com.alibaba.baichuan.android.trade.page;

public class AlibcShopPage extends AlibcBasePage {

    public AlibcShopPage(String shopId) {
    }
}
