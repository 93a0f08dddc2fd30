/*
 * A CardView with the two standard constructors, so it can be built in code or inflated from a
 * layout.
 */
package com.seldafen.haitao.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

/**
 * @className：卡片容器（圆角、阴影），背景色由代码设置
 **/
public class LCardView extends CardView {

    public LCardView(Context context) {
        super(context);
    }

    public LCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
