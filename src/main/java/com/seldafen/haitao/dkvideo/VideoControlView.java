package com.seldafen.haitao.dkvideo;

import android.content.Context;
import android.util.AttributeSet;

import xyz.doikki.videocontroller.component.VodControlView;

/**
 * The app's bottom control bar of the video player (play/pause, seek bar, times, full screen),
 * added to the StandardVideoController as a control component. showBottomProgress(false) drops the
 * thin progress line shown while the bar is hidden.
 */
public class VideoControlView extends VodControlView {

    public VideoControlView(Context context) {
        super(context);
    }

    public VideoControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
