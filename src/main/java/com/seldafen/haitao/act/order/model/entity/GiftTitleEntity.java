/*
 * Header row in an expandable list of gift products, built on the BaseRecyclerViewAdapterHelper
 * expandable-item base class whose children are GiftChildProducts. It holds a title and a choose
 * count fixed at construction, plus a mutable showButton flag. It reports item type 1 and level 0,
 * so the adapter treats it as a top-level row of type 1.
 */
package com.seldafen.haitao.act.order.model.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.seldafen.haitao.tab.golbalmarket.model.GiftChildProducts;

public class GiftTitleEntity extends AbstractExpandableItem<GiftChildProducts> implements MultiItemEntity {

    private String title;
    private int chooseCount;
    private boolean showButton;

    /**
     * Title and count can only be set here, since they have no setters; showButton starts false.
     */
    public GiftTitleEntity(int chooseCount,String title) {
        this.chooseCount = chooseCount;
        this.title  = title;
    }

    public int getChooseCount() {
        return chooseCount;
    }

    public String getTitle() {
        return title;
    }

    public boolean isShowButton() {
        return showButton;
    }

    /**
     * Returns this so the call can be chained, as in new GiftTitleEntity(2,
     * "Gifts").setShowButton(true).
     */
    public GiftTitleEntity setShowButton(boolean showButton) {
        this.showButton = showButton;
        return this;
    }

    @Override
    public int getItemType() {
        // Fixed type 1; any adapter that maps item types to layouts must register 1 for this
        // header row.
        return 1;
    }

    @Override
    public int getLevel() {
        // Level 0 places this row at the top of the expandable hierarchy, above its
        // GiftChildProducts children.
        return 0;
    }
}
