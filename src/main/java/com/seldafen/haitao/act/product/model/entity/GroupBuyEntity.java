/*
 * Plain holder for the group-buy section of a product. It has no logic, so nothing checks that
 * fields are set or consistent, and any field left unset reads as null.
 */
package com.seldafen.haitao.act.product.model.entity;

import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.model.MMoreEntity;

import java.util.List;

/**
 * 拼单 of a product: the group (id, progress percent, lacking money, time left), its price
 * texts, rules (contents) and the other goods of the group.
 */
public class GroupBuyEntity {
    private String id;
    private String description;
    /**
     * Progress, lacking money and time left are Strings, so any arithmetic or countdown must parse
     * them first.
     */
    private String progress;
    private String lackMoney;
    private String leftTime;
    /**
     * The group's price texts, also kept as Strings.
     */
    private String savingPrice;
    private String totalPriceDescr;
    /**
     * Rule lines, where each ContentsEntity carries a contentType and its text.
     */
    private List<ContentsEntity> contents;
    /**
     * Link and share data that go with the rules.
     */
    private ContentsMoreEntity contentsMore;
    /**
     * Other goods of the group in the home-item format, with otherGoodsMore as their "more" entry.
     */
    private List<MHomeItemEntity> otherGoods;
    private MMoreEntity otherGoodsMore;
    /**
     * Postage entries, each holding just a total text.
     */
    private List<PostageListEntity> productPostageList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getLackMoney() {
        return lackMoney;
    }

    public void setLackMoney(String lackMoney) {
        this.lackMoney = lackMoney;
    }

    public String getLeftTime() {
        return leftTime;
    }

    public void setLeftTime(String leftTime) {
        this.leftTime = leftTime;
    }

    public String getSavingPrice() {
        return savingPrice;
    }

    public void setSavingPrice(String savingPrice) {
        this.savingPrice = savingPrice;
    }

    public String getTotalPriceDescr() {
        return totalPriceDescr;
    }

    public void setTotalPriceDescr(String totalPriceDescr) {
        this.totalPriceDescr = totalPriceDescr;
    }

    /**
     * Getters return the stored lists themselves rather than copies, so a caller that edits one
     * edits this entity.
     */
    public List<ContentsEntity> getContents() {
        return contents;
    }

    public void setContents(List<ContentsEntity> contents) {
        this.contents = contents;
    }

    public ContentsMoreEntity getContentsMore() {
        return contentsMore;
    }

    public void setContentsMore(ContentsMoreEntity contentsMore) {
        this.contentsMore = contentsMore;
    }

    public List<MHomeItemEntity> getOtherGoods() {
        return otherGoods;
    }

    public void setOtherGoods(List<MHomeItemEntity> otherGoods) {
        this.otherGoods = otherGoods;
    }

    public MMoreEntity getOtherGoodsMore() {
        return otherGoodsMore;
    }

    public void setOtherGoodsMore(MMoreEntity otherGoodsMore) {
        this.otherGoodsMore = otherGoodsMore;
    }

    public List<PostageListEntity> getProductPostageList() {
        return productPostageList;
    }

    public void setProductPostageList(List<PostageListEntity> productPostageList) {
        this.productPostageList = productPostageList;
    }
}
