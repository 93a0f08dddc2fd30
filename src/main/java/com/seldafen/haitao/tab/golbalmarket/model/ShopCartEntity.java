/*
 * Holds a cart response: overall totals, points, a catch-all otherMap, and a list of order groups,
 * each with its product list and goods groupings. Inside this file the name OrderListBean means
 * the nested ShopCartEntity.OrderListBean. That class shadows the top-level OrderListBean of the
 * same package; the two share a name but no fields or type. Unlike that model tree, neither class
 * here implements Serializable or Cloneable.
 */
package com.seldafen.haitao.tab.golbalmarket.model;

import java.util.List;

public class ShopCartEntity {

    /**
     * Typed as Object, so the stored value comes back unchanged and callers must check its type
     * before casting.
     */
    private Object otherMap;
    private AccountPoint points;
    /**
     * totalCount is an int defaulting to 0, while the totals are strings kept as supplied; nothing
     * here recomputes them from orderList.
     */
    private int totalCount;
    private String totalFavorable;
    private String totalGoodsPrice;
    private String totalPrice;
    /**
     * The element type is the nested class below; the list is stored and returned by reference.
     */
    private List<OrderListBean> orderList;

    public Object getOtherMap() {
        return otherMap;
    }

    public void setOtherMap(Object otherMap) {
        this.otherMap = otherMap;
    }

    public AccountPoint getPoints() {
        return points;
    }

    public void setPoints(AccountPoint points) {
        this.points = points;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getTotalFavorable() {
        return totalFavorable;
    }

    public void setTotalFavorable(String totalFavorable) {
        this.totalFavorable = totalFavorable;
    }

    public String getTotalGoodsPrice() {
        return totalGoodsPrice;
    }

    public void setTotalGoodsPrice(String totalGoodsPrice) {
        this.totalGoodsPrice = totalGoodsPrice;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public List<OrderListBean> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<OrderListBean> orderList) {
        this.orderList = orderList;
    }

    /**
     * One shop group in the cart, with its own totals, a product list and optional goods
     * groupings. Being static, it is created with new ShopCartEntity.OrderListBean() and needs no
     * enclosing ShopCartEntity.
     */
    public static class OrderListBean {

        private String countryLogo;
        private String groupKey;
        private String platformIntroduceUrl;
        private String shipper;
        private int totalCount;
        private String totalFavorable;
        /**
         * Object rather than String like the sibling totals, so the stored value may be of any
         * type and must be type-checked before a cast.
         */
        private Object totalGoodsPrice;
        private String totalPrice;
        private List<ShopCartListEntity> productList;
        /**
         * The explicit null and false initialisers equal Java's defaults; orderGoodsGrouping and
         * platform stay null until their setters run.
         */
        private List<MOrderGoodsGrouping> orderGoodsGrouping = null;
        private String platform = null;
        /**
         * Changed only through setChecked; nothing in this class sets it from productList entries
         * or passes it on to them.
         */
        private boolean checked = false; //记录 productList是否选中状态

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public String getCountryLogo() {
            return countryLogo;
        }

        public void setCountryLogo(String countryLogo) {
            this.countryLogo = countryLogo;
        }

        public String getGroupKey() {
            return groupKey;
        }

        public void setGroupKey(String groupKey) {
            this.groupKey = groupKey;
        }

        public String getPlatformIntroduceUrl() {
            return platformIntroduceUrl;
        }

        public void setPlatformIntroduceUrl(String platformIntroduceUrl) {
            this.platformIntroduceUrl = platformIntroduceUrl;
        }

        public String getShipper() {
            return shipper;
        }

        public void setShipper(String shipper) {
            this.shipper = shipper;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public String getTotalFavorable() {
            return totalFavorable;
        }

        public void setTotalFavorable(String totalFavorable) {
            this.totalFavorable = totalFavorable;
        }

        public Object getTotalGoodsPrice() {
            return totalGoodsPrice;
        }

        public void setTotalGoodsPrice(Object totalGoodsPrice) {
            this.totalGoodsPrice = totalGoodsPrice;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
        }

        public List<ShopCartListEntity> getProductList() {
            return productList;
        }

        public void setProductList(List<ShopCartListEntity> productList) {
            this.productList = productList;
        }

        public List<MOrderGoodsGrouping> getOrderGoodsGrouping() {
            return orderGoodsGrouping;
        }

        public void setOrderGoodsGrouping(List<MOrderGoodsGrouping> orderGoodsGrouping) {
            this.orderGoodsGrouping = orderGoodsGrouping;
        }

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }
    }
}
