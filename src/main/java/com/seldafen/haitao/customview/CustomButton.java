/*
 * A button whose setCustomText turns null into an empty label. Its constructors pass straight
 * through to AppCompatButton, so layout attributes and styles apply unchanged.
 */
package com.seldafen.haitao.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * @className：项目通用的 Button
 **/
public class CustomButton extends AppCompatButton {

    public CustomButton(Context context) {
        super(context);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the label; null shows an empty label.
     */
    public void setCustomText(CharSequence text) {
        setText(text == null ? "" : text);
    }
}
