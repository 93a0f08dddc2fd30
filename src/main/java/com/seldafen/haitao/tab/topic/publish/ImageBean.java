/*
 * Carries one pager page's data: a file path, an image flag, a selection flag, a scale type and an
 * optional product. Most setters return this so beans can be built in one chained expression.
 * Equality and hashing use only the id.
 */
package com.seldafen.haitao.tab.topic.publish;

import android.widget.ImageView;

import com.seldafen.haitao.act.collection.CollectionListEntity;

public class ImageBean {

    /**
     * The sole key for equals and hashCode, so two beans with the same id are equal even when
     * their paths differ.
     */
    private int id;
    private String path;
    private boolean image;
    private boolean select;
    /**
     * ImageSignActivity switches this to FIT_CENTER for images whose scaled height is shorter than
     * the page.
     */
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;

    /**
     * Null means no product is attached; the adapter then shows the add button instead of the
     * product card.
     */
    private CollectionListEntity.DataBean product;

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ImageBean)) {
            return false;
        }
        ImageBean imageBean = (ImageBean) obj;
        return imageBean.id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    public int getId() {
        return id;
    }

    public ImageBean setId(int id) {
        this.id = id;
        return this;
    }

    public String getPath() {
        return path;
    }

    public boolean isImage() {
        return image;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * Unlike the other setters this returns void, so it cannot sit inside a chain.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }

    public ImageBean setImage(boolean image) {
        this.image = image;
        return this;
    }

    public ImageBean setPath(String path) {
        this.path = path;
        return this;
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    public ImageBean setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public CollectionListEntity.DataBean getProduct() {
        return product;
    }

    public ImageBean setProduct(CollectionListEntity.DataBean product) {
        this.product = product;
        return this;
    }
}
