/*
 * Feeds a Spinner with company names held in a plain list. One extra position past the last name
 * renders a hint layout instead of a name. The closed spinner uses getView, which handles that
 * hint position. The open list uses getDropDownView, which reuses row views through a holder and
 * reads names by position. setData stores the caller's list reference rather than a copy.
 */
package com.seldafen.haitao.act.order.adapter;

import android.annotation.SuppressLint;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;

import com.seldafen.haitao.R;
import com.seldafen.haitao.customview.CustomTextView;

import java.util.List;

public class CompanySpinnerAdapter implements SpinnerAdapter {

    private List<String> dataList = null;

    /**
     * Observers are ignored, so changing the list does not redraw the spinner. The activity sets
     * the data before attaching the adapter.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver dataSetObserver) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {

    }

    @Override
    public int getCount() {
        // Counts only names, not the hint. With 3 names this returns 3, and the hint sits at
        // position 3.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int i) {
        // Items and ids are not used here. The activity reads codes and names from its own lists
        // by position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // one position past the data shows the hint layout
        if (position == dataList.size()) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_company_show_hint, null);
        } else {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_show_layout, null);
            CustomTextView textView = convertView.findViewById(R.id.spinner_item_text);
            textView.setCustomText(dataList.get(position));
        }
        return convertView;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        ItemViewHodler holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_dropdown_item, null);
            holder = new ItemViewHodler(
                    convertView.findViewById(R.id.line_divider),
                    convertView.findViewById(R.id.spinner_item_text));
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHodler) convertView.getTag();
        }
        holder.textView.setCustomText(dataList.get(position));
        return convertView;
    }

    @Override
    public int getItemViewType(int i) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        // Reports non-empty at all times, even before setData.
        return false;
    }

    /**
     * Call this before attaching the adapter to a spinner.
     */
    public void setData(List<String> dataList) {
        this.dataList = dataList;
    }

    static class ItemViewHodler {
        CustomTextView textView;

        private ItemViewHodler(View dividerView, CustomTextView textview) {
            this.textView = textview;
        }
    }

}
