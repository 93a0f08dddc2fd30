package com.seldafen.haitao.customview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * @className：圆角背景文字（倒计时数字）
 * Draws the covered text in white on a red rounded box, with a small padding on each side.
 **/
public class TextRoundedBackgroundSpan extends ReplacementSpan {

    private static final int BACKGROUND_COLOR = Color.parseColor("#F5303E");

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return Math.round(paint.measureText(text, start, end) + 2 * padding(paint));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        float padding = padding(paint);
        float width = paint.measureText(text, start, end) + 2 * padding;
        Paint.FontMetrics fm = paint.getFontMetrics();
        RectF rect = new RectF(x, y + fm.ascent, x + width, y + fm.descent);
        int color = paint.getColor();
        paint.setColor(BACKGROUND_COLOR);
        canvas.drawRoundRect(rect, padding, padding, paint);
        paint.setColor(Color.WHITE);
        canvas.drawText(text, start, end, x + padding, y, paint);
        paint.setColor(color);
    }

    /** A quarter of the text size, e.g. 4px for 16px text; also the corner radius. */
    private static float padding(Paint paint) {
        return paint.getTextSize() / 4;
    }
}
