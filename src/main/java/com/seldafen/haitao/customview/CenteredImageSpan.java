/*
 * Draws an image inside text so that its vertical middle lines up with the middle of the text.
 * getSize stretches the line's font metrics to make room for the image and returns the image's
 * width. draw then moves the canvas so the drawable is centred on the same middle.
 */
package com.seldafen.haitao.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * @className：与文字垂直居中对齐的 ImageSpan
 **/
public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The drawable comes from the bitmap given to the constructor, and the width returned
        // below is rect.right, which equals the width only while the bounds start at x 0.
        Rect rect = getDrawable().getBounds();
        if (fm != null) {
            // Keeps the line at least as tall as the image, centred on the text's own height.
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int fontHeight = pfm.descent - pfm.ascent;
            int drHeight = rect.bottom - rect.top;
            int centerY = pfm.ascent + fontHeight / 2;
            // For ascent -20 and descent 5, fontHeight is 25 and centerY is -8; a 40-pixel image
            // then gives ascent min(-20, -28) = -28 and descent max(5, 12) = 12.
            fm.ascent = Math.min(pfm.ascent, centerY - drHeight / 2);
            fm.top = fm.ascent;
            fm.descent = Math.max(pfm.descent, centerY + drHeight / 2);
            fm.bottom = fm.descent;
        }
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // y is the baseline; the text's middle lies halfway between ascent and descent.
        int transY = y + (fm.descent + fm.ascent) / 2 - drawable.getBounds().bottom / 2;
        // With y 100, ascent -20, descent 5 and a 40-pixel image, transY is 100 - 7 - 20 = 73.
        // Save and restore keep this translation off the rest of the line.
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
