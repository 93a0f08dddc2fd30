package com.seldafen.haitao.act.product.model.entity;

/**
 * A line of the group-buy rules; contentType "2" is shown in black.
 */
public class ContentsEntity {
    private String contentType;
    private String descr;

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }
}
