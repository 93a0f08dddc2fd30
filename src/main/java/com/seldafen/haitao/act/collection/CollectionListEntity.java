/*
 * Holds one favourite as parsed from the collection list response. Its fields are filled by
 * setters or reflection, and the rows read a subset of them.
 */
package com.seldafen.haitao.act.collection;

import com.seldafen.haitao.tab.home.model.MHomeForwardEntity;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel;

/**
 * 收藏列表
 */
public class CollectionListEntity {
    /**
     * A favourite: a goods or content item. status "1" marks goods no longer on sale.
     */
    public static class DataBean {
        private String id;
        private String type;
        private String title;
        private String subTitle;
        private String imageUrl;
        private String background;
        private String cornerMark;
        private String platformName;
        private String platformLogo;
        /**
         * Shown by CVCollectionItemView behind a "¥" sign; null or empty shows no price.
         */
        private String rmbPrice;
        private String reservedTitle;
        private String promotion;
        /**
         * CVCollectionItemView compares it as text with "1" to show the 失效 tag, so null counts as
         * on sale.
         */
        private String status;
        /**
         * Checked in the favourites' edit mode; not sent by the server.
         */
        private boolean select;
        /**
         * forwardWeb, forwardUrl and share are passed as they are to SecondForwardHelper.forward
         * when the row is tapped outside edit mode.
         */
        private String forwardWeb;
        private MHomeForwardEntity forwardUrl;
        private ShareModel share;
        private MHomeItemEntity.UserBehavior userBehavior;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getBackground() {
            return background;
        }

        public void setBackground(String background) {
            this.background = background;
        }

        public String getCornerMark() {
            return cornerMark;
        }

        public void setCornerMark(String cornerMark) {
            this.cornerMark = cornerMark;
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

        public String getRmbPrice() {
            return rmbPrice;
        }

        public void setRmbPrice(String rmbPrice) {
            this.rmbPrice = rmbPrice;
        }

        public String getReservedTitle() {
            return reservedTitle;
        }

        public void setReservedTitle(String reservedTitle) {
            this.reservedTitle = reservedTitle;
        }

        public String getPromotion() {
            return promotion;
        }

        public void setPromotion(String promotion) {
            this.promotion = promotion;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * Read by CVCollectionItemView to choose the checked or unchecked mark.
         */
        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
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

        public MHomeItemEntity.UserBehavior getUserBehavior() {
            return userBehavior;
        }

        public void setUserBehavior(MHomeItemEntity.UserBehavior userBehavior) {
            this.userBehavior = userBehavior;
        }
    }
}
