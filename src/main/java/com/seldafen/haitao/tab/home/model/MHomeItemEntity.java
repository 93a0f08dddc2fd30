/*
 * Serializable bean read by many item views. Three lists of its own class (data, childList,
 * childHead) let one item carry nested items. Model122Type1Provider shows one reader: it shows
 * title and platformName, prefers rmbPrice over subtitle as the price, shows promotion's title as
 * a tag only when present, and loads platformLogo and imageUrl. On click it hands forwardWeb,
 * forwardUrl and share to SecondForwardHelper.forward. The class does nothing beyond storing what
 * is set.
 */
package com.seldafen.haitao.tab.home.model;

import com.seldafen.haitao.module.ForwardModule;
import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel;
import com.seldafen.haitao.util.STEventIDs;

import java.io.Serializable;
import java.util.List;

/**
 * 通用商品/内容条目: the item of home modules, lists, search results and footprints. Which
 * properties are filled depends on the module type; absent ones stay null (0/false).
 */
public class MHomeItemEntity implements Serializable {
    /**
     * Changing this value makes instances written under the old value fail to read back with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 8229115607428803652L;

    private String id;
    /**
     * Int kind code that reads 0 when never set, so an unset type cannot be told apart from an
     * explicit 0.
     */
    private int type;
    private String title;
    /**
     * Price text for goods; parsed as a number where a price is shown.
     */
    private String subtitle;
    /**
     * Original price for goods.
     */
    private String reservedTitle;
    private String introduction;
    private String image;
    /**
     * The grid cell loads imageUrl with Glide and shows the ic_default mipmap if loading fails; it
     * does not read the separate image and subImageUrl fields.
     */
    private String imageUrl;
    private String subImageUrl;
    private String icon;
    private String background;
    private String label;
    /**
     * A count such as likes, parsed as an integer where it changes.
     */
    private String mark;
    /**
     * Whether the user has done the item's behaviour (e.g. liked it).
     */
    private boolean done;
    private boolean closeable;
    private String cornerMark;
    private String cornerMarkColor;
    /**
     * The grid cell shows platformName through Utils.getString and loads platformLogo into the
     * logo view through HttpUtil.getImage.
     */
    private String platformName;
    private String platformLogo;
    /**
     * Three price texts sit side by side, and the grid cell reads only rmbPrice. It prefixes the
     * price_sign string, so "12.5" shows as that sign followed by 12.5. When Utils.isNull reports
     * rmbPrice absent, it falls back to subtitle.
     */
    private String price;
    private String rmbPrice;
    private String rmbOriginPrice;
    private String coupon;
    /**
     * promotionName and promotion are separate, and the grid cell ignores promotionName. It shows
     * promotion's title only when promotion is non-null and the title non-empty, and otherwise
     * hides the tag so a recycled row drops an old one.
     */
    private String promotionName;
    private MPromotionEntity promotion;
    /**
     * Sales and time values are kept as text, so any comparison or arithmetic needs parsing first.
     */
    private String monthSales;
    private String salesVolume;
    private String leftTime;
    /**
     * 1 marks goods no longer on sale.
     */
    private int status;
    /**
     * Id of the user's record of the item (e.g. a footprint), used to delete it.
     */
    private int optId;
    private String updateTime;
    /**
     * Category is Serializable, which it must be because it is written along with this item.
     */
    private Category category;
    /**
     * data, childList and childHead all hold this same class. Serializing an item writes every
     * nested item reachable through them, and code walking the tree must stop at null lists.
     */
    private List<MHomeItemEntity> data;
    private List<MHomeItemEntity> childList;
    private List<MHomeItemEntity> childHead;
    /**
     * The grid cell passes forwardWeb, forwardUrl and share together to
     * SecondForwardHelper.forward on click; any of them may be null if never set.
     */
    private String forwardWeb;
    private MHomeForwardEntity forwardUrl;
    /**
     * share, forward and subForward are not transient, so each non-null one is written when the
     * item is serialized. Each must be serializable at runtime, or writing throws
     * NotSerializableException.
     */
    private ShareModel share;
    private ForwardModule forward;
    /**
     * Second target, e.g. a tag of the item that opens its own page.
     */
    private ForwardModule subForward;
    /**
     * Both nested objects are null until set, so a reader checks for null before calling through
     * them.
     */
    private UserBehavior userBehavior;
    private Statistics statistics;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getReservedTitle() {
        return reservedTitle;
    }

