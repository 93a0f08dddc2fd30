/*
 * Shows a list of ContentsEntity rule lines, each as one text row inflated from bill_rule_item.
 * The My-prefixed overrides give CustomRecyclerAdapter the row count, the view holders and the
 * binding. setData swaps the backing list and redraws every row. Binding picks the text colour
 * from each entry's content type.
 */
package com.seldafen.haitao.act.product.adapter;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.product.model.entity.ContentsEntity;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.recyclerview.CustomRecyclerAdapter;
import com.seldafen.haitao.customview.recyclerview.CustomViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BillRuleAdapter extends CustomRecyclerAdapter {
    /**
     * Starts as an empty list, so rows can be counted before any setData call.
     */
    private List<ContentsEntity> dataList = new ArrayList<>();

    @Override
    public int getMyItemCount() {
        // A null list counts as zero rows, so setData(null) shows nothing rather than failing on
        // size().
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public void onBindMyViewHolder(CustomViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.contentText.setText(dataList.get(position).getDescr());
        // Content type "2" is shown in black. Other types get back the view's default colour.
        if (TextUtils.equals(dataList.get(position).getContentType(),"2")){
            viewHolder.contentText.setTextColor(Color.parseColor("#000000"));
        } else {
            // Setting the colour back is needed because holders are reused. Without it, a row that
            // was once type "2" would stay black.
            viewHolder.contentText.setTextColor(viewHolder.defaultTextColors);
        }
    }

    @Override
    public CustomViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root, so the layout_ attributes on the root of the item XML are not
        // applied to the row.
        @SuppressLint("InflateParams") View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bill_rule_item,null);
        return new ViewHolder(view);
    }

    /**
     * 赋值
     *
     * @param list 源数据
     */
    public void setData(List<ContentsEntity> list) {
        // Keeps the caller's list itself rather than a copy. Later edits to it only appear after
        // another notify.
        dataList = list;
        notifyDataSetChanged();
    }

    static class ViewHolder extends CustomViewHolder {
        CustomTextView contentText;
        ColorStateList defaultTextColors;

        public ViewHolder(View itemView) {
            super(itemView);
            ImageView icon = (ImageView) itemView.findViewById(R.id.img_item);
            contentText = (CustomTextView) itemView.findViewById(R.id.tv_item);
            // Captured right after inflation, before any bind recolours the text, so it holds the
            // layout's own colours.
            defaultTextColors = contentText.getTextColors();
        }
    }
}
