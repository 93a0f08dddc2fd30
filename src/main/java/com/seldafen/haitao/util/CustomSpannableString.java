/*
 * Wraps text in a SpannableString whose helpers style the range [start, end): colour from a
 * resource, absolute size in dp, and combined colour and size with bold or normal weight. The
 * combined methods call the single helpers, so each adds three separate spans. The spans are
 * exclusive at both ends, so text inserted at either edge stays unstyled.
 */
package com.seldafen.haitao.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import androidx.core.content.ContextCompat;

/**
 * SpannableString with helpers for colour (a colour resource) and size (dp) over [start, end).
 */
public class CustomSpannableString extends SpannableString {

    public CustomSpannableString(CharSequence source) {
        super(source);
    }

    public void setColorSpan(Context context, int start, int end, int colorRes) {
        setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public void setSizeSpan(int start, int end, int sizeDp) {
        // The true flag makes sizeDp density-independent, so 14 means 14dp rather than 14 pixels.
        setSpan(new AbsoluteSizeSpan(sizeDp, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Colour and size, in bold.
     */
    public void setColorAndSizeSpan(Context context, int start, int end, int colorRes, int sizeDp) {
        // Indices follow setSpan's rules: they must lie within the text, and start must not exceed
        // end.
        setColorSpan(context, start, end, colorRes);
        setSizeSpan(start, end, sizeDp);
        setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Colour and size, in normal weight.
     */
    public void setColorAndNormalSizeSpan(Context context, int start, int end, int colorRes, int sizeDp) {
        setColorSpan(context, start, end, colorRes);
        setSizeSpan(start, end, sizeDp);
        setSpan(new StyleSpan(Typeface.NORMAL), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
