/*
 * Serializable bean for a titled entry that has an id, a fastjson JSONObject of parameters, an int
 * sort key and a selected flag.
 */
package com.seldafen.haitao.tab.home.model;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * A category tab (head) of a home or list module; param is handed to its list request.
 */
public class MCategoryEntity implements Serializable {
    private static final long serialVersionUID = 4290755850739043219L;

    private String id;
    private String title;
    /**
     * fastjson's JSONObject implements Serializable, so this field does not stop the entity from
     * serializing. The setter stores the caller's mutable map without copying it.
     */
    private JSONObject param;
    private int sort;
    /**
     * Defaults to false, so a freshly built entry starts unselected.
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public JSONObject getParam() {
        return param;
    }

    public void setParam(JSONObject param) {
        this.param = param;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
