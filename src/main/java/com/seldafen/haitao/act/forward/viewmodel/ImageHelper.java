package com.seldafen.haitao.act.forward.viewmodel;

import android.widget.ImageView;

import com.seldafen.haitao.R;
import com.seldafen.haitao.network.HttpUtil;

/**
 * Image loading for the data-bound layouts (Bind99957ActivityImpl's banner).
 */
public class ImageHelper {

    public static void loadImage(ImageView imageView, String url) {
        HttpUtil.getImage(url, imageView, R.mipmap.ic_default);
    }
}
