/*
 * The model of a search response. Its goods part holds a forward banner, filter headers and
 * product items, and its website part holds a list of websites. Several getters create an empty
 * object on first use and store it, so callers can chain calls without null checks. getForward and
 * getHeader are not like this and can return null.
 */
package com.seldafen.haitao.huodong.search.model;

import com.seldafen.haitao.huodong.search.filter.HeaderBean;
import com.seldafen.haitao.tab.category.model.MWebSiteEntity;
import com.seldafen.haitao.tab.home.model.MHomeForwardEntity;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 功    能：搜索结果实体
 * 包    名：com.seldafen.haitao.huodong.search.model
 */
public final class SearchData {
    private SearchGoodsBean searchGoods;
    private SearchWebsiteBean searchWebsite;

    public SearchGoodsBean getSearchGoods() {
        // The new instance is stored, so later calls return the same object and any changes made
        // to it are kept.
        if (searchGoods == null) {
            searchGoods = new SearchGoodsBean();
        }
        return searchGoods;
    }

    public SearchWebsiteBean getSearchWebsite() {
        if (searchWebsite == null) {
            searchWebsite = new SearchWebsiteBean();
        }
        return searchWebsite;
    }

    public void setSearchGoods(SearchGoodsBean searchGoods) {
        this.searchGoods = searchGoods;
    }

    public void setSearchWebsite(SearchWebsiteBean searchWebsite) {
        this.searchWebsite = searchWebsite;
    }

    public static class SearchGoodsBean {
        private ForwardBean forward;
        private List<HeaderBean> header;
        private List<MHomeItemEntity> items;

        /**
         * This can return null, unlike ForwardBean.getMore.
         */
        public ForwardBean getForward() {
            return forward;
        }

        /**
         * Returns null only while setHeader has never been called.
         */
        public List<HeaderBean> getHeader() {
            return header;
        }

        /**
         * Setting items to null does not last: the next call here replaces it with a new empty
         * list.
         */
        public List<MHomeItemEntity> getItems() {
            if (items == null) {
                items = new ArrayList<>();
            }
            return items;
        }

        public void setForward(ForwardBean forward) {
            this.forward = forward;
        }

        public void setHeader(List<HeaderBean> header) {
            // A null argument is replaced by an empty list, so after any call to setHeader the
            // header is never null.
            this.header = header == null ? new ArrayList<HeaderBean>() : header;
        }

        public void setItems(List<MHomeItemEntity> items) {
            this.items = items;
        }
    }

    public static class ForwardBean {
        private String image;
        private MoreBean more;
        private String title;

        public String getImage() {
            return image;
        }

        /**
         * The MoreBean is created on first use, so getForward().getMore() works whenever forward
         * itself is not null.
         */
        public MoreBean getMore() {
            if (more == null) {
                more = new MoreBean();
            }
            return more;
        }

        public String getTitle() {
            return title;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setMore(MoreBean more) {
            this.more = more;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class MoreBean {
        private String forwardTitle;
        private MHomeForwardEntity forwardUrl;
        private int forwardWeb;
        private ShareModel share;

        public String getForwardTitle() {
            return forwardTitle;
        }

        public MHomeForwardEntity getForwardUrl() {
            return forwardUrl;
        }

        /**
         * Returns 0 if forwardWeb was never set.
         */
        public int getForwardWeb() {
            return forwardWeb;
        }

        public ShareModel getShare() {
            return share;
        }

        public void setForwardTitle(String forwardTitle) {
            this.forwardTitle = forwardTitle;
        }

        public void setForwardUrl(MHomeForwardEntity forwardUrl) {
            this.forwardUrl = forwardUrl;
        }

        public void setForwardWeb(int forwardWeb) {
            this.forwardWeb = forwardWeb;
        }

        public void setShare(ShareModel share) {
            this.share = share;
        }
    }

    public static class SearchWebsiteBean {

        private List<MWebSiteEntity> websites;

        /**
         * Same lazy rule as getItems: the list is never null when read through this getter.
         */
        public List<MWebSiteEntity> getWebsites() {
            if (websites == null) {
                websites = new ArrayList<>();
            }
            return websites;
        }

        public void setWebsites(List<MWebSiteEntity> websites) {
            this.websites = websites;
        }
    }
}
