package com.seldafen.haitao.tab.category.model;

import com.seldafen.haitao.customview.indexbar.SuspensionHelper;

/**
 * A brand of the brand list; tag is the index key it is grouped under, show whether it is
 * listed before any search.
 */
public class MBrandSortEntity implements SuspensionHelper {
    private String id;
    private String name;
    private String nameDescr;
    private boolean show;
    private String tag;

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

    public String getNameDescr() {
        return nameDescr;
    }

    public void setNameDescr(String nameDescr) {
        this.nameDescr = nameDescr;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public String getTag() {
        return tag;
    }
}
