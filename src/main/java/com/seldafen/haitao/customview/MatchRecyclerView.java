/*
 * A RecyclerView measured with an AT_MOST height of a very large limit, so it grows to fit all its
 * items instead of filling or scrolling within the height its parent offers.
 */
package com.seldafen.haitao.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * @className：recyclerview 高充满自身
 **/
public class MatchRecyclerView extends RecyclerView {
    public MatchRecyclerView(Context context) {
        super(context);
    }

    public MatchRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {

        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, since its top two
        // bits hold the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);

        super.onMeasure(widthSpec, expandSpec);
    }
}
