/*
 * A post used as a multi-item entity for the recommend feed, with only two view types.
 */
package com.seldafen.haitao.tab.topic.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class CommunityRecommendContentModule extends PostModule implements
        MultiItemEntity {

    public static final int ITEM_TITLE1 = 1;
    public static final int ITEM_TITLE7 = 7;

    @Override
    public int getItemType() {
        // Only postType 7 yields ITEM_TITLE7; every other value, for example 2 or the default 0,
        // yields ITEM_TITLE1.
        switch (getPostType()) {
            case 7:
                return ITEM_TITLE7;
            default:
                return ITEM_TITLE1;
        }
    }
}
