package com.seldafen.haitao.tab.category.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A cell of the filter grid: a group title (item type 1) or a value (2, or 3 for prices), with
 * the grid span it takes.
 */
public class FilterEntity implements MultiItemEntity {
    private String descr;
    private String value;
    private String key;
    private int itemType;
    private int spanSize;
    private boolean selected;

    public FilterEntity(String descr, String value, String key, int itemType, int spanSize) {
        this.descr = descr;
        this.value = value;
        this.key = key;
        this.itemType = itemType;
        this.spanSize = spanSize;
    }

    public String getDescr() {
        return descr;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
