/*
 * Loads the typeface from the asset fonts/medium.ttf on the first call and returns that same
 * cached instance afterwards; the context is only used for that first load.
 */
package com.seldafen.haitao.customview;

import android.content.Context;
import android.graphics.Typeface;

/**
 * @className：自定义字体
 **/
public class FontCustom {

    static Typeface typeface;
    static String fontAssetPath = "fonts/medium.ttf";

    public static Typeface setFont(Context context) {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), fontAssetPath);
        }
        return typeface;
    }

}
