/*
 * Lays out a grid of images from a list of URLs and a matching list of ids. The grid ends with an
 * add tile while fewer than eight images are present. Each image cell shows its picture and a
 * delete button that reports the id at the same index to the listener. Tapping the add tile asks
 * the listener to select an image, and setImageList replaces both lists and refreshes the grid.
 */
package com.seldafen.haitao.act.order.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.seldafen.haitao.R;
import com.seldafen.haitao.network.HttpUtil;

import java.util.ArrayList;
import java.util.List;

public class UploadImageGridAdapter extends BaseAdapter {

    private static final int MAX_IMAGE_COUNT = 8; //最大图片显示数量

    private List<String> imageUrlList = new ArrayList<>();

    private List<String> imageIdList = new ArrayList<>();

    private IImageClickListener clickListener;

    @Override
    public int getCount() {

        // A null list gives only the add tile.
        if (imageUrlList == null) {
            return 1;
        }

        // The cells are the images plus one add tile, capped at eight. Three images give four
        // cells and seven give eight. Eight or more images give eight cells holding images, with
        // no add tile.
        if (imageUrlList.size() + 1 > MAX_IMAGE_COUNT) {
            return MAX_IMAGE_COUNT;
        }

        return imageUrlList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return imageUrlList.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint({"ViewHolder", "InflateParams"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not used, so each cell gets new
        // views and listeners bound to its own position.
        final View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.upload_image_grid_item, null);

        ItemViewHodler holder = new ItemViewHodler(contentView);

        // Both checks are needed: with eight images, the last cell is the eighth image, not the
        // add tile.
        if (position == getCount() - 1 && imageUrlList.size() < MAX_IMAGE_COUNT) { //最后一个显示添加图标
            holder.image.setImageResource(R.mipmap.icon_upload_image);

            holder.deleteImage.setVisibility(View.GONE);
        } else {
            HttpUtil.getImage(imageUrlList.get(position), holder.image, 0);

            holder.deleteImage.setVisibility(View.VISIBLE);
        }

        holder.deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //删除图片
                if (clickListener != null) {
                    // The id is taken from imageIdList at the cell's index, so the two lists must
                    // stay the same length and in the same order.
                    clickListener.onDeleteImage(imageIdList.get(position));
                }
            }
        });

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps on image cells do nothing here; only the add tile reaches the listener.
                if (position == getCount() - 1 && imageUrlList.size() < MAX_IMAGE_COUNT) { //最后一个点击添加图标

                    if (clickListener != null) {
                        clickListener.onSelectImage();
                    }
                }
            }
        });

        return contentView;
    }

    public void setClickListener(IImageClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setImageList(List<String> imageUrlList, List<String> imageIdList) {

        this.imageUrlList = imageUrlList;
        this.imageIdList = imageIdList;

        notifyDataSetChanged();
    }

    static class ItemViewHodler {
        protected View rootView;

        ImageView image;
        ImageView deleteImage;

        ItemViewHodler(View rootView) {
            this.rootView = rootView;

            image = rootView.findViewById(R.id.iv_image);
            deleteImage = rootView.findViewById(R.id.iv_delete_image);
        }
    }

    public interface IImageClickListener {

        void onDeleteImage(String id);

        void onSelectImage();
    }
}
