package com.seldafen.haitao.customview.photoView;

import android.widget.ImageView;

/**
 * A single tap on a PhotoView. x and y give the tap's place on the shown picture as fractions of
 * its width and height (0 to 1 inside the picture).
 */
public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
