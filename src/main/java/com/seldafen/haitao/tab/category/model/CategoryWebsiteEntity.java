/*
 * Describes one category of the global market by its title and its list of sites. Each `DataBean`
 * site holds text, images and a rebate title, a list of `TagsBean` tags and a `ForwardModule`
 * target. All three classes are `Serializable`, so a whole category with its sites and tags can be
 * written as one object graph.
 */
package com.seldafen.haitao.tab.category.model;

import com.seldafen.haitao.module.ForwardModule;

import java.io.Serializable;
import java.util.List;

/**
 * A category of the global market and its sites.
 */
public class CategoryWebsiteEntity implements Serializable {
    /**
     * Fixed version id for Java serialization; changing it makes previously serialized categories
     * fail to read back.
     */
    private static final long serialVersionUID = 5822537168524464112L;

    private String title;
    private List<DataBean> data;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * A site: its logo, title, rebate and tags, and where it opens.
     */
    public static class DataBean implements Serializable {
        /**
         * Serializing a site also writes its tags and forward, so those types must be serializable
         * too.
         */
        private static final long serialVersionUID = 590620372418683404L;

        private String id;
        private String title;
        private String subTitle;
        private String image;
        private String countryLogo;
        private String rebateTitle;
        private List<TagsBean> tags;
        /**
         * The target of a tap on the site; it is null until `setForward` is called.
         */
        private ForwardModule forward;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getCountryLogo() {
            return countryLogo;
        }

        public void setCountryLogo(String countryLogo) {
            this.countryLogo = countryLogo;
        }

        public String getRebateTitle() {
            return rebateTitle;
        }

        public void setRebateTitle(String rebateTitle) {
            this.rebateTitle = rebateTitle;
        }

        public List<TagsBean> getTags() {
            return tags;
        }

        public void setTags(List<TagsBean> tags) {
            this.tags = tags;
        }

        public ForwardModule getForward() {
            return forward;
        }

        public void setForward(ForwardModule forward) {
            this.forward = forward;
        }
    }

    /**
     * A site tag holding only the shown title; it is `Serializable` so the tags list of a
     * serialized site can be written.
     */
    public static class TagsBean implements Serializable {
        /**
         * Fixed version id, kept apart from the ids of the outer classes.
         */
        private static final long serialVersionUID = -7330036819215510934L;

        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
