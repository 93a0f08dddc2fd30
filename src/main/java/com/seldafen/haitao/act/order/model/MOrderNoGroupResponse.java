/*
 * Models one page of order item rows: a list of ContentEntity values together with the page
 * number, the page size and a last-page flag. Each ContentEntity holds one item's ids, goods name
 * and number, price, gift data, status codes with their descriptions, and timestamps as flat
 * fields. The full goods details are nested as an MGoodsEntity. The getters and setters only store
 * and return values; apart from the status description, no getter derives anything, and no setter
 * validates anything.
 */
package com.seldafen.haitao.act.order.model;

import com.seldafen.haitao.act.order.model.entity.MGoodsEntity;

import java.util.List;

public class MOrderNoGroupResponse {

    /**
     * Null until setContent is called; nothing here replaces it with an empty list.
     */
    private List<ContentEntity> content;
    /**
     * Marks whether this page is the final one, so a caller paging through results can stop asking
     * for more.
     */
    private boolean lastPage;
    /**
     * The page number and page size come back exactly as they were set, and nothing checks them
     * against the number of content rows.
     */
    private int pageNo;
    private int pageSize;

    public List<ContentEntity> getContent() {
        return this.content;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public boolean isLastPage() {
        return this.lastPage;
    }

    public void setContent(List<ContentEntity> content) {
        this.content = content;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * One order item row. Primitive fields default to 0 or false when never set, so an unset
     * count, status, id number or time can't be told apart from a real zero. Object fields such as
     * goods, price and the ids stay null until they are set.
     */
    public static class ContentEntity {

        /**
         * The creation time and the status-update time are kept as raw long values; no unit or
         * formatting is applied to them here.
         */
        private long createdTime;
        /**
         * The gift text and the giftGoods flag are stored separately, and neither is derived from
         * the other.
         */
        private String gift;
        private boolean giftGoods;
        private MGoodsEntity goods;
        private String goodsName;
        private int goodsNumber;
        private String goodsUuid;
        private String id;
        /**
         * Three int status codes (status, optStatus and preOptStatus) are held side by side, and
         * none of them is computed from another.
         */
        private int optStatus;
        private String optStatusDescr;
        private String orderId;
        private int platformId;
        private int preOptStatus;
        /**
         * The price is kept as text, so any arithmetic requires the caller to parse it first.
         */
        private String price;
        private String shopId;
        private int status;
        private String statusDescr;
        private long statusUpdatedTime;
        private String userId;
        private int vipType;

        public long getCreatedTime() {
            return this.createdTime;
        }

        public String getGift() {
            return this.gift;
        }

        public MGoodsEntity getGoods() {
            return this.goods;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public int getGoodsNumber() {
            return goodsNumber;
        }

        public String getGoodsUuid() {
            return goodsUuid;
        }

        public String getId() {
            return id;
        }

        public int getOptStatus() {
            return optStatus;
        }

        public String getOptStatusDescr() {
            return optStatusDescr;
        }

        public String getOrderId() {
            return orderId;
        }

        public int getPlatformId() {
            return platformId;
        }

        public int getPreOptStatus() {
            return preOptStatus;
        }

        public String getPrice() {
            return this.price;
        }

        public String getShopId() {
            return shopId;
        }

        public int getStatus() {
            return status;
        }

        public String getStatusDescr() {
            return getOptStatusDescr();
        }

        public long getStatusUpdatedTime() {
            return statusUpdatedTime;
        }

        public String getUserId() {
            return userId;
        }

        public int getVipType() {
            return vipType;
        }

        public boolean isGiftGoods() {
            return giftGoods;
        }

        public void setCreatedTime(long createdTime) {
            this.createdTime = createdTime;
        }

        public void setGift(String gift) {
            this.gift = gift;
        }

        public void setGiftGoods(boolean giftGoods) {
            this.giftGoods = giftGoods;
        }

        public void setGoods(MGoodsEntity goods) {
            this.goods = goods;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public void setGoodsNumber(int goodsNumber) {
            this.goodsNumber = goodsNumber;
        }

        public void setGoodsUuid(String goodsUuid) {
            this.goodsUuid = goodsUuid;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setOptStatus(int optStatus) {
            this.optStatus = optStatus;
        }

        public void setOptStatusDescr(String optStatusDescr) {
            this.optStatusDescr = optStatusDescr;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setPlatformId(int platformId) {
            this.platformId = platformId;
        }

        public void setPreOptStatus(int preOptStatus) {
            this.preOptStatus = preOptStatus;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setStatusDescr(String statusDescr) {
            this.statusDescr = statusDescr;
        }

        public void setStatusUpdatedTime(long statusUpdatedTime) {
            this.statusUpdatedTime = statusUpdatedTime;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setVipType(int vipType) {
            this.vipType = vipType;
        }
    }
}
