/*
 * Plain bean for an advertisement: a cache key, an hour count, two image fields and the
 * forwardWeb/forwardUrl pair that Model122Type1Provider passes to SecondForwardHelper for an item.
 */
package com.seldafen.haitao.tab.home.model;

/**
 * An ad dialog: shown again after expireHour hours, remembered under cacheKey.
 */
public class AdsEntity {
    private String cacheKey;
    /**
     * Whole hours as an int that reads 0 when unset. Turned into milliseconds it needs a long
     * (hours * 3600000L), since an int overflows beyond about 596 hours.
     */
    private int expireHour;
    private String image;
    private String imageUrl;
    private String forwardWeb;
    private MHomeForwardEntity forwardUrl;

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public int getExpireHour() {
        return expireHour;
    }

    public void setExpireHour(int expireHour) {
        this.expireHour = expireHour;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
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
