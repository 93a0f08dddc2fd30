/*
 * List row for the sectioned adapter: the String constructor builds a header labelled with that
 * text, and the MHomeItemEntity constructor builds an item row whose select flag drives edit-mode
 * deletion.
 */
package com.seldafen.haitao.tab.mine.footprint;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;

public class FootprintSection extends SectionEntity<MHomeItemEntity> {

    public FootprintSection(String name) {
        super(true, name);
    }

    private boolean select; // 是否选中

    public boolean isSelect() {
        return select;
    }

    public FootprintSection setSelect(boolean select) {
        this.select = select;
        return this;
    }

    public FootprintSection(MHomeItemEntity goods) {
        super(goods);
    }
}
