/*
 * A post that doubles as a BaseQuickAdapter multi-item entity. It maps the inherited postType to
 * one of five view-type constants, and it also carries a list of topics that stays null until
 * setData.
 */
package com.seldafen.haitao.tab.topic.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class CommunityNewModule extends PostModule implements MultiItemEntity {

    public static final int ITEM_TITLE1 = 1;
    public static final int ITEM_TITLE2 = 2;
    public static final int ITEM_TITLE3 = 3;
    public static final int ITEM_TITLE4 = 4;
    public static final int ITEM_TITLE5 = 5;

    /**
     * This field is package-private and has no initializer.
     */
    List<TopicModule> data;

    public List<TopicModule> getData() {
        return data;
    }

    @Override
    public int getItemType() {
        // The mapping is 2 to 2, 3 to 3, 4 to 4, 5 to 5 and 6 also to 4. Any other value,
        // including the default 0, gives ITEM_TITLE1, so a postType of 6 uses the same layout as
        // 4.
        switch (getPostType()) {
            case 4:
                return ITEM_TITLE4;
            case 5:
                return ITEM_TITLE5;
            case 2:
                return ITEM_TITLE2;
            case 3:
                return ITEM_TITLE3;
            case 6:
                return ITEM_TITLE4;
            default:
                return ITEM_TITLE1;
        }
    }

    public void setData(List<TopicModule> data) {
        this.data = data;
    }
}
