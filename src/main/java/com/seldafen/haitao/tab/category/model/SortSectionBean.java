/*
 * Data bean for one sort section entry, carrying ids, gender, texts, images, a sort value and
 * display flags. fastjson fills it from JSON and accepts two key names each for imageUrl and
 * title.
 */
package com.seldafen.haitao.tab.category.model;

import com.alibaba.fastjson.annotation.JSONField;

public class SortSectionBean {
    /**
     * A String constant, unlike the int id field below.
     */
    public final static String ALL_ID = "00";

    private int id;
    private String gender;
    /**
     * fastjson fills imageUrl from either an imageUrl or a url key, so both payload shapes parse
     * into this bean.
     */
    @JSONField(name = "imageUrl", alternateNames = {"url"})
    private String imageUrl;

    private String nameDescr;
    /**
     * Likewise, title is read from either a title or a name key.
     */
    @JSONField(name = "title", alternateNames = {"name"})
    private String title;
    private String descr;
    private int sort;
    private int parentId;
    private String backAttributeIds;
    private boolean enable;

    /**
     * These three flags carry no behaviour in this class; setting one only stores the value.
     */
    private boolean selected;
    private boolean show;
    private String backImage;

    public String getBackAttributeIds() {
        return backAttributeIds;
    }

    public String getBackImage() {
        return backImage;
    }

    public String getDescr() {
        return descr;
    }

    public String getGender() {
        return gender;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getNameDescr() {
        return nameDescr;
    }

    public int getParentId() {
        return parentId;
    }

    public int getSort() {
        return sort;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isShow() {
        return show;
    }


    /**
     * Setters return this so calls can be chained, for example new
     * SortSectionBean().setId(1).setTitle("x").
     */
    public SortSectionBean setBackAttributeIds(String backAttributeIds) {
        this.backAttributeIds = backAttributeIds;
        return this;
    }


    public SortSectionBean setBackImage(String backImage) {
        this.backImage = backImage;
        return this;
    }


    public SortSectionBean setDescr(String descr) {
        this.descr = descr;
        return this;
    }


    public SortSectionBean setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }


    public SortSectionBean setGender(String gender) {
        this.gender = gender;
        return this;
    }


    public SortSectionBean setId(int id) {
        this.id = id;
        return this;
    }


    public SortSectionBean setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public SortSectionBean setNameDescr(String nameDescr) {
        this.nameDescr = nameDescr;
        return this;
    }


    public SortSectionBean setParentId(int parentId) {
        this.parentId = parentId;
        return this;
    }

    /**
     * setSelected is the only setter that returns void, so it cannot take part in a chain.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public SortSectionBean setShow(boolean show) {
        this.show = show;
        return this;
    }

    public SortSectionBean setSort(int sort) {
        this.sort = sort;
        return this;
    }

    public SortSectionBean setTitle(String title) {
        this.title = title;
        return this;
    }
}
