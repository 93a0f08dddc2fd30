/*
 * Each draw rebuilds a rounded-rectangle path from the current size, clips the canvas to it while
 * the image view draws the picture, then restores the canvas and strokes the same outline with the
 * border paint.
 */
package com.seldafen.haitao.customview.niceview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * @className：圆角图片
 * The image is clipped to a rounded rectangle with 5dp corners, with an optional 1dp border in
 * the stroke colour (none until one is set).
 **/
public class RoundImageView extends AppCompatImageView {

    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private final float radius;
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Radius and stroke width follow density, e.g. 15px and 3px at density 3.
        radius = 5 * context.getResources().getDisplayMetrics().density;
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        strokePaint.setColor(Color.TRANSPARENT);
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clipPath.reset();
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        // Drawing the picture inside save and restore keeps the clip off the border, which is
        // drawn afterwards on top.
        super.onDraw(canvas);
        canvas.restore();
        canvas.drawRoundRect(rect, radius, radius, strokePaint);
    }
}
