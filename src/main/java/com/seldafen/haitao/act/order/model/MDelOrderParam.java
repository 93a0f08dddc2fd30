/*
 * Holds a request's group uuid, user id, a reason from a fixed set and a free-text reason
 * description, with plain getters and setters. The reason starts as Other, and the other fields
 * start as null.
 */
package com.seldafen.haitao.act.order.model;

public class MDelOrderParam {

    private String groupUuid = null;
    private String userId = null;
    private Reason reason = Reason.Other;
    private String reasonDescr = null;

    public String getGroupUuid() {
        return groupUuid;
    }

    public Reason getReason() {
        return reason;
    }

    public String getReasonDescr() {
        return reasonDescr;
    }

    public String getUserId() {
        return userId;
    }

    public void setGroupUuid(String groupUuid) {
        this.groupUuid = groupUuid;
    }

    public void setReason(Reason reason) {
        this.reason = reason;
    }

    public void setReasonDescr(String reasonDescr) {
        this.reasonDescr = reasonDescr;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Each reason carries a fixed int code, from 0 for Other to 6 for AddressWrong, which getType
     * returns.
     */
    public enum Reason {
        Other(0),
        DontWantBuy(1),
        PriceWave(2),
        Pricey(3),
        TooLong(4),
        BuyWrong(5),
        AddressWrong(6);

        private int type;

        Reason(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
