/*
 * Aggregates the data for one order's detail: address, delivery line, group and bill orders,
 * insurance, the order itself, its goods lines, the order group, price-spread entries, two share
 * models, refund and return reason maps, a timeout compensation amount and a reminder. There are
 * only getters and setters; no field is derived from another or checked against another. Every
 * field is null until its setter is called, so each part of the detail can be missing
 * independently.
 */
package com.seldafen.haitao.act.order.model;

import com.seldafen.haitao.act.order.model.entity.MDeliverLineEntity;
import com.seldafen.haitao.act.order.model.entity.MInsuranceEntity;
import com.seldafen.haitao.act.order.model.entity.MOrderAddressEntity;
import com.seldafen.haitao.act.order.model.entity.MOrderEntity;
import com.seldafen.haitao.act.order.model.entity.MOrderGoodsListEntity;
import com.seldafen.haitao.act.order.model.entity.MOrderGroupEntity;
import com.seldafen.haitao.act.order.model.entity.MOrderPriceSpreadEntity;
import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel;

import java.util.List;
import java.util.Map;

/**
 * 订单详情实体
 */

public class OrderDetailEntity {
    /**
     * These fields have no initializer, so Java defaults them to null, the same value the two
     * ShareModel fields set explicitly.
     */
    private MOrderAddressEntity address;
    private MDeliverLineEntity deliverLine;
    /**
     * groupOrder and pdOrder use the bill entity types from this package, separate from the
     * MOrderEntity held in order; setting one does not update the other.
     */
    private MBillGroupOrderEntity groupOrder;
    private MInsuranceEntity insurance;
    private MBillOrderEntity pdOrder;
    private MOrderEntity order;
    /**
     * One entry per goods line, each carrying its own status fields; the list may be null as well
     * as empty.
     */
    private List<MOrderGoodsListEntity> orderGoods;
    private MOrderGroupEntity orderGroup;
    private List<MOrderPriceSpreadEntity> orderPriceSpread;
    /**
     * Two independent ShareModel fields, shareModel and orderShare, each with its own accessors;
     * setting one leaves the other unchanged.
     */
    private ShareModel shareModel = null;
    /**
     * Reason key to display text. Keys are unique within a map, and the iteration order depends on
     * the Map implementation that was supplied.
     */
    private Map<String, String> refundReason;//退款原因
    private Map<String, String> returnedReason;//退货原因
    /**
     * Kept as text; no numeric parsing or formatting happens here.
     */
    private String timeoutCompensate; //超时间赔偿金
    /**
     * Reminder data for the order, null until set, with its accessors placed after the rest.
     */
    private OrderReminder orderReminder;
    private ShareModel orderShare = null;
    public MOrderAddressEntity getAddress() {
        return address;
    }

    public MDeliverLineEntity getDeliverLine() {
        return deliverLine;
    }

    public MBillGroupOrderEntity getGroupOrder() {
        return groupOrder;
    }

    public MInsuranceEntity getInsurance() {
        return insurance;
    }

    public MOrderEntity getOrder() {
        return order;
    }

    public List<MOrderGoodsListEntity> getOrderGoods() {
        return orderGoods;
    }

    public MOrderGroupEntity getOrderGroup() {
        return orderGroup;
    }

    public List<MOrderPriceSpreadEntity> getOrderPriceSpread() {
        return orderPriceSpread;
    }

    public ShareModel getOrderShare() {
        return orderShare;
    }

    public MBillOrderEntity getPdOrder() {
        return pdOrder;
    }

    public Map<String, String> getRefundReason() {
        return refundReason;
    }

    public Map<String, String> getReturnedReason() {
        return returnedReason;
    }

    public ShareModel getShareModel() {
        return shareModel;
    }

    public String getTimeoutCompensate() {
        return timeoutCompensate;
    }

    public void setAddress(MOrderAddressEntity address) {
        this.address = address;
    }

    public void setDeliverLine(MDeliverLineEntity deliverLine) {
        this.deliverLine = deliverLine;
    }

    public void setGroupOrder(MBillGroupOrderEntity groupOrder) {
        this.groupOrder = groupOrder;
    }

    public void setInsurance(MInsuranceEntity insurance) {
        this.insurance = insurance;
    }

    public void setOrder(MOrderEntity order) {
        this.order = order;
    }

    public void setOrderGoods(List<MOrderGoodsListEntity> orderGoods) {
        this.orderGoods = orderGoods;
    }

    public void setOrderGroup(MOrderGroupEntity orderGroup) {
        this.orderGroup = orderGroup;
    }

    public void setOrderPriceSpread(List<MOrderPriceSpreadEntity> orderPriceSpread) {
        this.orderPriceSpread = orderPriceSpread;
    }

    public void setOrderShare(ShareModel orderShare) {
        this.orderShare = orderShare;
    }

    public void setPdOrder(MBillOrderEntity pdOrder) {
        this.pdOrder = pdOrder;
    }

    public void setRefundReason(Map<String, String> refundReason) {
        this.refundReason = refundReason;
    }

    public void setReturnedReason(Map<String, String> returnedReason) {
        this.returnedReason = returnedReason;
    }

    public void setShareModel(ShareModel shareModel) {
        this.shareModel = shareModel;
    }

    public void setTimeoutCompensate(String timeoutCompensate) {
        this.timeoutCompensate = timeoutCompensate;
    }

    public OrderReminder getOrderReminder() {
        return orderReminder;
    }

    public void setOrderReminder(OrderReminder orderReminder) {
        this.orderReminder = orderReminder;
    }
}
