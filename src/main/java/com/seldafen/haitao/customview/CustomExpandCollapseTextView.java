/*
 * Gives CollapsibleTextView's three-line folding a setText entry point.
 */
package com.seldafen.haitao.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * @className：可展开/收起的简介文字（品牌简介）
 * Same folding as CollapsibleTextView, set through setText.
 **/
public class CustomExpandCollapseTextView extends CollapsibleTextView {

    public CustomExpandCollapseTextView(Context context) {
        super(context);
    }

    public CustomExpandCollapseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call folds the text again, because setFullString resets expanded to false.
     */
    public void setText(String text) {
        setFullString(text);
    }
}
