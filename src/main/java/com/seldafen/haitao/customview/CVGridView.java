package com.seldafen.haitao.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * @className：GridView 高充满自身，可放在滚动容器内
 **/
public class CVGridView extends GridView {

    public CVGridView(Context context) {
        super(context);
    }

    public CVGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size a MeasureSpec holds lets the grid take the height of all
        // its rows, so it never scrolls by itself.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
