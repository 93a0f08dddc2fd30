package com.seldafen.haitao.tab.category.model;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A row of the category lists: a title (header) or a category or brand (t). clickable says
 * whether a tap on the row opens or selects anything.
 */
public class SortSection extends SectionEntity<SortSectionBean> {
    public boolean clickable;
    public boolean isBrand;

    public SortSection(boolean clickable, String header) {
        super(true, header);
        this.clickable = clickable;
    }

    public SortSection(boolean clickable, SortSectionBean t) {
        super(t);
        this.clickable = clickable;
    }

    public SortSection(boolean clickable, boolean isBrand, SortSectionBean t) {
        this(clickable, t);
        this.isBrand = isBrand;
    }
}
