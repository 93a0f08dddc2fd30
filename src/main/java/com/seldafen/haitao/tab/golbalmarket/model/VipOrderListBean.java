/*
 * Holds one order group's display and pricing data as a mutable, serializable tree of plain fields
 * with getters and setters, and does no calculation or validation of its own. Money amounts, rates
 * and points arrive and leave as strings, weight and postage discount are doubles, and counts are
 * ints. The nested VipStyle carries the membership offer: a PrivilegeBean whose descriptions nest
 * two list levels deep, and a RebateVipBean of price strings. Every setter stores its argument as
 * given and every getter returns the stored reference, so callers share lists and nested objects
 * with the bean.
 */
package com.seldafen.haitao.tab.golbalmarket.model;

import java.io.Serializable;
import java.util.List;

/**
 * A new instance has every flag false, every int zero, every double 0.0 and every object field
 * null, so readers must handle null strings, a null vipStyle and a null orderGoodsGrouping until
 * setters or a deserializer fill them. No serialVersionUID is declared, so Java derives one from
 * the class shape; adding or removing a field changes it, and instances serialized before the
 * change are then rejected with InvalidClassException.
 */
public class VipOrderListBean implements Serializable, Cloneable {
    public static final int VIP_STYLE_B = 1;
    /**
     * The order-level selection flag; it is independent of checkedVipOrder, and no setter here
     * updates one from the other.
     */
    private boolean checked;
    private boolean selfSupport;
    /**
     * Separate from hiddenVipOrder; each flag changes only through its own setter, so hiding one
     * does not hide the other.
     */
    private boolean hidden;
    private boolean checkedVipOrder;
    private boolean hiddenVipOrder;
    /**
     * 加固费/安税费是否隐藏及是否默认选中
     */
    private boolean hiddenSafety, hiddenReinforce, defaultSafety, defaultReinforce;
    /**
     * 订单展示类型
     */
    private int showType;
    /**
     * Kept by reference and possibly null; a caller who mutates the list returned by
     * getOrderGoodsGrouping changes this bean's contents. Full serialization of the bean also
     * requires the list's elements to be serializable.
     */
    private List<MOrderGoodsGrouping> orderGoodsGrouping;
    private int productsCount;//总商品数
    /**
     * Nothing here ties checkedNum to productsCount or to the checked flags, so a caller must keep
     * it between 0 and productsCount itself where that bound is relied on.
     */
    private int checkedNum;
    private String orderNumber;//订单编号
    private String platform;//订单使用平台
    private String orderType;//订单类型
    private String title;
    private String shipper; //发货地
    /**
     * The class overrides neither equals nor hashCode, so grouping or matching orders must compare
     * this key string rather than the beans, which compare by identity.
     */
    private String groupKey;
    private double totalWeight;//总重量
    private String totalGoodsPrice;//商品总金额
    /**
     * Amounts are strings, so any summing or comparing needs parsing by the caller; by the field
     * comments, goods 100, freight 20 and insurance 5 give a totalOriginalFee of 125.
     */
    private String totalOriginalFee;//总费用：商品总金额+运费+保险费
    private String totalOriginalOutFee;//订单总金额：商品总金额+运费+保险费+关税+消费税+增值税(加固费、安税费另算)
    private String returnPoints;//返回积分数
    private String returnPointsDescr;//返回积分数描述
    /**
     * Per the comments this differs from totalOriginalFee only by the discount: goods 100, a
     * discount of 10, freight 20 and insurance 5 give 115 here against 125 there. The bean stores
     * both as given and never checks that they agree.
     */
    private String totalFee;//总费用：商品总金额-优惠折扣+运费+保险费
    private String totalPrice;//商品总金额
    private String limitPrice; //免税额
    private String totalFare;//运费
    private String totalTraffic;//保险费
    /**
     * Like totalOriginalOutFee, this excludes totalReinforce and totalSafety, so any figure meant
     * to include those two fees must add them to it after parsing.
     */
    private String totalOutFee;//订单总金额：商品总金额-优惠折扣+运费+保险费+关税+消费税+增值税(加固费、安税费另算)
    /**
     * A string like the amounts; nothing here derives totalSafety from it, and the two are set
     * independently.
     */
    private String safetyRate;//安税费率
    private String totalSafety;//安税费
    private String totalReinforce;//加固费
    /**
     * These three route fields are plain strings; this class does not check that they are set
     * together or consistently.
     */
    private String linesId;//物流线路Id(物流费异步加载的时候需要)
    private String linesType;//物流线路类型(物流费异步加载的时候需要)
    private String linesName; //物流名称（物流费异步加载的时候需要）
    private String orderShipper;
    /**
     * Kept as a double while the other money fields are strings, so callers must convert between
     * the two forms when combining them.
     */
    private double postageDiscount;//邮费折扣
    private String iconUrl;
    private String imageUrl;
    private String safetyDesc; //安税费描述
    private String reinforceDesc; //加固费描述
    private String reinforceCaveatDesc; //加固费注意事项描述
    private String safetyCaveatDesc; //安税费注意事项描述
    private String vipTitle;
    private String vipFeeDescr;
    /**
     * VIP会员样式
     */
    private VipStyle vipStyle;
    /**
     * 店铺免邮优惠
     */
    private String favorable;
    /**
     * 店铺免邮优惠费用
     */
    private String favorableFee;

