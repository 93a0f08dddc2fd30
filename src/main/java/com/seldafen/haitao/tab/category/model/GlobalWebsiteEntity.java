/*
 * Plain data holder for two lists of websites, one of grouped category websites and one of hot
 * websites. Each list has a getter and a setter and no other logic, and a list stays null until
 * its setter runs.
 */
package com.seldafen.haitao.tab.category.model;

import com.seldafen.haitao.module.ForwardModule;

import java.util.List;

public class GlobalWebsiteEntity {

    private List<CategoryWebsiteEntity> categoryWebsites;
    private List<HotWebsitesBean> hotWebsites;

    public List<CategoryWebsiteEntity> getCategoryWebsites() {
        return categoryWebsites;
    }

    public List<HotWebsitesBean> getHotWebsites() {
        return hotWebsites;
    }

    public void setCategoryWebsites(List<CategoryWebsiteEntity> categoryWebsites) {
        this.categoryWebsites = categoryWebsites;
    }

    public void setHotWebsites(List<HotWebsitesBean> hotWebsites) {
        this.hotWebsites = hotWebsites;
    }

    /**
     * One hot-website entry: string fields for title, subtitle, rebate title, image and country
     * logo, plus a ForwardModule object, each with a plain getter and setter.
     */
    public static class HotWebsitesBean {
        /**
         * countryLogo : countryLogo
         * forward : {}
         * image : image
         * rebateTitle : rebateTitle
         * subTitle : subTitle
         * title : title
         */

        private String countryLogo;
        /**
         * This is the only field that holds a nested object rather than text.
         */
        private ForwardModule forward;
        private String image;
        private String rebateTitle;
        private String subTitle;
        private String title;

        public String getCountryLogo() {
            return countryLogo;
        }

        public ForwardModule getForward() {
            return forward;
        }

        public String getImage() {
            return image;
        }

        public String getRebateTitle() {
            return rebateTitle;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getTitle() {
            return title;
        }

        public void setCountryLogo(String countryLogo) {
            this.countryLogo = countryLogo;
        }

        public void setForward(ForwardModule forward) {
            this.forward = forward;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setRebateTitle(String rebateTitle) {
            this.rebateTitle = rebateTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
