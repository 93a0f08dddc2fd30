/*
 * Serializable bean that ties a list of Integer positions to three amounts or counts kept as text,
 * plus a nested ItemEntity with a type, description, url and the forwardWeb/forwardUrl pair.
 * Serializing it also writes the list and the nested objects, so each one assigned must be
 * serializable at runtime.
 */
package com.seldafen.haitao.tab.golbalmarket.model;

import com.seldafen.haitao.tab.home.model.MHomeForwardEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A promotion grouping of cart lines (indexes), with what it saves or still lacks.
 */
public class MOrderGoodsGrouping implements Serializable {
    /**
     * Changing this value makes instances written under the old value fail to read back with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -7563684059533477690L;

    /**
     * Boxed Integers may be null, so each element is checked before it is unboxed into an int.
     */
    private List<Integer> indexes;
    /**
     * Amounts stay as Strings; any arithmetic needs parsing by the caller, who must also handle
     * empty or non-numeric text.
     */
    private String favorablePrice;
    private String lackPrice;
    private String lackNum;
    private ItemEntity item;

    public List<Integer> getIndexes() {
        return indexes;
    }

    public void setIndexes(List<Integer> indexes) {
        this.indexes = indexes;
    }

    public String getFavorablePrice() {
        return favorablePrice;
    }

    public void setFavorablePrice(String favorablePrice) {
        this.favorablePrice = favorablePrice;
    }

    public String getLackPrice() {
        return lackPrice;
    }

    public void setLackPrice(String lackPrice) {
        this.lackPrice = lackPrice;
    }

    public String getLackNum() {
        return lackNum;
    }

    public void setLackNum(String lackNum) {
        this.lackNum = lackNum;
    }

    public ItemEntity getItem() {
        return item;
    }

    public void setItem(ItemEntity item) {
        this.item = item;
    }

    /**
     * The promotion: its type label, description, and where it opens.
     */
    public static class ItemEntity implements Serializable {
        private static final long serialVersionUID = 7883482015300600934L;

        private String type;
        private String desc;
        private String url;
        /**
         * A plain text and a structured MHomeForwardEntity sit side by side here, the same pair
         * the grid cell hands to SecondForwardHelper.forward for an item.
         */
        private String forwardWeb;
        private MHomeForwardEntity forwardUrl;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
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
    }
}
