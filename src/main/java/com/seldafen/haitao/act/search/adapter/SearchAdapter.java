/*
 * Feeds an expandable list in which each group is a named set of websites and each child row is
 * one site with a country logo and a selection highlight. A tap on a child passes the whole group
 * list to SearchHelper to change selection, reports the list to the registered listener, then
 * redraws every row. The optional color decides two things: which name a row shows and which
 * checkItem overload draws its highlight. Callers supply data and listener through setData; the
 * same list object is read by the view methods and handed to the helpers on each tap.
 */
package com.seldafen.haitao.act.search.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.Second99977Activity;
import com.seldafen.haitao.act.search.helper.SearchHelper;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.category.model.MWebSiteEntity;
import com.seldafen.haitao.tab.category.model.MWebSiteGroupEntity;
import com.seldafen.haitao.util.STEventIDs;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends BaseExpandableListAdapter {
    /**
     * Holds the list given to setData, not a copy, so selection changes made through SearchHelper
     * are visible to the caller's listener.
     */
    private List<MWebSiteGroupEntity> mWebSiteGroupEntityList = new ArrayList<>();
    private IOnItemClickListener onItemClickListener = null;

    /**
     * When null or empty, rows show the platform name with the default highlight; otherwise they
     * show the site name, and the color goes to checkItem.
     */
    private String color = null;

    @Override
    public int getGroupCount() {
        return mWebSiteGroupEntityList == null ? 0 : mWebSiteGroupEntityList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Null groups or null child lists count as zero children; getGroup and getChild have no
        // such guards, so they are only safe for positions these counts allow.
        if (mWebSiteGroupEntityList != null && !mWebSiteGroupEntityList.isEmpty()) {
            if (mWebSiteGroupEntityList.get(groupPosition) == null) return 0;
            if (mWebSiteGroupEntityList.get(groupPosition).getValue() == null) return 0;
            return mWebSiteGroupEntityList.get(groupPosition).getValue().size();
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mWebSiteGroupEntityList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mWebSiteGroupEntityList.get(groupPosition).getValue().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group and child reports id 0, which is why hasStableIds returns false.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ParentViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_search_list_parent_view, parent, false);
            holder = new ParentViewHolder();
            holder.sortName = (CustomTextView) convertView.findViewById(R.id.tv_website_sort_name);
            convertView.setTag(holder);
        } else {
            holder = (ParentViewHolder) convertView.getTag();
        }

        MWebSiteGroupEntity siteGroupEntity = (MWebSiteGroupEntity) getGroup(groupPosition);
        holder.sortName.setCustomText(siteGroupEntity.getName());
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_search_list_item_view, parent, false);
            holder = new ChildViewHolder();
            holder.countryLogo = (ImageView) convertView.findViewById(R.id.iv_country_logo);
            holder.websiteName = (CustomTextView) convertView.findViewById(R.id.tv_website_name);
            holder.divider = (ImageView) convertView.findViewById(R.id.iv_divider);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        final MWebSiteEntity webSiteEntity = (MWebSiteEntity) getChild(groupPosition, childPosition);

        if (TextUtils.isEmpty(color))
            holder.websiteName.setCustomText(webSiteEntity.getPlatformName());
        else
            holder.websiteName.setCustomText(webSiteEntity.getName());

        // Only the last child of each group shows the divider, separating it from the next group.
        if (isLastChild) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(color))
            SearchHelper.checkItem(parent.getContext(), webSiteEntity.isSelected(), holder.websiteName);
        else
            SearchHelper.checkItem(parent.getContext(), webSiteEntity.isSelected(), holder.websiteName, color);

        // The logo loads on every bind, including recycled rows, so a reused row gets the logo for
        // its current site.
        HttpUtil.getImage(webSiteEntity.getCountryLogo(), holder.countryLogo, 0);


        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares exact classes, so a subclass of that activity does not log the event.
                if (v.getContext().getClass() == Second99977Activity.class) {
                    AppGlobal.getInstance().mobOnEvent(STEventIDs.P034_01);
                }
                // If checkSelectItem is true, the tap changes selection only when checkIsSelect
                // also holds, and otherwise shows a toast about the eight-site limit. If it is
                // false, selectMoreItem handles the tap.
                if (SearchHelper.checkSelectItem(mWebSiteGroupEntityList)) {
                    if (SearchHelper.checkIsSelect(mWebSiteGroupEntityList, groupPosition, childPosition))
                        SearchHelper.selectMoreMinItem(mWebSiteGroupEntityList, groupPosition, childPosition);
                    else
                        CustomToast.toastShort("最多只能选择8个海外网站");

                } else
                    SearchHelper.selectMoreItem(mWebSiteGroupEntityList, groupPosition, childPosition);

                if (onItemClickListener != null)
                    onItemClickListener.onItemClickListener(mWebSiteGroupEntityList);

                // Redraws all rows, because a tap can change the highlight of rows other than the
                // one tapped.
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child selection through the list is off; row taps go only through the click listener set
        // in getChildView.
        return false;
    }

    /**
     * Leaves any color set by an earlier three-argument call in place.
     */
    public void setData(List<MWebSiteGroupEntity> mWebSiteGroupEntityList, IOnItemClickListener mListener) {
        this.mWebSiteGroupEntityList = mWebSiteGroupEntityList;
        this.onItemClickListener = mListener;
        notifyDataSetChanged();
    }

    public void setData(List<MWebSiteGroupEntity> mWebSiteGroupEntityList, IOnItemClickListener mListener, String color) {
        this.mWebSiteGroupEntityList = mWebSiteGroupEntityList;
        this.onItemClickListener = mListener;
        this.color = color;
        notifyDataSetChanged();
    }


    public interface IOnItemClickListener {
        void onItemClickListener(List<MWebSiteGroupEntity> mWebSiteGroupEntityList);
    }

    static class ParentViewHolder {
        CustomTextView sortName;
    }

    static class ChildViewHolder {
        ImageView countryLogo;
        CustomTextView websiteName;
        ImageView divider;
    }
}
