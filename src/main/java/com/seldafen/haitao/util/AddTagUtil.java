/*
 * Builds a styled title in which the tag text is drawn by a custom span: a background drawable
 * with coloured text, followed by a space and the title. The span measures itself as the text
 * width plus padding on both sides. draw uses that same size for the background bounds, so the
 * background fills exactly the width the span reserves.
 */
package com.seldafen.haitao.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;

/**
 * Puts a small tag (platform name, label) in front of a product title.
 */
public class AddTagUtil {

    /**
     * Returns the title led by the tag, drawn in tagColor on the tagBackground shape. Without a
     * tag the title is returned as it is.
     */
    public static CharSequence getInlandTitle(Context context, String title, String tag, int tagColor,
                                              Drawable tagBackground) {
        if (TextUtils.isEmpty(tag)) {
            return Utils.getString(title);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(tag);
        // Padding is 4dp per side; the span covers only the tag, so the space and the title draw
        // as ordinary text.
        builder.setSpan(new TagSpan(tagColor, tagBackground, DisplayUtils.dp2px(context, 4)), 0, tag.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The space keeps the title clear of the tag's background.
        builder.append(' ').append(Utils.getString(title));
        return builder;
    }

    private static class TagSpan extends ReplacementSpan {
        private final int color;
        private final Drawable background;
        private final int padding;

        TagSpan(int color, Drawable background, int padding) {
            this.color = color;
            this.background = background;
            this.padding = padding;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // Width in pixels: a tag text 40px wide with 4dp at density 2 (8px) gives 40 + 16 =
            // 56px; fm is left unchanged, so line height comes from the paint.
            return (int) paint.measureText(text, start, end) + padding * 2;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                         int bottom, Paint paint) {
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            if (background != null) {
                // The background runs from the font's ascent to its descent around baseline y, not
                // from the line's top to its bottom.
                background.setBounds((int) x, y + fm.ascent, (int) x + getSize(paint, text, start, end, null),
                        y + fm.descent);
                background.draw(canvas);
            }
            // The paint is shared with the rest of the line, so its colour is restored after the
            // tag is drawn.
            int oldColor = paint.getColor();
            paint.setColor(color);
            // The text starts padding pixels in, matching the left padding counted in getSize.
            canvas.drawText(text, start, end, x + padding, y, paint);
            paint.setColor(oldColor);
        }
    }
}
