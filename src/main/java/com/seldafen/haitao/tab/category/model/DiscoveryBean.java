/*
 * Holds one page of a filtered goods list. `Second99964Presenter` reads `result` into the goods
 * list and `brand` into the head. It applies `header` only when non-empty and passes `share` on
 * every success. `tabHeader` is only held here with its getter and setter.
 */
package com.seldafen.haitao.tab.category.model;

import com.seldafen.haitao.huodong.search.filter.HeaderBean;
import com.seldafen.haitao.tab.home.model.MCategoryEntity;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel;

import java.util.List;

/**
 * A page of a filtered goods list: its goods (result), filter chips (header), tabs, share and,
 * in a brand zone, the brand.
 */
public class DiscoveryBean {
    /**
     * Null or empty means no data: a refresh then shows the empty view and a later page reports
     * the end of the list.
     */
    private List<MHomeItemEntity> result;
    /**
     * Once a non-empty list arrives, the presenter stops asking for it by sending needHeader
     * false.
     */
    private List<HeaderBean> header;
    private List<MCategoryEntity> tabHeader;
    /**
     * Handed to the view on every success, including when null.
     */
    private ShareModel share;
    /**
     * The nested `DiscoveryBean.BrandBean`, not the index-key `BrandBean` of this package; when
     * null the head is left as it was.
     */
    private BrandBean brand;

    public List<MHomeItemEntity> getResult() {
        return result;
    }

    public void setResult(List<MHomeItemEntity> result) {
        this.result = result;
    }

    public List<HeaderBean> getHeader() {
        return header;
    }

    public void setHeader(List<HeaderBean> header) {
        this.header = header;
    }

    public List<MCategoryEntity> getTabHeader() {
        return tabHeader;
    }

    public void setTabHeader(List<MCategoryEntity> tabHeader) {
        this.tabHeader = tabHeader;
    }

    public ShareModel getShare() {
        return share;
    }

    public void setShare(ShareModel share) {
        this.share = share;
    }

    public BrandBean getBrand() {
        return brand;
    }

    public void setBrand(BrandBean brand) {
        this.brand = brand;
    }

    /**
     * The brand of a brand zone: name, description, logo (url) and its goods shown in the head.
     */
    public static class BrandBean {
        private String name;
        private String descr;
        private String url;
        /**
         * Loaded into the head adapter on every response that carries a brand, replacing the
         * previous goods.
         */
        private List<MHomeItemEntity> goods;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescr() {
            return descr;
        }

        public void setDescr(String descr) {
            this.descr = descr;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public List<MHomeItemEntity> getGoods() {
            return goods;
        }

        public void setGoods(List<MHomeItemEntity> goods) {
            this.goods = goods;
        }
    }
}
