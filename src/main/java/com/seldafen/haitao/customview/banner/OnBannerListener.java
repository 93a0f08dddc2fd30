package com.seldafen.haitao.customview.banner;

/**
 * Click on a Banner page; position is the index in the image list the banner was given.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
