/*
 * A white vertical container that rebuilds its children from a list of strings, adding one
 * AddOrderChildView per entry in list order.
 */
package com.seldafen.haitao.tab.shopcart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.seldafen.haitao.R;

import java.util.List;

public class AddOrderView extends LinearLayout {

    public AddOrderView(Context context) {
        super(context);
        initViews(context);
    }

    public AddOrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(VERTICAL);
        setBackgroundColor(ContextCompat.getColor(context, R.color.white));
    }

    /**
     * removeAllViews runs first, so each call replaces the rows instead of appending to them. For
     * example, ["a", "b"] gives exactly two rows. An empty list leaves the container empty, and a
     * null list throws NullPointerException in the for-each.
     */
    public void updateData(List<String> list) {
        removeAllViews();
        for (String child : list) {
            AddOrderChildView addOrderChildView = new AddOrderChildView(getContext());
            addOrderChildView.setData(child);
            addView(addOrderChildView);
        }
    }

}
