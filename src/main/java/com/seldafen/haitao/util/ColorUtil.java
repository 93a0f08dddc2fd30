package com.seldafen.haitao.util;

import android.graphics.Color;

public class ColorUtil {

    /**
     * Returns color with its alpha replaced by fraction (0 transparent .. 1 opaque).
     */
    public static int changeAlpha(int color, float fraction) {
        int alpha = (int) (fraction * 255);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }
}
