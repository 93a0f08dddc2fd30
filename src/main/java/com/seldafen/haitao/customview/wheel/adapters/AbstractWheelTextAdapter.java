package com.seldafen.haitao.customview.wheel.adapters;

import android.content.Context;
import android.graphics.Color;

/**
 * Texts for a wheel picker: getItemsCount items, item i shown as getItemText(i), in the text
 * colour and size (sp) set here.
 */
public abstract class AbstractWheelTextAdapter {

    protected Context context;
    private int textColor = Color.BLACK;
    private int textSize = 16;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    public abstract CharSequence getItemText(int index);

    public abstract int getItemsCount();

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }
}
