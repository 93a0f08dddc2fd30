/*
 * Shows a fixed list of four guarantee rows that holds no data of its own. Each row's content is
 * chosen by its position: a fixed title string, an icon decoded from a mipmap resource, and an
 * intro text from string resources. getMyItemCount returns a constant 4, which matches the four
 * switch cases. setData only asks the list to redraw.
 */
package com.seldafen.haitao.act.product.adapter;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldafen.haitao.R;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.recyclerview.CustomRecyclerAdapter;
import com.seldafen.haitao.customview.recyclerview.CustomViewHolder;

public class EnsureListAdapter extends CustomRecyclerAdapter {

    @Override
    public void onBindMyViewHolder(CustomViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Starts as null. A position outside 0–3 reaches the default branch, which leaves both
        // texts as they were and clears the icon. With a count of 4, no such position is bound.
        Bitmap bitmap = null;
        Resources resources = viewHolder.title.getContext().getResources();
        // Positions 0 to 3 each set the title, the icon and the intro together, so a recycled row
        // shows no mix of two entries.
        switch (position) {
            case 0:
                viewHolder.title.setText("海外正品");
                // Each bind decodes a new Bitmap from the resource instead of reusing one.
                bitmap = BitmapFactory.decodeResource(resources, R.mipmap.icon_certified_products);
                viewHolder.introText.setText(resources.getString(R.string.STR_PRODUCT_57));
                break;
            case 1:
                viewHolder.title.setText("支付无忧");
                bitmap = BitmapFactory.decodeResource(resources, R.mipmap.icon_payment_shortcut);
                viewHolder.introText.setText(resources.getString(R.string.STR_PRODUCT_58));
                break;
            case 2:
                viewHolder.title.setText("物流跟踪");
                bitmap = BitmapFactory.decodeResource(resources, R.mipmap.icon_logistics_tracking);
                viewHolder.introText.setText(resources.getString(R.string.STR_PRODUCT_59));
                break;
            case 3:
                viewHolder.title.setText("退赔保障");
                bitmap = BitmapFactory.decodeResource(resources, R.mipmap.icon_pay_reparations);
                viewHolder.introText.setText(resources.getString(R.string.STR_PRODUCT_62));
                break;
            default:
                break;
        }
        // The icon is set after the switch, so each branch only has to pick the bitmap.
        viewHolder.icon.setImageBitmap(bitmap);
    }

    @Override
    public CustomViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
        // A null root means the XML root's layout_ attributes are dropped when the row is
        // inflated.
        @SuppressLint("InflateParams") View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vip_introduce_list, null);
        return new ViewHolder(view);
    }

    public void setData() {
        // Since all content is fixed, this only redraws the four rows.
        notifyDataSetChanged();
    }

    @Override
    public int getMyItemCount() {
        // Must stay equal to the number of cases in onBindMyViewHolder. A larger count would bind
        // rows with a cleared icon and whatever text the holder already had.
        return 4;
    }

    static class ViewHolder extends CustomViewHolder {
        ImageView icon;
        TextView title;
        CustomTextView introText;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.img_item);
            title = (TextView) itemView.findViewById(R.id.item_title);
            introText = (CustomTextView) itemView.findViewById(R.id.item_introduce);
        }
    }
}
