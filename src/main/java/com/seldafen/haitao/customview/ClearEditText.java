package com.seldafen.haitao.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.seldafen.haitao.base.AppConfig;

/**
 * @className：带清除按钮的输入框
 * The clear icon shows at the end while the field has focus and holds text; a tap on it empties
 * the field. The icon is the layout's drawableRight/drawableEnd, or a framework icon without one.
 **/
public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener {

    private Drawable clearDrawable;
    private OnFocusChangeListener outFocusListener;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        Drawable[] drawables = getCompoundDrawablesRelative();
        clearDrawable = drawables[2] != null ? drawables[2] : getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel);
            int size = AppConfig.dp2px(18);
            clearDrawable.setBounds(0, 0, size, size);
        } else if (clearDrawable.getBounds().isEmpty()) {
            clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        }
        super.setOnFocusChangeListener(this);
        addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
        updateClearIcon();
    }

    /**
     * Sets the text and puts the cursor at its end; null empties the field.
     */
    public void setCustomText(String text) {
        setText(text == null ? "" : text);
        setSelection(length());
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        // The field listens itself to show or hide the icon, and passes focus changes on.
        outFocusListener = l;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        updateClearIcon();
        if (outFocusListener != null) {
            outFocusListener.onFocusChange(v, hasFocus);
        }
    }

    private void updateClearIcon() {
        // clearDrawable is still null while the super constructor sets the initial text.
        if (clearDrawable == null) {
            return;
        }
        boolean show = hasFocus() && !TextUtils.isEmpty(getText()) && isEnabled();
        Drawable[] drawables = getCompoundDrawablesRelative();
        setCompoundDrawablesRelative(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawablesRelative()[2] != null) {
            // A tap within the icon's width from the end edge clears the text.
            int iconWidth = clearDrawable.getBounds().width();
            boolean rtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            int iconStart = getWidth() - getPaddingRight() - iconWidth;
            if (rtl ? event.getX() <= getPaddingLeft() + iconWidth : event.getX() >= iconStart) {
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
