package com.seldafen.haitao.util;

import com.seldafen.haitao.act.order.model.MQueryOrdersParam;

/**
 * Status text the app sets itself. Entry 0 is the text to show, or null when the server's own
 * status description stands.
 */
public class OrderStatusHelper {

    public static String[] getStatusInfo(int preOptStatus, int status) {
        String[] info = new String[1];
        // An order the user just cancelled here is closed locally before the server's text changes.
        if (status == MQueryOrdersParam.OrderStatus.Close.getType()
                && preOptStatus == MQueryOrdersParam.OrderStatus.CancelOrder.getType()) {
            info[0] = "已取消";
        }
        return info;
    }
}
