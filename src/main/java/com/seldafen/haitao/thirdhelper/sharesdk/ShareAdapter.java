/*
 * Builds share-grid cells in code, without a layout file: a vertical LinearLayout holding a 44dp
 * icon and a 12sp grey label. Cells are reused through convertView, and getView relies on the
 * child order being icon first, then label. setData swaps in a list and refreshes the grid, which
 * is empty until then.
 */
package com.seldafen.haitao.thirdhelper.sharesdk;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldafen.haitao.customview.CustomTextView;

import java.util.ArrayList;

/**
 * Cells of the share grid: each ShareViewData's icon with its label under it. Position i is item
 * i of the list given to setData.
 */
public class ShareAdapter extends BaseAdapter {

    private final Activity activity;
    /**
     * Null until setData; getCount reports zero items in that case.
     */
    private ArrayList<ShareViewData> dataList;

    public ShareAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later edits to it appear only after another
     * notify.
     */
    public void setData(ArrayList<ShareViewData> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public ShareViewData getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id; items have no stable ids of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is always one built below, so the cast and the child indexes hold.
        LinearLayout cell = (LinearLayout) convertView;
        if (cell == null) {
            // dp values become pixels through the density; on a density-2 screen the icon is 88px
            // and the top and bottom padding 20px each.
            float density = activity.getResources().getDisplayMetrics().density;
            cell = new LinearLayout(activity);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.setPadding(0, (int) (10 * density), 0, (int) (10 * density));
            int iconSize = (int) (44 * density);
            cell.addView(new ImageView(activity), new LinearLayout.LayoutParams(iconSize, iconSize));
            // A CustomTextView, so the label can take setCustomText below.
            TextView label = new CustomTextView(activity);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            label.setTextColor(Color.parseColor("#666666"));
            label.setGravity(Gravity.CENTER);
            label.setPadding(0, (int) (6 * density), 0, 0);
            cell.addView(label);
        }
        // Both icon and title are set on every call, new or reused, so a recycled cell never keeps
        // the previous item's content.
        ShareViewData data = dataList.get(position);
        ((ImageView) cell.getChildAt(0)).setImageResource(data.getShareIcon());
        ((CustomTextView) cell.getChildAt(1)).setCustomText(data.getShareTitle());
        return cell;
    }
}
