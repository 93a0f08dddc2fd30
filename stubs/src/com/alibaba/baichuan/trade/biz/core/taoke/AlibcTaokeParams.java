/*
 * Stand-in for Baichuan's affiliate parameters
 * (com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams): no page is opened with them here,
 * so the values are dropped; extraParams is the map the app fills itself.
 */
package com.alibaba.baichuan.trade.biz.core.taoke;

import java.util.Map;

public class AlibcTaokeParams {
    public Map<String, String> extraParams;

    public AlibcTaokeParams(String pid, String unionId, String subPid) {
    }

    public void setPid(String pid) {
    }

    public void setAdzoneid(String adzoneid) {
    }
}
