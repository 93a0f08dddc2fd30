/*
 * A data holder for the activity list response. It is a top-level list of DataBean entries, and
 * each entry is a plain bean with getters and setters and no logic.
 */
package com.seldafen.haitao.huodong.model;

import com.seldafen.haitao.tab.home.model.MHomeForwardEntity;
import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel;

import java.util.List;

/**
 * The whole answer of the activity list: its entries are in data.
 */
public class ActivityListEntity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        // This returns the stored list itself, not a copy, so a caller's edits show up in this
        // entity.
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * An activity banner: its image and title, and where it opens.
     */
    public static class DataBean {
        private String title;
        private String imageUrl;
        /**
         * A string target and an MHomeForwardEntity target are kept side by side. Nothing here
         * decides which one a caller should follow.
         */
        private String forwardWeb;
        private MHomeForwardEntity forwardUrl;
        private ShareModel share;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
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
    }
}
