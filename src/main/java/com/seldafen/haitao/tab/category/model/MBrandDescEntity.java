/*
 * Holds the brand intro as four strings: title, subtitle, `reservedTitle` and a platform logo. It
 * has no logic; each getter returns what was last set, or null.
 */
package com.seldafen.haitao.tab.category.model;

/**
 * Brand intro shown by CVBrandsIntro.
 */
public class MBrandDescEntity {
    private String title;
    private String subtitle;
    private String reservedTitle;
    private String platformLogo;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getReservedTitle() {
        return reservedTitle;
    }

    public void setReservedTitle(String reservedTitle) {
        this.reservedTitle = reservedTitle;
    }

    public String getPlatformLogo() {
        return platformLogo;
    }

    public void setPlatformLogo(String platformLogo) {
        this.platformLogo = platformLogo;
    }
}
