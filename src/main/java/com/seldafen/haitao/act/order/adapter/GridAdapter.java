/*
 * Shows refund images in a grid of square cells and opens a full-screen pager when one is tapped.
 * Paths come in through setData and the cell size through setItemSize. Images load only once that
 * size is positive. A size change replaces the shared cell layout params and redraws the grid.
 * Paths without a scheme get https: in front, both when a cell loads and when the pager's list is
 * built.
 */
package com.seldafen.haitao.act.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.seldafen.haitao.R;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.thirdhelper.photopicker.PhotoPagerActivity;

import java.util.ArrayList;
import java.util.List;

public class GridAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Shared by every cell. It starts as match-parent and becomes itemSize by itemSize after
     * setItemSize.
     */
    private AbsListView.LayoutParams itemLayoutParams;
    private List<String> images = new ArrayList<>();
    /**
     * Cell side in pixels. 0 means no size has been given yet, so no image is loaded.
     */
    private int itemSize = 0;

    public GridAdapter(Context context) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        itemLayoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }


    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public String getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private ArrayList<String> getPaths() {
        ArrayList<String> list = new ArrayList<>();
        for (String s : images) {
            if (!s.startsWith("http:") && !s.startsWith("https:")) {
                s = "https:" + s;
            }
            list.add(s);
        }
        return list;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row's holder tags itself onto the view, so recycled views get it back through
        // getTag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.order_refund_image_view, parent, false);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (holder != null) {
            // The image fills its cell, while the cell's own size is set further down.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                    .LayoutParams.MATCH_PARENT);

            holder.imageView.setLayoutParams(params);
            String path = getItem(position);
            holder.loadImage(path);

            // Each bind replaces the listener. A tap opens the pager at this row's position with
            // all paths, and deletion is turned off.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), PhotoPagerActivity.class);
                    intent.putExtra("current_item", position);
                    intent.putStringArrayListExtra("photos", getPaths());
                    intent.putExtra("show_delete", false);
                    ActManager.instance().forwardActivity(v.getContext(), intent);

                }
            });
        }

        // A cell whose height differs from itemSize gets the shared square params. For example,
        // after setItemSize(200) a cell still at its inflated height becomes 200 by 200.
        AbsListView.LayoutParams params = (AbsListView.LayoutParams) convertView.getLayoutParams();
        if (params.height != itemSize) {
            convertView.setLayoutParams(itemLayoutParams);
        }
        return convertView;
    }

    /**
     * A non-empty list is kept by reference. A null or empty list clears the current list instead,
     * then the grid redraws.
     */
    public void setData(List<String> data) {

        if (data != null && data.size() > 0) {
            images = data;
        } else {
            images.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * A repeated size is ignored. Otherwise, new params are built so every cell resizes on the
     * redraw.
     */
    public void setItemSize(int size) {

        if (itemSize == size) {
            return;
        }
        itemSize = size;
        itemLayoutParams = new AbsListView.LayoutParams(itemSize, itemSize);
        notifyDataSetChanged();
    }

    class ViewHolder {
        ImageView imageView;

        ViewHolder(View view) {
            imageView = (ImageView) view.findViewById(R.id.image);
            view.setTag(this);
        }

        /**
         * Skips null paths, and loads nothing while itemSize is 0. Glide decodes each image to an
         * itemSize square, centre-cropped, and caches the source data on disk.
         */
        void loadImage(String url) {

            if (url == null) {
                return;
            }

            if (itemSize > 0) {
                // Only the "http" prefix is checked here, so both http and https URLs pass through
                // unchanged.
                String uri = url.startsWith("http") ? url : "https:" + url;
                Glide.with(imageView.getContext())
                        .load(uri)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .override(itemSize, itemSize)
                        .centerCrop()
                        .into(imageView);
            }

        }

    }

}
