/*
 * Plain bean wrapping a list of message rows. Each DataBean row holds a title, subtitle, image
 * url, date-time text and an MHomeForwardEntity destination. Neither class is Serializable.
 */
package com.seldafen.haitao.tab.home.model;

import java.util.List;

public class MMessageListEntity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static, so a row can be created without an enclosing list object.
     */
    public static class DataBean {
        private String title;
        private String subtitle;
        private String imageUrl;
        /**
         * Kept as raw text; any parsing or formatting is left to the reader.
         */
        private String dateTime;
        /**
         * Unlike the other beans here, rows carry only the structured forwardUrl, with no
         * forwardWeb text beside it.
         */
        private MHomeForwardEntity forwardUrl;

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

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getDateTime() {
            return dateTime;
        }

        public void setDateTime(String dateTime) {
            this.dateTime = dateTime;
        }

        public MHomeForwardEntity getForwardUrl() {
            return forwardUrl;
        }

        public void setForwardUrl(MHomeForwardEntity forwardUrl) {
            this.forwardUrl = forwardUrl;
        }
    }
}
