package com.seldafen.haitao.tab.topic.square;

/**
 * An image cell of a post's image grid: type is the grid span it takes, show false keeps the
 * cell's space empty.
 */
public class ImageBean {
    private boolean show;
    private int type;
    private String image;

    public ImageBean(boolean show, int type, String image) {
        this.show = show;
        this.type = type;
        this.image = image;
    }

    public boolean isShow() {
        return show;
    }

    public int getType() {
        return type;
    }

    public String getImage() {
        return image;
    }
}
