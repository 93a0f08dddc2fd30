/*
 * Image view that takes its height from the drawable's aspect ratio across the given width and
 * caps tall images at a maximum height. It falls back to normal measuring when the scaled height
 * is below the minimum or there is no drawable.
 */
package com.seldafen.haitao.tab.category.list.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class ResizableImageView extends AppCompatImageView {

    private float maxHeight = 400;

    private float minHeight = 360;

    public ResizableImageView(Context context) {
        this(context, null);
    }

    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // The limits become 200dp and 180dp in pixels, replacing the field defaults; at density 2
        // they are 400 and 360.
        maxHeight = 200 * density;
        minHeight = 180 * density;
        setMinimumHeight((int)minHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = this.getDrawable();
        if (d != null) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            double rate = d.getIntrinsicHeight() * 1.0 / d.getIntrinsicWidth();
            int height = (int) Math.ceil(width * d.getIntrinsicHeight() * 1.0 / d.getIntrinsicWidth());
            if (height < minHeight) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else if (height > maxHeight) {
                width = (int) (maxHeight / rate);
                height = (int) maxHeight;
                setMeasuredDimension(width, height);
            } else {
                setMeasuredDimension(width, height);
            }
        } else super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
