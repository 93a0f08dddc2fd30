/*
 * Holds one grid entry's type, title, image URL and target URL as strings, with plain getters and
 * setters.
 */
package com.seldafen.haitao.tab.mine.model;

/**
 * An entry of the mine page's grid; type "1".."7" says what it opens.
 */
public class UserBottomGridEntity {
    /**
     * Nothing here checks that type lies in "1".."7"; any string, or null, is stored as given.
     */
    private String type;
    private String title;
    private String imageUrl;
    private String url;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
