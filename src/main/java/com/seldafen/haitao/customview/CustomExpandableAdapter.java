package com.seldafen.haitao.customview;

import android.widget.BaseExpandableListAdapter;

/**
 * @className：ExpandableListView 适配器基类
 * Ids are the positions, and every child row can be selected; subclasses supply the counts, the
 * items and the views.
 **/
public abstract class CustomExpandableAdapter extends BaseExpandableListAdapter {

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
