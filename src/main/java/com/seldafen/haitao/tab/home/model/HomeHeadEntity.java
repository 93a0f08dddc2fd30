package com.seldafen.haitao.tab.home.model;

/**
 * A tab of the home page: its title, icon and the webId its list requests.
 */
public class HomeHeadEntity {
    private String webId;
    private String title;
    private String icon;

    public String getWebId() {
        return webId;
    }

    public void setWebId(String webId) {
        this.webId = webId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
