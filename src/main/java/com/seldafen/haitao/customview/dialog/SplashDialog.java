/*
 * Shows a full-window dialog that asks the user to read the privacy policy and accept its terms
 * before using the product. A link inside the text opens PrivacyWebViewActivity. The cancel and
 * accept buttons both get the single listener passed to the constructor. onCreate sets the layout
 * and window size first, and then initView looks up the views and builds the styled text.
 */
package com.seldafen.haitao.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.webview.PrivacyWebViewActivity;
import com.seldafen.haitao.base.AppConfig;

public class SplashDialog extends Dialog {

    /**
     * Used to start the privacy activity and to resolve the link colors, so it must stay valid
     * while the dialog is shown.
     */
    private Context context;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvCancel;
    private TextView tvSure;
    private View.OnClickListener onClickListener;


    public SplashDialog(Context context, View.OnClickListener onClickListener) {
        super(context, R.style.Dialog);
        this.context = context;
        this.onClickListener = onClickListener;
    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        tvCancel = findViewById(R.id.tv_cancel);
        tvSure = findViewById(R.id.tv_sure);

        // Both buttons send clicks to the caller's listener, which receives the clicked view.
        tvCancel.setOnClickListener(onClickListener);
        tvSure.setOnClickListener(onClickListener);


        //标题
        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append("亲爱的").append("海淘1号").append("用户");
        tvTitle.setText(style);


        //内容和隐私政策链接
        SpannableStringBuilder style1 = new SpannableStringBuilder();
        style1.append("感谢您使用").append("海淘1号");
        style1.append("！我们非常重视您的个人信息和隐私保护，为了更好地保障您的个人权益，在使用我们的产品前，请您认真阅读");
        // pos1 and pos2 mark where the link text starts and ends. For example, if the text before
        // the link is 60 characters long and the link is 6, the spans cover [60, 66).
        int pos1 = style1.length();
        style1.append("《隐私政策》");
        int pos2 = style1.length();
        style1.append("的全部内容。同意并接受全部条款后开始使用我们的产品和服务。");


        //点击链接的事件
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(context, PrivacyWebViewActivity.class);
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(context.getResources().getColor(R.color.dark_blue2));
                ds.setUnderlineText(false);
            }
        };
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge from joining the link.
        style1.setSpan(clickableSpan, pos1, pos2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A color span is also applied over the same range.
        style1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.dark_blue2)), pos1, pos2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        tvContent.setText(style1);

        // The tap highlight is transparent, so the link shows no colored background when pressed.
        tvContent.setHighlightColor(ContextCompat.getColor(context, R.color.transparent)); //设置点击后的颜色为透明
        // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
    }


    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        // Escape is passed on as Back, keeping the original timing, action and repeat count.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE) {
            KeyEvent ev = new KeyEvent(event.getDownTime(), event.getEventTime(), event.getAction(), KeyEvent.KEYCODE_BACK, event.getRepeatCount());
            return super.dispatchKeyEvent(ev);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_dialog);
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setWindowAnimations(R.style.popumAnimation);//添加动画
        params.height = AppConfig.getHeight();//设置高度
        params.width = AppConfig.getWidth();
        window.setAttributes(params);
        // Taps outside the window do not close it.
        setCanceledOnTouchOutside(false);
        initView();
    }

    @Override
    public void show() {
        super.show();
    }

}
