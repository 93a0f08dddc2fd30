/*
 * Describes one sort choice: `descr` is shown, `value` is sent as orderBy and `selected` marks the
 * current choice.
 */
package com.seldafen.haitao.tab.category.model;

/**
 * A sort choice (orderBy): shown text and the value sent.
 */
public class PopularityBean {
    private String descr;
    private String value;
    /**
     * Starts false; the selection is kept on this instance.
     */
    private boolean selected;

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
