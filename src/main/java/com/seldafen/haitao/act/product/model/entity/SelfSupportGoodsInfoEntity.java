/*
 * Holds an image reference and two string lists, line and logistics, as a plain bean; each list
 * getter returns the stored list itself, so changes made through it change this object.
 */
package com.seldafen.haitao.act.product.model.entity;

import java.util.List;

public class SelfSupportGoodsInfoEntity {
    private String image;
    private List<String> line;
    private List<String> logistics;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public List<String> getLine() {
        return line;
    }

    public void setLine(List<String> line) {
        this.line = line;
    }

    public List<String> getLogistics() {
        return logistics;
    }

    public void setLogistics(List<String> logistics) {
        this.logistics = logistics;
    }
}
