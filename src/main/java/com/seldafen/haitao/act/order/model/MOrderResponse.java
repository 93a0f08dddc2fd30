/*
 * Holds one page of an order list: the page's order groups in content, each group's orders in
 * orderList and each order's goods in orderGoodsList, with pageNo and lastPage telling a caller
 * whether to ask for another page. Everything is plain data with accessors, and the only chained
 * setters are setStatus and setDeletable of ContentEntity.
 */
package com.seldafen.haitao.act.order.model;

import com.seldafen.haitao.act.order.model.entity.MDeliverLineEntity;
import com.seldafen.haitao.act.order.model.entity.MOrderGoodsListEntity;

import java.util.List;

/**
 * 待支付 orders, one page: content holds the order groups.
 */
public class MOrderResponse {
    /**
     * Null until set rather than empty, so code looping over a page needs a null check.
     */
    private List<ContentEntity> content;
    /**
     * An int reading 0 until set; MQueryOrdersParam uses -1 for unset, not 0.
     */
    private int pageNo;
    /**
     * False until set, so a page that never had it set reads as not the last one.
     */
    private boolean lastPage;

    public List<ContentEntity> getContent() {
        return content;
    }

    public void setContent(List<ContentEntity> content) {
        this.content = content;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }

    /**
     * An order group; status is compared with MQueryOrdersParam.OrderStatus.
     */
    public static class ContentEntity {
        private String groupUuid;
        /**
         * Compare with getType() of an MQueryOrdersParam.OrderStatus value, for example 1 for
         * WaitPay or 10 for Close.
         */
        private int status;
        private int goodsNumber;
        /**
         * The amount is text while realPayPoints is an int; nothing here ties the two together.
         */
        private String payPrice;
        private int realPayPoints;
        private String payLink;
        private boolean deletable;
        private List<OrderListEntity> orderList;

        public String getGroupUuid() {
            return groupUuid;
        }

        public void setGroupUuid(String groupUuid) {
            this.groupUuid = groupUuid;
        }

        public int getStatus() {
            return status;
        }

        public int getGoodsNumber() {
            return goodsNumber;
        }

        public void setGoodsNumber(int goodsNumber) {
            this.goodsNumber = goodsNumber;
        }

        public String getPayPrice() {
            return payPrice;
        }

        public void setPayPrice(String payPrice) {
            this.payPrice = payPrice;
        }

        public int getRealPayPoints() {
            return realPayPoints;
        }

        public void setRealPayPoints(int realPayPoints) {
            this.realPayPoints = realPayPoints;
        }

        public String getPayLink() {
            return payLink;
        }

        public void setPayLink(String payLink) {
            this.payLink = payLink;
        }

        public boolean isDeletable() {
            return deletable;
        }

        public List<OrderListEntity> getOrderList() {
            return orderList;
        }

        public void setOrderList(List<OrderListEntity> orderList) {
            this.orderList = orderList;
        }

        /**
         * Returns this, so a caller can write
         * setStatus(MQueryOrdersParam.OrderStatus.Close.getType()).setDeletable(false) to change a
         * group in one expression.
         */
        public ContentEntity setStatus(int status) {
            this.status = status;
            return this;
        }

        public ContentEntity setDeletable(boolean deletable) {
            this.deletable = deletable;
            return this;
        }
    }

    /**
     * An order of the group; id is its order number.
     */
    public static class OrderListEntity {
        private String id;
        private String shipper;
        /**
         * Null when the order carries no delivery line; getDeliverLine does not create one.
         */
        private MDeliverLineEntity deliverLine;
        /**
         * Null until set, like orderList of ContentEntity.
         */
        private List<MOrderGoodsListEntity> orderGoodsList;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getShipper() {
            return shipper;
        }

        public void setShipper(String shipper) {
            this.shipper = shipper;
        }

        public MDeliverLineEntity getDeliverLine() {
            return deliverLine;
        }

        public void setDeliverLine(MDeliverLineEntity deliverLine) {
            this.deliverLine = deliverLine;
        }

        public List<MOrderGoodsListEntity> getOrderGoodsList() {
            return orderGoodsList;
        }

        public void setOrderGoodsList(List<MOrderGoodsListEntity> orderGoodsList) {
            this.orderGoodsList = orderGoodsList;
        }
    }
}
