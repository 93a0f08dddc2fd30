/*
 * A RoundImageView with the two standard constructors, usable in code or layouts; it overrides
 * nothing, so all its drawing comes from RoundImageView.
 */
package com.seldafen.haitao.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.seldafen.haitao.customview.niceview.RoundImageView;

/**
 * @className：圆角图片（话题封面）
 **/
public class NiceImageView extends RoundImageView {

    public NiceImageView(Context context) {
        super(context);
    }

    public NiceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
