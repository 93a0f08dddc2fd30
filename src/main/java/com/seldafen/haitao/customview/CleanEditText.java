package com.seldafen.haitao.customview;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;

/**
 * @className：搜索输入框，带清除按钮，文字变化后回调
 **/
public class CleanEditText extends ClearEditText {

    public CleanEditText(Context context) {
        super(context);
    }

    public CleanEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CleanEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The watcher hears every change, including the one made by the clear icon, so clearing the
     * field reports an empty text.
     */
    public void addTextChangedWatcher(final OnTextChangedWatcher watcher) {
        addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                watcher.afterTextChanged(s);
            }
        });
    }

    public interface OnTextChangedWatcher {
        void afterTextChanged(Editable s);
    }
}
