/*
 * A tappable row in the add-order list. It inflates add_order_item_view into itself and becomes a
 * white vertical LinearLayout, keeping references to three text views from that layout. A tap on
 * the right-hand text shows a fixed short toast, and a tap on the description shows the
 * description's own text. AddOrderView builds one of these per string and calls setData on each.
 */
package com.seldafen.haitao.tab.shopcart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.seldafen.haitao.R;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.CustomToast;

public class AddOrderChildView extends LinearLayout implements View.OnClickListener {
    private CustomTextView tvType, tvDesc;
    private TextView tvRight;

    public AddOrderChildView(Context context) {
        super(context);
        initViews(context);
    }

    public AddOrderChildView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Both constructors call this, so each instance inflates the layout once. With attachToRoot
     * set to true, the layout's children are added directly under this LinearLayout, which is why
     * findViewById on this view finds tv_type, tv_desc and tv_right.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.add_order_item_view, this, true);
        setOrientation(VERTICAL);
        setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        tvType = findViewById(R.id.tv_type);
        tvDesc = findViewById(R.id.tv_desc);
        tvRight = findViewById(R.id.tv_right);
        tvRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only tv_right is registered with this listener; any other id matches no case and does
        // nothing.
        switch (v.getId()) {
            case R.id.tv_right:

                CustomToast.toastShort("点击了");
                break;
        }
    }

    /**
     * Sets the description and replaces its click listener with one that toasts the same string. A
     * second call replaces both, so after setData("a") then setData("b") a tap toasts "b".
     */
    public void setData(String text) {
        tvDesc.setText(text);
        tvDesc.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomToast.toastShort(text);
            }
        });
    }
}
