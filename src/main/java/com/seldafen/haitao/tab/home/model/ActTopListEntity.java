/*
 * Plain bean pairing an image and content text with a list of MHomeItemEntity goods. All fields
 * stay null until set, so a missing goods list is null rather than empty.
 */
package com.seldafen.haitao.tab.home.model;

import java.util.List;

public class ActTopListEntity {
    private String image;
    private String content;
    private List<MHomeItemEntity> goods;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<MHomeItemEntity> getGoods() {
        return goods;
    }

    public void setGoods(List<MHomeItemEntity> goods) {
        this.goods = goods;
    }
}
