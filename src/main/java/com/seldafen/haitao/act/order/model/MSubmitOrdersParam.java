/*
 * Groups the values needed to submit orders: the delivery address id, the order key, a per-order
 * map of user marks, the points to pay, the payment choice, the statistics terminal and a VIP
 * order flag. The last few are held in nested static classes. There is no conversion or validation
 * logic; every reference field starts null and the nested ints start at 0. Anything that reads or
 * serializes this object sees those defaults for whatever the caller left unset.
 */
package com.seldafen.haitao.act.order.model;

import java.util.Map;

public class MSubmitOrdersParam {

    private String addressId = null;
    private String orderKey = null;
    /**
     * Maps a string key to that order's user mark and totals. The setter stores the caller's map
     * reference, so later changes the caller makes to the map are visible here.
     */
    private Map<String, UserMarkEntity> orders = null; //订单
    /**
     * Kept as a String, not a number; nothing here parses it or checks its format.
     */
    private String payPoints = null;
    private PaymentEntity payment = null;
    private StatisticsEntity statistics = null;
    private VipOrderEntity vipOrder = null;

    public String getAddressId() {
        return addressId;
    }

    public String getOrderKey() {
        return orderKey;
    }

    public Map<String, UserMarkEntity> getOrders() {
        return orders;
    }

    public String getPayPoints() {
        return payPoints;
    }

    public PaymentEntity getPayment() {
        return payment;
    }

    public StatisticsEntity getStatistics() {
        return statistics;
    }

    public VipOrderEntity getVipOrder() {
        return vipOrder;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public void setOrderKey(String orderKey) {
        this.orderKey = orderKey;
    }

    public void setOrders(Map<String, UserMarkEntity> orders) {
        this.orders = orders;
    }

    public void setPayPoints(String payPoints) {
        this.payPoints = payPoints;
    }

    public void setPayment(PaymentEntity payment) {
        this.payment = payment;
    }

    public void setStatistics(StatisticsEntity statistics) {
        this.statistics = statistics;
    }

    public void setVipOrder(VipOrderEntity vipOrder) {
        this.vipOrder = vipOrder;
    }

    /**
     * The payment choice: a default bank string and an int pay type, where payType stays 0 unless
     * it is set.
     */
    public static class PaymentEntity {
        private String defaultBank = null;
        private int payType = 0;

        public String getDefaultBank() {
            return defaultBank;
        }

        public int getPayType() {
            return payType;
        }

        public void setDefaultBank(String defaultBank) {
            this.defaultBank = defaultBank;
        }

        public void setPayType(int payType) {
            this.payType = payType;
        }
    }

    /**
     * Statistics sent with the submission; here it is only a terminal string, null until set.
     */
    public static class StatisticsEntity {
        private String terminal = null;

        public String getTerminal() {
            return terminal;
        }

        public void setTerminal(String terminal) {
            this.terminal = terminal;
        }

    }

    /**
     * Per-order data stored as the values of the orders map: a user remark and two int totals,
     * both defaulting to 0 with no bounds enforced.
     */
    public static class UserMarkEntity {
        private int totalSafety = 0;
        private int totalReinforce = 0;
        private String userMark = null;

        public int getTotalReinforce() {
            return totalReinforce;
        }

        public int getTotalSafety() {
            return totalSafety;
        }

        public String getUserMark() {
            return userMark;
        }

        public void setTotalReinforce(int totalReinforce) {
            this.totalReinforce = totalReinforce;
        }

        public void setTotalSafety(int totalSafety) {
            this.totalSafety = totalSafety;
        }

        public void setUserMark(String userMark) {
            this.userMark = userMark;
        }

    }

    /**
     * The VIP flag is stored as a String rather than a boolean, so its accepted values are decided
     * outside this class; it is null until set.
     */
    public static class VipOrderEntity {
        private String checked = null;

        public String getChecked() {
            return checked;
        }

        public void setChecked(String checked) {
            this.checked = checked;
        }
    }
}
