/*
 * Holds one order group as plain mutable state: price texts and a logo at the top, an optional
 * shipper link, and a list of shipping lines, each line owning its packs of products. No member
 * computes anything. Every getter returns the stored reference and every setter replaces it, so a
 * list obtained from getLines or getPacks is the live list held by the bean. Every nested and
 * referenced model type down to ProductsBean's ParamBean implements Serializable, so the whole
 * tree can go through Java serialization if the list objects placed in it are serializable too.
 */
package com.seldafen.haitao.tab.golbalmarket.model;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable and Cloneable are used here only as marker interfaces; the class adds no clone or
 * serialization hooks of its own.
 */
public class OrderListBean implements Serializable, Cloneable{

    /**
     * False until setPd(true) is called; no other member of this class reads it.
     */
    private boolean pd;
    /**
     * Amounts are kept as strings exactly as supplied; nothing here parses or sums them, so any
     * arithmetic or formatting is left to the caller.
     */
    private String addedServicePrice;
    private String addedServicePriceDescr;
    private String countryLogo;
    private String linesMoreName;
    /**
     * These order-level goods totals sit beside identically named fields on each LinesBean;
     * nothing in this class derives one from the other, so they agree only if whoever fills the
     * bean makes them agree.
     */
    private String totalGoodsOriginalPrice;
    private String totalGoodsPrice;
    private String totalGoodsPriceName;
    private String totalPrice;
    private String uuid;
    /**
     * Public and also reached through isExpend()/setExpend(), so direct field writes and the
     * setter change the same state. It starts true for each instance built with the constructor,
     * whereas pd and isSelected start false.
     */
    public boolean isExpend = true;

    public ShipperForward getShipperForward() {
        return shipperForward;
    }

    public void setShipperForward(ShipperForward shipperForward) {
        this.shipperForward = shipperForward;
    }

    /**
     * Declared after its accessors, which Java allows; it stays null until setShipperForward is
     * called, so callers of getShipperForward must handle null.
     */
    private ShipperForward shipperForward;

    /**
     * Ordered shipping lines for this group; this is null, not an empty list, until setLines runs.
     */
    private List<LinesBean> lines;

    public String getAddedServicePrice() {
        return addedServicePrice;
    }

    public void setAddedServicePrice(String addedServicePrice) {
        this.addedServicePrice = addedServicePrice;
    }

    public String getAddedServicePriceDescr() {
        return addedServicePriceDescr;
    }

    public void setAddedServicePriceDescr(String addedServicePriceDescr) {
        this.addedServicePriceDescr = addedServicePriceDescr;
    }

    public String getCountryLogo() {
        return countryLogo;
    }

    public void setCountryLogo(String countryLogo) {
        this.countryLogo = countryLogo;
    }

    /**
     * Returns the held list itself, not a copy, so adding or removing entries through it changes
     * this bean.
     */
    public List<LinesBean> getLines() {
        return lines;
    }

    /**
     * Keeps the caller's list by reference; later changes to that list show through getLines.
     */
    public void setLines(List<LinesBean> lines) {
        this.lines = lines;
    }

    public String getLinesMoreName() {
        return linesMoreName;
    }

    public void setLinesMoreName(String linesMoreName) {
        this.linesMoreName = linesMoreName;
    }

    public String getTotalGoodsOriginalPrice() {
        return totalGoodsOriginalPrice;
    }

    public void setTotalGoodsOriginalPrice(String totalGoodsOriginalPrice) {
        this.totalGoodsOriginalPrice = totalGoodsOriginalPrice;
    }

    public String getTotalGoodsPrice() {
        return totalGoodsPrice;
    }

    public void setTotalGoodsPrice(String totalGoodsPrice) {
        this.totalGoodsPrice = totalGoodsPrice;
    }

    public String getTotalGoodsPriceName() {
        return totalGoodsPriceName;
    }

    public void setTotalGoodsPriceName(String totalGoodsPriceName) {
        this.totalGoodsPriceName = totalGoodsPriceName;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }
    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public boolean isPd() {
        return pd;
    }

    public void setPd(boolean pd) {
        this.pd = pd;
    }

    /**
     * Under JavaBeans naming, this pair exposes a property called expend, not isExpend.
     */
    public boolean isExpend() {
        return isExpend;
    }

    public void setExpend(boolean expend) {
        isExpend = expend;
    }

    /**
     * Optional shipper link: a title plus a nested ForwardUrlBean carrying a single url string.
     * Both fields are null until set.
     */
    public static class ShipperForward implements Serializable, Cloneable {

        private ForwardUrlBean forwardUrl;

        private String title;

        public ForwardUrlBean getForwardUrl() {
            return forwardUrl;
        }

