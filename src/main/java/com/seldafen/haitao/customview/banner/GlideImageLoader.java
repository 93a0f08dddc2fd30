package com.seldafen.haitao.customview.banner;

import android.content.Context;
import android.widget.ImageView;

import com.seldafen.haitao.network.HttpUtil;

/**
 * Loads a Banner page image through HttpUtil.getImage, so an empty or failed url shows the
 * default picture.
 */
public class GlideImageLoader {

    public void displayImage(Context context, Object path, ImageView imageView) {
        HttpUtil.getImage(path == null ? null : path.toString(), imageView, 0);
    }
}
