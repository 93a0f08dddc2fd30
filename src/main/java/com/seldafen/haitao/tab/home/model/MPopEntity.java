/*
 * Plain bean for an image whose destination is given both as forwardWeb text and as an
 * MHomeForwardEntity, the same pair an item hands to SecondForwardHelper.forward in the grid cell.
 */
package com.seldafen.haitao.tab.home.model;

public class MPopEntity {
    private String image;
    private String forwardWeb;
    private MHomeForwardEntity forwardUrl;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getForwardWeb() {
        return forwardWeb;
    }

    public void setForwardWeb(String forwardWeb) {
        this.forwardWeb = forwardWeb;
    }

    public MHomeForwardEntity getForwardUrl() {
        return forwardUrl;
    }

    public void setForwardUrl(MHomeForwardEntity forwardUrl) {
        this.forwardUrl = forwardUrl;
    }
}
