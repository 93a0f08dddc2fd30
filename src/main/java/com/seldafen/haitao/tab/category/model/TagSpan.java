/*
 * Replacement span that draws its text in a given colour and size inside a rounded outline of the
 * same colour. getSize measures the text with the line's paint and stores the width in size. draw
 * then uses that width for both the outline and the centred text, so getSize must run before draw,
 * as text layout does.
 */
package com.seldafen.haitao.tab.category.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;

public class TagSpan extends ReplacementSpan {

    private int size;
    private int color;
    private int radius;
    private int textSize;

    /**
     * All three values are used as raw pixels: sp goes straight to setTextSize and radiusDp
     * straight to drawRoundRect.
     */
    public TagSpan(int color, int sp, int radiusDp) {
        this.color = color;
        this.textSize = sp;
        this.radius = radiusDp;
    }

    /**
     * 记录文字宽度，用于绘制边框
     */
    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        size = (int) paint.measureText(text, start, end);
        return size;
    }

    @Override
    public void draw(@NonNull Canvas canvas,
                     CharSequence text,
                     int start,
                     int end,
                     float x,
                     int top,
                     int y,
                     int bottom,
                     @NonNull Paint paint) {
        drawTagRect(canvas, x, y, paint);
        canvas.save();
        // Translating by x lets drawTagText centre the text at size / 2 in span-local coordinates.
        canvas.translate(x, 0);
        drawTagText(canvas, text, start, end, y, paint);
        canvas.restore();
    }

    /**
     * 画背景
     */
    private void drawTagRect(Canvas canvas, float start, int bottom, Paint paint) {
        paint.setColor(color); // 画笔颜色
        paint.setAntiAlias(true); // 抗锯齿
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt(); // paint相关字体信息
        float strokeWidth = paint.getStrokeWidth();

        // The outline covers the measured width, shifted right by the stroke width plus half a
        // pixel, and runs vertically from the line font's ascent to its descent around the
        // baseline.
        RectF rect = new RectF(start + strokeWidth + 0.5f, bottom + fontMetricsInt.ascent, start + size + strokeWidth + 0.5f, bottom + fontMetricsInt.descent);
        paint.setStyle(Paint.Style.STROKE); // 设置空心，只画边框
        canvas.drawRoundRect(rect, radius, radius, paint); // 画圆角矩形
    }

    /**
     * 画文字
     */
    private void drawTagText(Canvas canvas, CharSequence text, int start, int end, int bottom, Paint paint) {
        Paint.FontMetricsInt outerMetrics = paint.getFontMetricsInt(); // metrics used for the outline
        // The outer metrics must be read before setTextSize changes the paint, because they
        // describe the font the outline was built from.
        paint.setTextSize(textSize); // 设置文字大小
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color); // 文字颜色
        paint.setAntiAlias(true); // 抗锯齿
        paint.setTextAlign(Paint.Align.CENTER); // 设置文字居中
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt(); // paint相关字体信息
        // For example, outer ascent -40 and descent 10 with new ascent -24 and descent 6 give a
        // baseline of y-6, which puts both middles at y-15.
        int descent = fontMetricsInt.descent;
        // The baseline is placed so the text's vertical middle matches the middle of the outline.
        int baseLineY = bottom + (outerMetrics.ascent + outerMetrics.descent - fontMetricsInt.ascent - descent) / 2;

        canvas.drawText(text.subSequence(start, end).toString(), size / 2, baseLineY, paint);
    }

}