        public void setForwardUrl(ForwardUrlBean forwardUrl) {
            this.forwardUrl = forwardUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Not the same type as ProductsBean.GiftChooseBean.ForwardUrlBean, which shares the simple
         * name but also carries a ParamBean, so qualify the one you mean.
         */
        public static class ForwardUrlBean implements Serializable,Cloneable {
            private String url;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }

    /**
     * One shipping line within the order group. It holds the fee, outFee and tariff amounts with
     * their display names and descriptions, the original fees, this line's goods totals, its packs
     * and a selection flag. Like the outer class, it only stores values.
     */
    public static class LinesBean implements Serializable,Cloneable {

        private String fee;
        private String feeDiscountDescr;
        private String feeName;
        private String lineId;
        private String lineLogisticsDescr;
        private String lineLogisticsDetailUrl;
        private String lineName;
        private String lineNameLabel;
        /**
         * originalFee and originalOutFee pair with fee and outFee; all four are strings, and any
         * comparison between them is left to callers.
         */
        private String originalFee;
        private String originalOutFee;
        private String outFee;
        private String outFeeDescr;
        private String outFeeName;
        private String packSplitExplain;
        private String tariff;
        private String tariffDescr;
        private String tariffName;
        private String totalGoodsOriginalPrice;
        private String totalGoodsPrice;
        private String totalGoodsPriceName;
        /**
         * Packs on this line, stored and returned by reference; null until setPacks is called.
         */
        private List<PacksBean> packs;
        /**
         * Starts false. Nothing here makes sure that only one line of an order is selected at a
         * time.
         */
        private boolean isSelected;

        public String getFee() {
            return fee;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public String getFeeDiscountDescr() {
            return feeDiscountDescr;
        }

        public void setFeeDiscountDescr(String feeDiscountDescr) {
            this.feeDiscountDescr = feeDiscountDescr;
        }

        public String getFeeName() {
            return feeName;
        }

        public void setFeeName(String feeName) {
            this.feeName = feeName;
        }

        public String getLineId() {
            return lineId;
        }

        public void setLineId(String lineId) {
            this.lineId = lineId;
        }

        public String getLineLogisticsDescr() {
            return lineLogisticsDescr;
        }

        public void setLineLogisticsDescr(String lineLogisticsDescr) {
            this.lineLogisticsDescr = lineLogisticsDescr;
        }

        public String getLineLogisticsDetailUrl() {
            return lineLogisticsDetailUrl;
        }

        public void setLineLogisticsDetailUrl(String lineLogisticsDetailUrl) {
            this.lineLogisticsDetailUrl = lineLogisticsDetailUrl;
        }

        public String getLineName() {
            return lineName;
        }

        public void setLineName(String lineName) {
            this.lineName = lineName;
        }

        public String getLineNameLabel() {
            return lineNameLabel;
        }

        public void setLineNameLabel(String lineNameLabel) {
            this.lineNameLabel = lineNameLabel;
        }

        public String getOriginalFee() {
            return originalFee;
        }

        public void setOriginalFee(String originalFee) {
            this.originalFee = originalFee;
        }

        public String getOriginalOutFee() {
            return originalOutFee;
        }

        public void setOriginalOutFee(String originalOutFee) {
            this.originalOutFee = originalOutFee;
        }

        public String getOutFee() {
            return outFee;
        }

        public void setOutFee(String outFee) {
            this.outFee = outFee;
        }

        public String getOutFeeDescr() {
            return outFeeDescr;
        }

        public void setOutFeeDescr(String outFeeDescr) {
            this.outFeeDescr = outFeeDescr;
        }

        public String getOutFeeName() {
            return outFeeName;
        }

        public void setOutFeeName(String outFeeName) {
            this.outFeeName = outFeeName;
        }

        public String getPackSplitExplain() {
            return packSplitExplain;
        }

        public void setPackSplitExplain(String packSplitExplain) {
            this.packSplitExplain = packSplitExplain;
        }

        public String getTariff() {
            return tariff;
        }

        public void setTariff(String tariff) {
            this.tariff = tariff;
        }

        public String getTariffDescr() {
            return tariffDescr;
        }

        public void setTariffDescr(String tariffDescr) {
            this.tariffDescr = tariffDescr;
        }

        public String getTariffName() {
            return tariffName;
        }

        public void setTariffName(String tariffName) {
            this.tariffName = tariffName;
        }

        public String getTotalGoodsOriginalPrice() {
            return totalGoodsOriginalPrice;
        }

        public void setTotalGoodsOriginalPrice(String totalGoodsOriginalPrice) {
            this.totalGoodsOriginalPrice = totalGoodsOriginalPrice;
        }

        public String getTotalGoodsPrice() {
            return totalGoodsPrice;
        }

        public void setTotalGoodsPrice(String totalGoodsPrice) {
            this.totalGoodsPrice = totalGoodsPrice;
        }

        public String getTotalGoodsPriceName() {
            return totalGoodsPriceName;
        }

        public void setTotalGoodsPriceName(String totalGoodsPriceName) {
            this.totalGoodsPriceName = totalGoodsPriceName;
        }

        public List<PacksBean> getPacks() {
            return packs;
        }

        public void setPacks(List<PacksBean> packs) {
            this.packs = packs;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }
}
