package com.seldafen.haitao.act.order.model;

/**
 * Query of the order lists. An int left at -1 is unset and not sent.
 */
public class MQueryOrdersParam {
    private String search;
    private String startTime;
    private String endTime;
    private int deepth = -1;
    private int pageNo = -1;
    private int pageSize = -1;
    private int status = -1;
    private int statusType = -1;
    private int optStatus = -1;

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getDeepth() {
        return deepth;
    }

    public void setDeepth(int deepth) {
        this.deepth = deepth;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatusType() {
        return statusType;
    }

    public void setStatusType(int statusType) {
        this.statusType = statusType;
    }

    public int getOptStatus() {
        return optStatus;
    }

    public void setOptStatus(int optStatus) {
        this.optStatus = optStatus;
    }

    /**
     * Status of an order group (status) and the operation states of its goods (optStatus,
     * preOptStatus) that the app compares with.
     */
    public enum OrderStatus {
        WaitPay(1), // 待支付
        CancelOrder(9), // 取消订单
        Close(10); // 已关闭

        private final int type;

        OrderStatus(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * statusType of the per-goods order lists.
     */
    public enum OrderStatusType {
        WaitShip(1), // 待发货
        AlreadyShip(2), // 已发货
        RefundSale(3), // 退款售后
        WaitEvaluate(4); // 待评价

        private final int type;

        OrderStatusType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
