/*
 * Extends DataModule with a goods entry's type, platform name, secondary image and the width and
 * height of its image, each a plain field with a getter and setter.
 */
package com.seldafen.haitao.tab.topic.bean;

import com.seldafen.haitao.module.DataModule;

/**
 * A goods of a post, with the size of its image.
 */
public class PostGoodsModule extends DataModule {
    private static final long serialVersionUID = 8716017094768119491L;

    private int type;
    private String platformName;
    private String subImage;
    /**
     * Both sizes are doubles that stay 0 when unset; dividing by a zero width yields Infinity or
     * NaN rather than an exception.
     */
    private double imageWidth;
    private double imageHeight;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPlatformName() {
        return platformName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public String getSubImage() {
        return subImage;
    }

    public void setSubImage(String subImage) {
        this.subImage = subImage;
    }

    public double getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(double imageWidth) {
        this.imageWidth = imageWidth;
    }

    public double getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(double imageHeight) {
        this.imageHeight = imageHeight;
    }
}