    public void setReservedTitle(String reservedTitle) {
        this.reservedTitle = reservedTitle;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSubImageUrl() {
        return subImageUrl;
    }

    public void setSubImageUrl(String subImageUrl) {
        this.subImageUrl = subImageUrl;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public boolean isDone() {
        return done;
    }

    /**
     * Sets only the flag and leaves mark untouched, so a caller keeping mark in step with done
     * must update mark too.
     */
    public void setDone(boolean done) {
        this.done = done;
    }

    public boolean isCloseable() {
        return closeable;
    }

    public void setCloseable(boolean closeable) {
        this.closeable = closeable;
    }

    public String getCornerMark() {
        return cornerMark;
    }

    public void setCornerMark(String cornerMark) {
        this.cornerMark = cornerMark;
    }

    public String getCornerMarkColor() {
        return cornerMarkColor;
    }

    public void setCornerMarkColor(String cornerMarkColor) {
        this.cornerMarkColor = cornerMarkColor;
    }

    public String getPlatformName() {
        return platformName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public String getPlatformLogo() {
        return platformLogo;
    }

    public void setPlatformLogo(String platformLogo) {
        this.platformLogo = platformLogo;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRmbPrice() {
        return rmbPrice;
    }

    public void setRmbPrice(String rmbPrice) {
        this.rmbPrice = rmbPrice;
    }

    public String getRmbOriginPrice() {
        return rmbOriginPrice;
    }

    public void setRmbOriginPrice(String rmbOriginPrice) {
        this.rmbOriginPrice = rmbOriginPrice;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public String getPromotionName() {
        return promotionName;
    }

    public void setPromotionName(String promotionName) {
        this.promotionName = promotionName;
    }

    public MPromotionEntity getPromotion() {
        return promotion;
    }

    public void setPromotion(MPromotionEntity promotion) {
        this.promotion = promotion;
    }

    public String getMonthSales() {
        return monthSales;
    }

    public void setMonthSales(String monthSales) {
        this.monthSales = monthSales;
    }

    public String getSalesVolume() {
        return salesVolume;
    }

    public void setSalesVolume(String salesVolume) {
        this.salesVolume = salesVolume;
    }

    public String getLeftTime() {
        return leftTime;
    }

    public void setLeftTime(String leftTime) {
        this.leftTime = leftTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getOptId() {
        return optId;
    }

    public void setOptId(int optId) {
        this.optId = optId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public List<MHomeItemEntity> getData() {
        return data;
    }

    public void setData(List<MHomeItemEntity> data) {
        this.data = data;
    }

    public List<MHomeItemEntity> getChildList() {
        return childList;
    }

    public void setChildList(List<MHomeItemEntity> childList) {
        this.childList = childList;
    }

    public List<MHomeItemEntity> getChildHead() {
        return childHead;
    }

    public void setChildHead(List<MHomeItemEntity> childHead) {
        this.childHead = childHead;
    }

    public String getForwardWeb() {
        return forwardWeb;
    }

    public void setForwardWeb(String forwardWeb) {
        this.forwardWeb = forwardWeb;
    }

    public MHomeForwardEntity getForwardUrl() {
        return forwardUrl;
    }

    public void setForwardUrl(MHomeForwardEntity forwardUrl) {
        this.forwardUrl = forwardUrl;
    }

    public ShareModel getShare() {
        return share;
    }

    public void setShare(ShareModel share) {
        this.share = share;
    }

    public ForwardModule getForward() {
        return forward;
    }

    public void setForward(ForwardModule forward) {
        this.forward = forward;
    }

    public ForwardModule getSubForward() {
        return subForward;
    }

    public void setSubForward(ForwardModule subForward) {
        this.subForward = subForward;
    }

    public UserBehavior getUserBehavior() {
        return userBehavior;
    }

    public void setUserBehavior(UserBehavior userBehavior) {
        this.userBehavior = userBehavior;
    }

    public Statistics getStatistics() {
        return statistics;
    }

    public void setStatistics(Statistics statistics) {
        this.statistics = statistics;
    }

    /**
     * Counts of the users' behaviour on the item, as display text.
     */
    public static class UserBehavior implements Serializable {
        /**
         * Separate version id for the nested class, written whenever an item with a non-null
         * userBehavior is serialized.
         */
        private static final long serialVersionUID = 7386301764186501892L;

        /**
         * Both counts stay as text; arithmetic needs parsing, and the caller must handle null or
         * non-numeric text.
         */
        private String collect;
        private String like;

        public String getCollect() {
            return collect;
        }

        public void setCollect(String collect) {
            this.collect = collect;
        }

        public String getLike() {
            return like;
        }

        public void setLike(String like) {
            this.like = like;
        }
    }

    /**
     * Analytics event ids logged when the item is shown (view) and clicked (click).
     */
    public static class Statistics implements Serializable {
        /**
         * Version id of the nested class, used whenever statistics is non-null during
         * serialization.
         */
        private static final long serialVersionUID = 1969627904686001515L;

        /**
         * These fields are not transient, so the item serializes only if the STEventIDs values set
         * here are serializable.
         */
        private STEventIDs view;
        private STEventIDs click;

        public STEventIDs getView() {
            return view;
        }

        public void setView(STEventIDs view) {
            this.view = view;
        }

        public STEventIDs getClick() {
            return click;
        }

        public void setClick(STEventIDs click) {
            this.click = click;
        }
    }
}
