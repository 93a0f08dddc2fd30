/*
 * Pairs a date string with a list of item entities, with plain getters and setters and no checks,
 * so both fields stay null until set.
 */
package com.seldafen.haitao.tab.mine.model;

import com.seldafen.haitao.tab.home.model.MHomeItemEntity;

import java.util.List;

/**
 * The goods viewed on one date.
 */
public class FootprintBean {
    /**
     * Kept exactly as set; nothing here parses or checks its format.
     */
    private String date;
    private List<MHomeItemEntity> items;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<MHomeItemEntity> getItems() {
        return items;
    }

    public void setItems(List<MHomeItemEntity> items) {
        this.items = items;
    }
}
