/*
 * List entry for a multi-type adapter that carries a type code, an optional title and an optional
 * website entity. The setters return the item, so they can be chained after the constructor.
 */
package com.seldafen.haitao.huodong.search.act;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.seldafen.haitao.tab.category.model.MWebSiteEntity;

public class SearchItem implements MultiItemEntity {

    public static final int ITEM_TITLE1 = 1;
    public static final int ITEM_TITLE2 = 2;
    public static final int ITEM_TITLE3 = 3;
    private String title;
    private int itemType;
    private MWebSiteEntity entity;


    public SearchItem(int itemType) {
        this.itemType = itemType;
    }

    public MWebSiteEntity getEntity() {
        return entity;
    }

    //未知类型返回 0
    @Override
    public int getItemType() {
        // Only the three declared codes pass through. Any other value, for example 7, reports type
        // 0.
        if(itemType == ITEM_TITLE1 || itemType == ITEM_TITLE2 || itemType == ITEM_TITLE3){
            return itemType;
        }
        return 0;
    }

    public String getTitle() {
        return title;
    }

    public SearchItem setEntity(MWebSiteEntity entity) {
        this.entity = entity;
        return this;
    }

    public SearchItem setTitle(String title) {
        this.title = title;
        return this;
    }
}
