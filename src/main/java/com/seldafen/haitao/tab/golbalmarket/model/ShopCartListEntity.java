/*
 * Holds one shopping-cart line item: prices in the item's own unit and in RMB, product and SKU
 * identifiers, shop and platform details, invalid-state details, error fields and two nested
 * promotion descriptions. Almost every member is a getter or setter that reads or writes a single
 * field. The exception is isChecked, which is computed from productStatus rather than read from a
 * stored flag. The nested ReturnPointsItemBean and ItemBean have parallel shapes, and each leads
 * through a forward-url object to a param holding one promotion string. No method calls another,
 * so calls can come in any order, and unset fields keep Java defaults (null, 0, 0.0, false).
 */
package com.seldafen.haitao.tab.golbalmarket.model;

/**
 * Declares no constructor, so the implicit no-argument one is used and every field keeps its
 * declared or default value until a setter runs.
 */
public class ShopCartListEntity {

    /**
     * Primitive int, so an id that was never set reads as 0 rather than null.
     */
    private int goodsId;
    /**
     * The numeric price is a double, but the RMB prices below are Strings, so comparing or adding
     * them means parsing the strings first.
     */
    private double price;
    private String priceUnit;
    private String priceDisplayUnit;
    /**
     * Kept as text; arithmetic on it needs parsing and a plan for null or non-numeric values.
     */
    private String rmbPrice;
    private String rmbOriginalPrice;
    private String rmbPriceRate;
    private String packKgWeight;
    /**
     * The explicit null is the same as Java's default, so both fields stay null until setErrorCode
     * or setErrorDesc is called.
     */
    private String errorCode = null;
    private String errorDesc = null;
    /**
     * Nested promotion data; it stays null until setReturnPointsItem runs, so readers must check
     * it before calling into it.
     */
    private ReturnPointsItemBean returnPointsItem;
    private String shopName;
    private String platformName;
    private String productId;
    private String brandName;
    /**
     * The count is a String, not a number; code that totals quantities must parse it and handle
     * null.
     */
    private String productCount;
    private String productSkuId;
    private String productImage;
    private String productSkuInfo;
    /**
     * Typed as Object, so any value can be stored here and readers must check its runtime type
     * before casting; orderData and selfSupportInfo below work the same way.
     */
    private Object inventory;
    /**
     * isChecked reads this value: 1 makes the item count as checked, while the default 0 and any
     * other value do not.
     */
    private int productStatus;
    private String productTitle;
    private String label;
    /**
     * Primitive int paired with the text in productInvalidDescr; it reads 0 when never set.
     */
    private int productInvalidType;
    private String productInvalidDescr;
    /**
     * Both before-discount prices are doubles that default to 0.0, so an unset value cannot be
     * told apart from a real price of zero.
     */
    private double beforeDiscountRMBPrice;
    private double beforeDiscountPrice;
    private Object orderData;
    private String weightUnit;
    private String productUnionId;
    private String platformDomain;
    private String shipperName;
    private int platformId;
    private String originalPrice;
    private String brandId;


    private String productUrl;

    private String favorablePrice;
    private String categoryId;
    private String categoryName;
    /**
     * Second promotion structure, of type ItemBean, separate from returnPointsItem; it is null
     * until setItem is called.
     */
    private ItemBean item;
    /**
     * Stored as a String even though getWeight returns it as Object.
     */
    private String weight;
    private boolean selfSupport;
    private Object selfSupportInfo;
    private boolean addAgain;

    /**
     * Starts as false; setChecked is the only shown code that writes it.
     */
    private boolean checked = false;

    public double getBeforeDiscountPrice() {
        return beforeDiscountPrice;
    }

