/*
 * A DividerItemDecoration whose divider is a solid rectangle of configurable size and colour, 1 px
 * and 0xFFEEEEEE by default. The chainable setters store the new value and rebuild the drawable,
 * so setColor and setSize combine in any order. Until one of them or setDrawables() is called, the
 * divider supplied by DividerItemDecoration itself is used.
 */
package com.seldafen.haitao.customview;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

import androidx.recyclerview.widget.DividerItemDecoration;

public class ItemDecoration extends DividerItemDecoration {
    private int size = 1;

    private int color = 0xFFEEEEEE;

    public ItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }

    public ItemDecoration setColor(int color) {
        // The color and size fields are updated by these calls.
        this.color = color;
        return setDrawables(size, color);
    }

    public ItemDecoration setDrawables() {
        return setDrawables(size, color);
    }

    public ItemDecoration setSize(int size) {
        this.size = size;
        return setDrawables(size, color);
    }

    /**
     * Uses a caller's drawable; a later setColor, setSize or setDrawables() replaces it with a
     * rectangle again.
     */
    public ItemDecoration setDrawables(Drawable drawable) {
        setDrawable(drawable);
        return this;
    }

    /**
     * Height and width are both set to size because DividerItemDecoration uses the intrinsic
     * height for vertical lists and the width for horizontal ones. The arguments are used directly
     * and are not stored in the fields.
     */
    public ItemDecoration setDrawables(int size, int color) {
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RectShape());
        shapeDrawable.setIntrinsicHeight(size);//分割线高度
        shapeDrawable.setIntrinsicWidth(size);//分割线宽度
        Paint paint = shapeDrawable.getPaint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        super.setDrawable(shapeDrawable);
        return this;
    }
}
