/*
 * Expandable list that shows website groups through a SearchAdapter and keeps every group open.
 * Construction inflates its layout, hides the group indicator and dividers, and attaches a new
 * adapter. setData then hands the groups and a click listener, optionally with a color, to the
 * adapter and expands all groups. Expansion has to come after the data, because the data sets the
 * group count.
 */
package com.seldafen.haitao.act.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.search.adapter.SearchAdapter;
import com.seldafen.haitao.tab.category.model.MWebSiteGroupEntity;

import java.util.List;

public class CVSearchWebsiteView extends ExpandableListView {
    private SearchAdapter mAdapter;

    public CVSearchWebsiteView(Context context) {
        super(context);
        initViews(context);
    }

    public CVSearchWebsiteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void expandAllGroup() {
        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
            expandGroup(i);
        }
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.app_search_list_view, this, true);
        setGroupIndicator(null);
        setDividerHeight(0);

        // Returning true consumes group clicks, so the user can never collapse a group that
        // expandAllGroup opened.
        setOnGroupClickListener(new OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        mAdapter = new SearchAdapter();
        setAdapter(mAdapter);
    }

    public void setData(List<MWebSiteGroupEntity> groupEntities, SearchAdapter.IOnItemClickListener listener) {
        if (mAdapter != null) {
            mAdapter.setData(groupEntities, listener);
            expandAllGroup();
        }
    }

    public void setData(List<MWebSiteGroupEntity> groupEntities, SearchAdapter.IOnItemClickListener listener,String color) {
        if (mAdapter != null) {
            mAdapter.setData(groupEntities,listener,color);
            expandAllGroup();
        }
    }
}
