/*
 * Holds the posts of the 99958 list. Each post carries its text, media, an optional goods item and
 * its publisher, parsed from the response.
 */
package com.seldafen.haitao.act.forward.entity;

import com.seldafen.haitao.tab.home.model.MHomeItemEntity;

import java.util.List;

public class Second99958Entity {
    /**
     * May be null when the response carries no posts.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * A post of the 99958 list: type 1 shows images or a video with goods, type 2 images only.
     */
    public static class DataBean {
        /**
         * Boxed, so it is null when the server sends no type; unboxing a null value throws a
         * NullPointerException.
         */
        private Integer type;
        private String content;
        /**
         * Price text already formatted by the server.
         */
        private String priceSummary;
        /**
         * Image urls.
         */
        private List<String> url;
        /**
         * Holds one entry per image and may be null.
         */
        private String videoUrl;
        /**
         * The goods shown with a type 1 post.
         */
        private MHomeItemEntity goods;
        /**
         * Who posted it.
         */
        private PublisherBean publisher;

        public Integer getType() {
            return type;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPriceSummary() {
            return priceSummary;
        }

        public void setPriceSummary(String priceSummary) {
            this.priceSummary = priceSummary;
        }

        public List<String> getUrl() {
            return url;
        }

        public void setUrl(List<String> url) {
            this.url = url;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public MHomeItemEntity getGoods() {
            return goods;
        }

        public void setGoods(MHomeItemEntity goods) {
            this.goods = goods;
        }

        public PublisherBean getPublisher() {
            return publisher;
        }

        public void setPublisher(PublisherBean publisher) {
            this.publisher = publisher;
        }
    }
}
