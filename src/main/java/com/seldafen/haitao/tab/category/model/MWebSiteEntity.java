/*
 * Describes one site of the search site list. It carries the id, the name and platform name, the
 * country logo, and whether the site is selected.
 */
package com.seldafen.haitao.tab.category.model;

/**
 * A site of the search's site list.
 */
public class MWebSiteEntity {
    private String id;
    private String name;
    private String platformName;
    private String countryLogo;
    /**
     * Selection is kept on the entity itself; it starts false and every list holding this instance
     * sees the same state.
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlatformName() {
        return platformName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public String getCountryLogo() {
        return countryLogo;
    }

    public void setCountryLogo(String countryLogo) {
        this.countryLogo = countryLogo;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
