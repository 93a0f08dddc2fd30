/*
 * Holds one product entry of a pack: title, subtitle, image, count, weight with its name and unit,
 * a foreign price with its unit, rmbPrice, a gift flag with its text, and an optional gift-choice
 * link. That link nests three levels deep, GiftChooseBean to ForwardUrlBean to ParamBean, and ends
 * in two string keys. Each accessor only stores or returns a field. Each nested type is
 * Serializable, so a ProductsBean inside an OrderListBean tree serializes along with it.
 */
package com.seldafen.haitao.tab.golbalmarket.model;

import java.io.Serializable;

public class ProductsBean implements Serializable,Cloneable {

    private String weight;
    private String weightName;
    private String weightUnit;

    /**
     * False until setGift(true) is called.
     */
    private boolean gift;

    /**
     * Null until set, so code that walks getGiftChooseForward().getForwardUrl().getParam() must
     * check each step for null.
     */
    private GiftChooseBean giftChooseForward;

    public GiftChooseBean getGiftChooseForward() {
        return giftChooseForward;
    }

    public void setGiftChooseForward(GiftChooseBean giftChooseForward) {
        this.giftChooseForward = giftChooseForward;
    }

    public boolean isGift() {
        return gift;
    }

    public void setGift(boolean gift) {
        this.gift = gift;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getWeightName() {
        return weightName;
    }

    public void setWeightName(String weightName) {
        this.weightName = weightName;
    }

    public String getWeightUnit() {
        return weightUnit;
    }

    public void setWeightUnit(String weightUnit) {
        this.weightUnit = weightUnit;
    }

    /**
     * count is an int that defaults to 0, unlike the other numeric values here, which are strings.
     */
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Prices are strings with separate unit fields; this class does no conversion between
     * foreignPrice and rmbPrice.
     */
    public String getForeignPrice() {
        return foreignPrice;
    }

    public void setForeignPrice(String foreignPrice) {
        this.foreignPrice = foreignPrice;
    }

    public String getForeignPriceUnit() {
        return foreignPriceUnit;
    }

    public void setForeignPriceUnit(String foreignPriceUnit) {
        this.foreignPriceUnit = foreignPriceUnit;
    }


    public String getGiftDescr() {
        return giftDescr;
    }

    public void setGiftDescr(String giftDescr) {
        this.giftDescr = giftDescr;
    }

    public String getGiftLabel() {
        return giftLabel;
    }

    public void setGiftLabel(String giftLabel) {
        this.giftLabel = giftLabel;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getRmbPrice() {
        return rmbPrice;
    }

    public void setRmbPrice(String rmbPrice) {
        this.rmbPrice = rmbPrice;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The nested classes are static, so they can be created with new ProductsBean.GiftChooseBean()
     * and the like, without an enclosing ProductsBean instance.
     */
    public static class GiftChooseBean implements Serializable,Cloneable{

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
         * url and param are set independently; param may be null while url holds a value.
         */
        public static class ForwardUrlBean implements Serializable,Cloneable {

            private ParamBean param;
            private String url;

            public ParamBean getParam() {
                return param;
            }

            public void setParam(ParamBean param) {
                this.param = param;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            /**
             * Holds two string keys kept beside the url; both stay null until their setters run.
             */
            public static class ParamBean implements Serializable,Cloneable {

                private String groupingUuid;
                private String orderKey;

                public String getGroupingUuid() {
                    return groupingUuid;
                }

                public void setGroupingUuid(String groupingUuid) {
                    this.groupingUuid = groupingUuid;
                }

                public String getOrderKey() {
                    return orderKey;
                }

                public void setOrderKey(String orderKey) {
                    this.orderKey = orderKey;
                }
            }
        }
    }


    /**
     * The fields sit after the nested classes and after the accessors above that use them, which
     * Java permits.
     */
    private int count;
    private String foreignPrice;
    private String foreignPriceUnit;

    private String giftDescr;
    private String giftLabel;
    private String image;
    private String rmbPrice;
    private String subTitle;
    private String title;

}