    public int getCheckedNum() {
        return checkedNum;
    }

    public String getFavorable() {
        return favorable;
    }

    public String getFavorableFee() {
        return favorableFee;
    }

    public String getGroupKey() {
        return groupKey;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLimitPrice() {
        return limitPrice;
    }

    public String getLinesId() {
        return linesId;
    }

    public String getLinesName() {
        return linesName;
    }

    public String getLinesType() {
        return linesType;
    }

    /**
     * Returns the stored list itself, not a copy, and may return null.
     */
    public List<MOrderGoodsGrouping> getOrderGoodsGrouping() {
        return orderGoodsGrouping;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getOrderShipper() {
        return orderShipper;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getPlatform() {
        return platform;
    }

    public double getPostageDiscount() {
        return postageDiscount;
    }

    public String getReinforceCaveatDesc() {
        return reinforceCaveatDesc;
    }

    public int getProductsCount() {
        return productsCount;
    }

    public String getReinforceDesc() {
        return reinforceDesc;
    }

    public String getReturnPoints() {
        return returnPoints;
    }

    public String getReturnPointsDescr() {
        return returnPointsDescr;
    }

    public String getSafetyCaveatDesc() {
        return safetyCaveatDesc;
    }

    public String getSafetyDesc() {
        return safetyDesc;
    }

    public String getSafetyRate() {
        return safetyRate;
    }

    public String getShipper() {
        return shipper;
    }

    public int getShowType() {
        return showType;
    }

    public String getTitle() {
        return title;
    }

    public String getTotalFare() {
        return totalFare;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public String getTotalGoodsPrice() {
        return totalGoodsPrice;
    }

    public String getTotalOriginalFee() {
        return totalOriginalFee;
    }

    public String getTotalOriginalOutFee() {
        return totalOriginalOutFee;
    }

    public String getTotalOutFee() {
        return totalOutFee;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getTotalReinforce() {
        return totalReinforce;
    }

    public String getTotalSafety() {
        return totalSafety;
    }

    public String getTotalTraffic() {
        return totalTraffic;
    }

    public double getTotalWeight() {
        return totalWeight;
    }

    public String getVipFeeDescr() {
        return vipFeeDescr;
    }

    /**
     * May return null, and each nested level below it (privilege, rebateVip, their lists) can be
     * null too, so each needs its own check.
     */
    public VipStyle getVipStyle() {
        return vipStyle;
    }

    public String getVipTitle() {
        return vipTitle;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isCheckedVipOrder() {
        return checkedVipOrder;
    }

    public boolean isDefaultReinforce() {
        return defaultReinforce;
    }

    public boolean isDefaultSafety() {
        return defaultSafety;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isHiddenReinforce() {
        return hiddenReinforce;
    }

    public boolean isHiddenSafety() {
        return hiddenSafety;
    }

    public boolean isHiddenVipOrder() {
        return hiddenVipOrder;
    }

    public boolean isSelfSupport() {
        return selfSupport;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setCheckedNum(int checkedNum) {
        this.checkedNum = checkedNum;
    }

    public void setCheckedVipOrder(boolean checkedVipOrder) {
        this.checkedVipOrder = checkedVipOrder;
    }

    public void setDefaultReinforce(boolean defaultReinforce) {
        this.defaultReinforce = defaultReinforce;
    }

    public void setDefaultSafety(boolean defaultSafety) {
        this.defaultSafety = defaultSafety;
    }

    public void setFavorable(String favorable) {
        this.favorable = favorable;
    }

    public void setFavorableFee(String favorableFee) {
        this.favorableFee = favorableFee;
    }

    public void setGroupKey(String groupKey) {
        this.groupKey = groupKey;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setHiddenReinforce(boolean hiddenReinforce) {
        this.hiddenReinforce = hiddenReinforce;
    }

    public void setHiddenSafety(boolean hiddenSafety) {
        this.hiddenSafety = hiddenSafety;
    }

    public void setHiddenVipOrder(boolean hiddenVipOrder) {
        this.hiddenVipOrder = hiddenVipOrder;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLimitPrice(String limitPrice) {
        this.limitPrice = limitPrice;
    }

    public void setLinesId(String linesId) {
        this.linesId = linesId;
    }

    public void setLinesName(String linesName) {
        this.linesName = linesName;
    }

    public void setLinesType(String linesType) {
        this.linesType = linesType;
    }

    /**
     * Stores the reference without copying, so later changes the caller makes to the list show
     * through this bean.
     */
    public void setOrderGoodsGrouping(List<MOrderGoodsGrouping> orderGoodsGrouping) {
        this.orderGoodsGrouping = orderGoodsGrouping;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setOrderShipper(String orderShipper) {
        this.orderShipper = orderShipper;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setPostageDiscount(double postageDiscount) {
        this.postageDiscount = postageDiscount;
    }

    public void setReinforceCaveatDesc(String reinforceCaveatDesc) {
        this.reinforceCaveatDesc = reinforceCaveatDesc;
    }

    public void setProductsCount(int productsCount) {
        this.productsCount = productsCount;
    }

    public void setReinforceDesc(String reinforceDesc) {
        this.reinforceDesc = reinforceDesc;
    }

    public void setReturnPoints(String returnPoints) {
        this.returnPoints = returnPoints;
    }

    public void setReturnPointsDescr(String returnPointsDescr) {
        this.returnPointsDescr = returnPointsDescr;
    }

    public void setSafetyCaveatDesc(String safetyCaveatDesc) {
        this.safetyCaveatDesc = safetyCaveatDesc;
    }

    public void setSafetyDesc(String safetyDesc) {
        this.safetyDesc = safetyDesc;
    }

    public void setSafetyRate(String safetyRate) {
        this.safetyRate = safetyRate;
    }

    public void setSelfSupport(boolean selfSupport) {
        this.selfSupport = selfSupport;
    }

    public void setShipper(String shipper) {
        this.shipper = shipper;
    }

    /**
     * Any int is accepted; there is no range check against known display types.
     */
    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalFare(String totalFare) {
        this.totalFare = totalFare;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public void setTotalGoodsPrice(String totalGoodsPrice) {
        this.totalGoodsPrice = totalGoodsPrice;
    }

    public void setTotalOriginalFee(String totalOriginalFee) {
        this.totalOriginalFee = totalOriginalFee;
    }

    public void setTotalOriginalOutFee(String totalOriginalOutFee) {
        this.totalOriginalOutFee = totalOriginalOutFee;
    }

    public void setTotalOutFee(String totalOutFee) {
        this.totalOutFee = totalOutFee;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setTotalReinforce(String totalReinforce) {
        this.totalReinforce = totalReinforce;
    }

    public void setTotalSafety(String totalSafety) {
        this.totalSafety = totalSafety;
    }

    public void setTotalTraffic(String totalTraffic) {
        this.totalTraffic = totalTraffic;
    }

    public void setTotalWeight(double totalWeight) {
        this.totalWeight = totalWeight;
    }

    public void setVipFeeDescr(String vipFeeDescr) {
        this.vipFeeDescr = vipFeeDescr;
    }

    public void setVipStyle(VipStyle vipStyle) {
        this.vipStyle = vipStyle;
    }

    public void setVipTitle(String vipTitle) {
        this.vipTitle = vipTitle;
    }

    /**
     * Static, so an instance holds no reference to an enclosing VipOrderListBean and serializes on
     * its own; the outer bean only reaches it through vipStyle.
     */
    public static final class VipStyle implements Serializable, Cloneable {
        /**
         * 优惠券信息
         */
        private PrivilegeBean privilege;
        /**
         * vip价格：原价、优惠、返现
         */
        private RebateVipBean rebateVip;
        /**
         * 会员按钮上方文字提示
         */
        private String underButtonText;

        public PrivilegeBean getPrivilege() {
            return privilege;
        }

        public RebateVipBean getRebateVip() {
            return rebateVip;
        }

        public String getUnderButtonText() {
            return underButtonText;
        }

        public void setPrivilege(PrivilegeBean privilege) {
            this.privilege = privilege;
        }

        public void setRebateVip(RebateVipBean rebateVip) {
            this.rebateVip = rebateVip;
        }

        public void setUnderButtonText(String underButtonText) {
            this.underButtonText = underButtonText;
        }

        /**
         * Holds price strings for the membership offer; by its comments, price is the freight paid
         * without the coupon, favorablePrice the coupon saving and rebatePrice the cashback, and
         * no method here relates or parses them.
         */
        public static class RebateVipBean implements Serializable, Cloneable {
            /**
             * 优惠券优惠的金额
             */
            private String favorablePrice;
            /**
             * 优惠券优惠的金额描述
             */
            private String favorablePriceDescr;
            /**
             * 不使用优惠券，按照实际支付运费
             */
            private String price;
            /**
             * 返现的金额
             */
            private String rebatePrice;
            private String rebatePriceDescr;
            /**
             * Separate from the outer bean's title and from PrivilegeBean's title; setting one
             * never changes the others.
             */
            private String title;

            public String getFavorablePrice() {
                return favorablePrice;
            }

            public String getFavorablePriceDescr() {
                return favorablePriceDescr;
            }

            public String getPrice() {
                return price;
            }

            public String getRebatePrice() {
                return rebatePrice;
            }

            public String getRebatePriceDescr() {
                return rebatePriceDescr;
            }

            public String getTitle() {
                return title;
            }

            public void setFavorablePrice(String favorablePrice) {
                this.favorablePrice = favorablePrice;
            }

            public void setFavorablePriceDescr(String favorablePriceDescr) {
                this.favorablePriceDescr = favorablePriceDescr;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setRebatePrice(String rebatePrice) {
                this.rebatePrice = rebatePrice;
            }

            public void setRebatePriceDescr(String rebatePriceDescr) {
                this.rebatePriceDescr = rebatePriceDescr;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        /**
         * The privilege data nests two list levels: each PrivilegeDescrsBean in privilegeDescrs
         * holds its own list of DescrsBean entries, so reading every entry takes a nested loop
         * with a null check at each level.
         */
        public static class PrivilegeBean implements Serializable, Cloneable {
            /**
             * Kept by reference and may be null or empty; both mean there are no entries to read,
             * but only null throws when iterated.
             */
            private List<PrivilegeDescrsBean> privilegeDescrs;
            private String shortText;
            private String title;

            public List<PrivilegeDescrsBean> getPrivilegeDescrs() {
                return privilegeDescrs;
            }

            public String getShortText() {
                return shortText;
            }

            public String getTitle() {
                return title;
            }

            public void setPrivilegeDescrs(List<PrivilegeDescrsBean> privilegeDescrs) {
                this.privilegeDescrs = privilegeDescrs;
            }

            public void setShortText(String shortText) {
                this.shortText = shortText;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            /**
             * Pairs one explain string with a list of DescrsBean segments; the list and the string
             * are set independently.
             */
            public static class PrivilegeDescrsBean implements Serializable, Cloneable {
                private List<DescrsBean> descrs;
                private String explain;

                public List<DescrsBean> getDescrs() {
                    return descrs;
                }

                public String getExplain() {
                    return explain;
                }

                /**
                 * Stores the given list reference, so the caller and this bean share it.
                 */
                public void setDescrs(List<DescrsBean> descrs) {
                    this.descrs = descrs;
                }

                public void setExplain(String explain) {
                    this.explain = explain;
                }

                /**
                 * Each entry is a text string with its own color string, both stored exactly as
                 * supplied; this class neither parses nor validates the color value.
                 */
                public static class DescrsBean implements Serializable, Cloneable {
                    private String color;
                    private String text;

                    public String getColor() {
                        return color;
                    }

                    public String getText() {
                        return text;
                    }

                    public void setColor(String color) {
                        this.color = color;
                    }

                    public void setText(String text) {
                        this.text = text;
                    }
                }
            }
        }
    }
}
