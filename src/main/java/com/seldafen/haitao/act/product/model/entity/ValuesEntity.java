/*
 * Holds one selectable option of a SKU property: id and name strings, an image list and two flags,
 * all stored as given.
 */
package com.seldafen.haitao.act.product.model.entity;

import java.util.List;

/**
 * A value of a SKU property; enable is false when no SKU with it can be bought.
 */
public class ValuesEntity {
    private String id;
    private String name;
    private List<String> imageList;
    /**
     * choose and enable are independent primitives with no link enforced here, so a value can be
     * marked chosen while enable is false; both start as false.
     */
    private boolean choose;
    private boolean enable;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
