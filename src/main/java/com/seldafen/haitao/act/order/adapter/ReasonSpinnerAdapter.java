/*
 * Supplies a spinner with rows for a list of text reasons. The drop-down list reuses an inflated
 * row for each recycled view through a holder kept in the view's tag, while the closed spinner
 * face inflates a new layout on every call. The face uses a separate hint layout when the position
 * equals the list size, and otherwise shows the reason text. setData swaps the list without
 * notifying anything, and observer registration keeps no observers, so new data appears only when
 * the spinner next asks for views.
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

public class ReasonSpinnerAdapter implements SpinnerAdapter {

    private List<String> dataList = null;

    @Override
    public int getCount() {
        // A list that has not been set yet counts as zero reasons.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        ItemViewHodler hodler = null;
        // Only a newly inflated view gets a holder built for it; a recycled convertView already
        // carries its holder in its tag, so its text view is not looked up again.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_dropdown_item, null);
            hodler = new ItemViewHodler(convertView.findViewById(R.id.line_divider), (CustomTextView) convertView.findViewById(R.id.spinner_item_text));
            convertView.setTag(hodler);
        } else {
            hodler = (ItemViewHodler) convertView.getTag();
        }

        hodler.text.setCustomText(dataList.get(position));

        return convertView;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View content = null;

        // With three reasons, positions 0 to 2 show their own text, and position 3 shows the hint
        // layout with no text set.
        if (position == dataList.size()) {
            content = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_show_hint, null);
        } else {
            content = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_show_layout, null);
            ((CustomTextView) content.findViewById(R.id.spinner_item_text)).setCustomText(dataList.get(position));
        }

        return content;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver dataSetObserver) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {

    }

    public void setData(List<String> datas) {
        this.dataList = datas;
    }

    static class ItemViewHodler {

        private ItemViewHodler(View dividerView, CustomTextView textView) {
            this.text = textView;
        }

        CustomTextView text;
    }
}
