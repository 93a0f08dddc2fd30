/*
 * Holds a section of posts for a product: a section title and forward target, and a list of
 * DataBean posts. Each post has its own title, introduction, icon, image, picture count and
 * forward target.
 */
package com.seldafen.haitao.act.product.model.entity;

import com.seldafen.haitao.module.ForwardModule;

import java.util.List;

/**
 * 种草 posts of a product.
 */
public class GrowGrassEntity {
    private String title;
    /**
     * Target for the section as a whole; each post carries its own forward as well.
     */
    private ForwardModule forward;
    private List<DataBean> data;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ForwardModule getForward() {
        return forward;
    }

    public void setForward(ForwardModule forward) {
        this.forward = forward;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One post; every field may be left null, because nothing here sets defaults.
     */
    public static class DataBean {
        private String title;
        private String introduction;
        private String icon;
        private String image;
        /**
         * Number of pictures of the post.
         */
        private String mark;
        private ForwardModule forward;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        /**
         * mark is a String, so showing it as a count or comparing it needs parsing first.
         */
        public String getMark() {
            return mark;
        }

        public void setMark(String mark) {
            this.mark = mark;
        }

        /**
         * Where a tap on this post leads, independent of the section's forward.
         */
        public ForwardModule getForward() {
            return forward;
        }

        public void setForward(ForwardModule forward) {
            this.forward = forward;
        }
    }
}
