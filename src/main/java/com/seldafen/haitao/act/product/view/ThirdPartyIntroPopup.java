/*
 * Full-screen dimmed popup that shows a purchase notice for a third-party product. The title is
 * the product's can-buy description or a default string, and the body is its buyHelp text. The
 * constructor builds and styles the whole window, setData can replace either text later, and show
 * places it at the bottom of the given view's window.
 */
package com.seldafen.haitao.act.product.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.product.model.ProductDetailEntity;
import com.seldafen.haitao.customview.CustomTextView;

import java.lang.reflect.Field;

/**
 * 第三方商品说明弹框
 */
public class ThirdPartyIntroPopup extends PopupWindow {

    private View contentView;
    private CustomTextView mTvTitle;
    private CustomTextView mTvIntroduce;

    public ThirdPartyIntroPopup(final Context context, ProductDetailEntity productDetailEntity) {
        super(context);

        // With a null entity the constructor returns before inflating, so no content view is set
        // and both text fields stay null.
        if(productDetailEntity == null) {
            return;
        }

        contentView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.third_party_pop,null);

        mTvTitle = (CustomTextView) contentView.findViewById(R.id.tv_title);
        mTvIntroduce = (CustomTextView) contentView.findViewById(R.id.tv_introduce);

        // Tapping the cancel area or the back image dismisses the popup.
        contentView.findViewById(R.id.view_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThirdPartyIntroPopup.this.dismiss();
            }
        });

        ((ImageView) contentView.findViewById(R.id.img_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThirdPartyIntroPopup.this.dismiss();
            }
        });

        //设置title
        mTvTitle.setText(TextUtils.isEmpty(productDetailEntity.getIsCanBuyingDesc()) ?
                    contentView.getContext().getString(R.string.STR_COMMON_22) : productDetailEntity.getIsCanBuyingDesc());

        // 设置商品介绍
        if(!TextUtils.isEmpty(productDetailEntity.getBuyHelp())) {
            // An empty buyHelp leaves the layout's default introduction text.
            mTvIntroduce.setText(productDetailEntity.getBuyHelp());
        }

        // 设置SelectPopupWindow的View
        this.setContentView(contentView);
        // 设置SelectPopupWindow弹出窗体的宽
        this.setWidth( ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置SelectPopupWindow弹出窗体的高
        this.setHeight( ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置SelectPopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // Passing true asks the window to cover the status bar as well.
        fitPopupWindowOverStatusBar(true);
    }

/**
 * @param needFullScreen true表示要充满屏幕并且覆盖状态栏,false则显示在状态栏之下
 */
public void fitPopupWindowOverStatusBar(boolean needFullScreen) {

    // 利用反射设置mLayoutInScreen变量,仅在API 21到28之间
    int sdkInt = Build.VERSION.SDK_INT;
    // The reflective write is limited to API 21–28; if the field is missing or inaccessible, the
    // stack trace is printed and the default layout stays.
    if (sdkInt >= Build.VERSION_CODES.LOLLIPOP && sdkInt <= Build.VERSION_CODES.P) {
        try {
            Field field = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            field.setAccessible(true);
            field.set(this, needFullScreen);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}

    /**
     * 设置三方品控
     * @param title
     * @param intro
     */
    public void setData(String title, String intro) {
        // Empty arguments keep the current text, so either value can be updated alone.
        if(!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }
        if(!TextUtils.isEmpty(intro)) {
            mTvIntroduce.setText(intro);
        }
    }

    /**
     * The parameter is only the anchor whose window the popup attaches to, and a null anchor shows
     * nothing.
     */
    public void show(View contentView) {
        if(null == contentView) return;
        showAtLocation(contentView, Gravity.BOTTOM,0,0);
    }
}
