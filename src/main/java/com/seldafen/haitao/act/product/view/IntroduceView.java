/*
 * Inflates the introduction layout once and passes each text given to updateData into its
 * collapsible text view.
 */
package com.seldafen.haitao.act.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldafen.haitao.R;
import com.seldafen.haitao.customview.CollapsibleTextView;

/**
 * 商品详情的简介，有展开的详情按钮能展开所有的详情文字信息
 *
 */
public class IntroduceView extends LinearLayout {
    private CollapsibleTextView tvProductIntro;
    private TextView tvTitle;

    public IntroduceView(Context context) {
        super(context);
        initViews(context);
    }

    public IntroduceView(Context context, AttributeSet attrs) {
        super(context,attrs);
        initViews(context);
    }

    /**
     * Both constructors end here. The layout is attached to this view, so its ids resolve through
     * findViewById.
     */
    private void initViews(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.product_introduce_view, this, true);
        tvTitle = (TextView)findViewById(R.id.tv_recommend);

        tvProductIntro = (CollapsibleTextView)findViewById(R.id.tv_product_intro);
    }

    public void updateData(String productIntro) {
        // The whole text goes in through setFullString, and how much of it shows while collapsed
        // is left to CollapsibleTextView.
        tvProductIntro.setFullString(productIntro);
    }
}
