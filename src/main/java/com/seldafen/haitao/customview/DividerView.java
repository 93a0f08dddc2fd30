/*
 * Draws one dashed line through the centre of the view, horizontal or vertical. Dash length, gap,
 * thickness, colour and orientation come from XML attributes in the constructor, which builds one
 * stroke Paint with a DashPathEffect. onDraw reuses that Paint each frame, and setBgColor changes
 * its colour and asks for a redraw.
 */
package com.seldafen.haitao.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.seldafen.haitao.R;

/**
 * 虚线分割线
 **/
public class DividerView extends View {

    /**
     * Matched against the dv_orientation attribute; onDraw treats any value other than
     * ORIENTATION_HORIZONTAL as vertical.
     */
    public static int ORIENTATION_HORIZONTAL = 0;
    public static int ORIENTATION_VERTICAL = 1;

    private int orientation;

    private Paint mPaint;

    public DividerView(Context context) {
        this(context, null);
    }

    public DividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The numeric defaults are in pixels.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DividerView, 0, 0);
        int dashLength = 0, dashGap = 0, dashThickness = 0, color = 0;
        try {
            // With the defaults the pattern is {5, 5}: 5 px drawn, then 5 px left blank, repeating
            // along the line.
            dashLength = a.getDimensionPixelSize(R.styleable.DividerView_dv_dashLength, 5);
            dashGap = a.getDimensionPixelSize(R.styleable.DividerView_dv_dashGap, 5);
            dashThickness = a.getDimensionPixelSize(R.styleable.DividerView_dv_dashThickness, 3);
            color = a.getColor(R.styleable.DividerView_dv_color, Color.BLACK);
            orientation = a.getInt(R.styleable.DividerView_dv_orientation, ORIENTATION_HORIZONTAL);
        } finally {
            // In the finally block, so the TypedArray is recycled even if reading an attribute
            // throws.
            a.recycle();
        }
        mPaint = new Paint();
        mPaint.setAntiAlias(true); //设置抗锯齿
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.STROKE);  //设置画笔样式为描边
        mPaint.setStrokeWidth(dashThickness);  //设置画笔宽度
        mPaint.setPathEffect(new DashPathEffect(new float[]{dashLength, dashGap}, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (orientation == ORIENTATION_HORIZONTAL) {
            // The line runs along the vertical middle; for a view 40 px high it is drawn at y =
            // 20, and the stroke spreads equally above and below it.
            float y = 0.5f * getHeight();
            float endX = getWidth();
            canvas.drawLine(0, y, endX, y, mPaint);
        } else {
            // Vertical case: centred horizontally and spanning the full height, e.g. x = 10 for a
            // 20 px wide view.
            float x = 0.5f * getWidth();
            float endY = getHeight();
            canvas.drawLine(x, 0, x, endY, mPaint);
        }
    }

    /**
     * Despite the name this sets the dash colour on the Paint, not the view background; invalidate
     * makes onDraw run with the new colour.
     */
    public void setBgColor(@NonNull int color) {
        mPaint.setColor(color);
        invalidate();
    }
}