    public double getBeforeDiscountRMBPrice() {
        return beforeDiscountRMBPrice;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public String getFavorablePrice() {
        return favorablePrice;
    }

    public int getGoodsId() {
        return goodsId;
    }

    /**
     * Returns the stored reference unchanged, or null if setInventory was never called.
     */
    public Object getInventory() {
        return inventory;
    }

    /**
     * Null until setItem runs, so a chain such as getItem().getForwardUrl().getParam() needs a
     * null check at each level.
     */
    public ItemBean getItem() {
        return item;
    }

    public String getLabel() {
        return label;
    }

    public Object getOrderData() {
        return orderData;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getPackKgWeight() {
        return packKgWeight;
    }

    public String getPlatformDomain() {
        return platformDomain;
    }

    public int getPlatformId() {
        return platformId;
    }

    public String getPlatformName() {
        return platformName;
    }

    public double getPrice() {
        return price;
    }

    public String getPriceDisplayUnit() {
        return priceDisplayUnit;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public String getProductCount() {
        return productCount;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductImage() {
        return productImage;
    }

    public String getProductInvalidDescr() {
        return productInvalidDescr;
    }

    public int getProductInvalidType() {
        return productInvalidType;
    }

    public String getProductSkuId() {
        return productSkuId;
    }

    public String getProductSkuInfo() {
        return productSkuInfo;
    }

    public int getProductStatus() {
        return productStatus;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public String getProductUnionId() {
        return productUnionId;
    }

    public String getProductUrl() {
        return productUrl;
    }

    /**
     * Null until setReturnPointsItem runs; guard it before reading any nested promotion fields.
     */
    public ReturnPointsItemBean getReturnPointsItem() {
        return returnPointsItem;
    }

    public String getRmbOriginalPrice() {
        return rmbOriginalPrice;
    }

    public String getRmbPrice() {
        return rmbPrice;
    }

    public String getRmbPriceRate() {
        return rmbPriceRate;
    }

    public Object getSelfSupportInfo() {
        return selfSupportInfo;
    }

    public String getShipperName() {
        return shipperName;
    }

    public String getShopName() {
        return shopName;
    }

    /**
     * The declared return type is Object although the field holds a String, so callers need a cast
     * or toString() to use the text.
     */
    public Object getWeight() {
        return weight;
    }

    public String getWeightUnit() {
        return weightUnit;
    }

    public boolean isAddAgain() {
        return addAgain;
    }

    // status 1 means the product is selected
    public boolean isChecked() {
        // Puts the constant first in the comparison; productStatus 1 gives true, while 0 (the
        // default), 2 or -1 give false, whatever the checked field holds.
        return 1 == productStatus;
    }

    public boolean isSelfSupport() {
        return selfSupport;
    }

    public void setAddAgain(boolean addAgain) {
        this.addAgain = addAgain;
    }

    public void setBeforeDiscountPrice(double beforeDiscountPrice) {
        this.beforeDiscountPrice = beforeDiscountPrice;
    }

    public void setBeforeDiscountRMBPrice(double beforeDiscountRMBPrice) {
        this.beforeDiscountRMBPrice = beforeDiscountRMBPrice;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public void setFavorablePrice(String favorablePrice) {
        this.favorablePrice = favorablePrice;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public void setInventory(Object inventory) {
        this.inventory = inventory;
    }

    public void setItem(ItemBean item) {
        this.item = item;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setOrderData(Object orderData) {
        this.orderData = orderData;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setPackKgWeight(String packKgWeight) {
        this.packKgWeight = packKgWeight;
    }

    public void setPlatformDomain(String platformDomain) {
        this.platformDomain = platformDomain;
    }

    public void setPlatformId(int platformId) {
        this.platformId = platformId;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setPriceDisplayUnit(String priceDisplayUnit) {
        this.priceDisplayUnit = priceDisplayUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public void setProductCount(String productCount) {
        this.productCount = productCount;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public void setProductInvalidDescr(String productInvalidDescr) {
        this.productInvalidDescr = productInvalidDescr;
    }

    public void setProductInvalidType(int productInvalidType) {
        this.productInvalidType = productInvalidType;
    }

    public void setProductSkuId(String productSkuId) {
        this.productSkuId = productSkuId;
    }

    public void setProductSkuInfo(String productSkuInfo) {
        this.productSkuInfo = productSkuInfo;
    }

    public void setProductStatus(int productStatus) {
        // Also changes what isChecked reports: passing 1 makes it return true, and any other value
        // makes it return false.
        this.productStatus = productStatus;
    }

    public void setProductTitle(String productTitle) {
        this.productTitle = productTitle;
    }

    public void setProductUnionId(String productUnionId) {
        this.productUnionId = productUnionId;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    public void setReturnPointsItem(ReturnPointsItemBean returnPointsItem) {
        this.returnPointsItem = returnPointsItem;
    }

    public void setRmbOriginalPrice(String rmbOriginalPrice) {
        this.rmbOriginalPrice = rmbOriginalPrice;
    }

    public void setRmbPrice(String rmbPrice) {
        this.rmbPrice = rmbPrice;
    }

    public void setRmbPriceRate(String rmbPriceRate) {
        this.rmbPriceRate = rmbPriceRate;
    }

    public void setSelfSupport(boolean selfSupport) {
        this.selfSupport = selfSupport;
    }

    public void setSelfSupportInfo(Object selfSupportInfo) {
        this.selfSupportInfo = selfSupportInfo;
    }

    public void setShipperName(String shipperName) {
        this.shipperName = shipperName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    /**
     * Accepts a String, which getWeight later hands back typed as Object.
     */
    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setWeightUnit(String weightUnit) {
        this.weightUnit = weightUnit;
    }

    /**
     * Promotion entry held in returnPointsItem. It is a separate class from ItemBean even though
     * the field names are the same, so values must be copied field by field; desc, discountCode,
     * newGiftFormular, title and returnPointsRate differ in type between the two.
     */
    public static class ReturnPointsItemBean {

        /**
         * The int code and id default to 0 when never set.
         */
        private int code;
        private Object desc;
        private Object discountCode;
        /**
         * Both booleans, effective and noThreshold, default to false when never set.
         */
        private boolean effective;
        private String formular;
        /**
         * Leads to the promotion string through ForwardUrlBeanX and then ParamBeanX.
         */
        private ForwardUrlBeanX forwardUrl;
        private int forwardWeb;
        private Object giftFormular;
        private int id;
        private Object newGiftFormular;
        private boolean noThreshold;
        private Object postageFormular;
        /**
         * A String here, whereas ItemBean declares the field of the same name as Object.
         */
        private String returnPointsRate;
        private Object title;
        private Object transPostageFormular;
        private String type;
        private Object url;

        public int getCode() {
            return code;
        }

        public Object getDesc() {
            return desc;
        }

        public Object getDiscountCode() {
            return discountCode;
        }

        public String getFormular() {
            return formular;
        }

        /**
         * Null until setForwardUrl runs, so reaching the promotion string takes three null checks:
         * forwardUrl, then its param, then promotion.
         */
        public ForwardUrlBeanX getForwardUrl() {
            return forwardUrl;
        }

        public int getForwardWeb() {
            return forwardWeb;
        }

        public Object getGiftFormular() {
            return giftFormular;
        }

        public int getId() {
            return id;
        }

        public Object getNewGiftFormular() {
            return newGiftFormular;
        }

        public Object getPostageFormular() {
            return postageFormular;
        }

        public String getReturnPointsRate() {
            return returnPointsRate;
        }

        public Object getTitle() {
            return title;
        }

        public Object getTransPostageFormular() {
            return transPostageFormular;
        }

        public String getType() {
            return type;
        }

        public Object getUrl() {
            return url;
        }

        public boolean isEffective() {
            return effective;
        }

        public boolean isNoThreshold() {
            return noThreshold;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setDesc(Object desc) {
            this.desc = desc;
        }

        public void setDiscountCode(Object discountCode) {
            this.discountCode = discountCode;
        }

        public void setEffective(boolean effective) {
            this.effective = effective;
        }

        public void setFormular(String formular) {
            this.formular = formular;
        }

        public void setForwardUrl(ForwardUrlBeanX forwardUrl) {
            this.forwardUrl = forwardUrl;
        }

        public void setForwardWeb(int forwardWeb) {
            this.forwardWeb = forwardWeb;
        }

        public void setGiftFormular(Object giftFormular) {
            this.giftFormular = giftFormular;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setNewGiftFormular(Object newGiftFormular) {
            this.newGiftFormular = newGiftFormular;
        }

        public void setNoThreshold(boolean noThreshold) {
            this.noThreshold = noThreshold;
        }

        public void setPostageFormular(Object postageFormular) {
            this.postageFormular = postageFormular;
        }

        public void setReturnPointsRate(String returnPointsRate) {
            this.returnPointsRate = returnPointsRate;
        }

        public void setTitle(Object title) {
            this.title = title;
        }

        public void setTransPostageFormular(Object transPostageFormular) {
            this.transPostageFormular = transPostageFormular;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl(Object url) {
            this.url = url;
        }

        /**
         * Wraps a param object and a title; the title is typed Object here but String in
         * ItemBean.ForwardUrlBean.
         */
        public static class ForwardUrlBeanX {

            private ParamBeanX param;
            private Object title;

            public ParamBeanX getParam() {
                return param;
            }

            public Object getTitle() {
                return title;
            }

            public void setParam(ParamBeanX param) {
                this.param = param;
            }

            public void setTitle(Object title) {
                this.title = title;
            }

            /**
             * Innermost holder with a single promotion string, null until set.
             */
            public static class ParamBeanX {

                private String promotion;

                public String getPromotion() {
                    return promotion;
                }

                public void setPromotion(String promotion) {
                    this.promotion = promotion;
                }
            }
        }
    }


    /**
     * Parallel to ReturnPointsItemBean, but desc, discountCode, newGiftFormular and title are
     * Strings here, while returnPointsRate is an Object.
     */
    public static class ItemBean {

        private int code;
        private String desc;
        private String discountCode;
        private boolean effective;
        private String formular;
        /**
         * Reaches the promotion string through ForwardUrlBean and then ParamBean.
         */
        private ForwardUrlBean forwardUrl;
        private int forwardWeb;
        private Object giftFormular;
        private int id;
        private String newGiftFormular;
        private boolean noThreshold;
        private Object postageFormular;
        /**
         * Typed Object here, unlike the String field of the same name in ReturnPointsItemBean.
         */
        private Object returnPointsRate;
        private String title;
        private Object transPostageFormular;
        private String type;
        private Object url;

        public int getCode() {
            return code;
        }

        public String getDesc() {
            return desc;
        }

        public String getDiscountCode() {
            return discountCode;
        }

        public String getFormular() {
            return formular;
        }

        /**
         * Null until setForwardUrl is called; check it and its param before reading promotion.
         */
        public ForwardUrlBean getForwardUrl() {
            return forwardUrl;
        }

        public int getForwardWeb() {
            return forwardWeb;
        }

        public Object getGiftFormular() {
            return giftFormular;
        }

        public int getId() {
            return id;
        }

        public String getNewGiftFormular() {
            return newGiftFormular;
        }

        public Object getPostageFormular() {
            return postageFormular;
        }

        public Object getReturnPointsRate() {
            return returnPointsRate;
        }

        public String getTitle() {
            return title;
        }

        public Object getTransPostageFormular() {
            return transPostageFormular;
        }

        public String getType() {
            return type;
        }

        public Object getUrl() {
            return url;
        }

        public boolean isEffective() {
            return effective;
        }

        public boolean isNoThreshold() {
            return noThreshold;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setDiscountCode(String discountCode) {
            this.discountCode = discountCode;
        }

        public void setEffective(boolean effective) {
            this.effective = effective;
        }

        public void setFormular(String formular) {
            this.formular = formular;
        }

        public void setForwardUrl(ForwardUrlBean forwardUrl) {
            this.forwardUrl = forwardUrl;
        }

        public void setForwardWeb(int forwardWeb) {
            this.forwardWeb = forwardWeb;
        }

        public void setGiftFormular(Object giftFormular) {
            this.giftFormular = giftFormular;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setNewGiftFormular(String newGiftFormular) {
            this.newGiftFormular = newGiftFormular;
        }

        public void setNoThreshold(boolean noThreshold) {
            this.noThreshold = noThreshold;
        }

        public void setPostageFormular(Object postageFormular) {
            this.postageFormular = postageFormular;
        }

        public void setReturnPointsRate(Object returnPointsRate) {
            this.returnPointsRate = returnPointsRate;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTransPostageFormular(Object transPostageFormular) {
            this.transPostageFormular = transPostageFormular;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl(Object url) {
            this.url = url;
        }

        /**
         * Same shape as ForwardUrlBeanX, except that the title is a String.
         */
        public static class ForwardUrlBean {

            private ParamBean param;
            private String title;

            public ParamBean getParam() {
                return param;
            }

            public String getTitle() {
                return title;
            }

            public void setParam(ParamBean param) {
                this.param = param;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            /**
             * Holds the promotion string for ItemBean's forward url.
             */
            public static class ParamBean {

                private String promotion;

                public String getPromotion() {
                    return promotion;
                }

                public void setPromotion(String promotion) {
                    this.promotion = promotion;
                }
            }
        }
    }
}
