package com.seldafen.haitao.tab.category.model;

import com.seldafen.haitao.customview.indexbar.SuspensionHelper;

/**
 * A brand or platform of a filter list: tag is its index key, desc a second name to match.
 */
public class ItemBean implements SuspensionHelper {
    private String id;
    private String name;
    private String desc;
    private String tag;
    private boolean selected;

    public ItemBean(String id, String name, String desc, String tag) {
        this.id = id;
        this.name = name;
        this.desc = desc;
        this.tag = tag;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String getTag() {
        return tag;
    }
}
