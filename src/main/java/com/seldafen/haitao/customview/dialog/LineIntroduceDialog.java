/*
 * Shows a full-window dialog that hosts a web view loading the help URL given to the constructor,
 * with a progress view fed by the web view's client, and a confirm button that closes it. onCreate
 * sizes the window to the app's configured width and height and must set the layout before
 * initView looks up the views. dismiss detaches and destroys the web view before closing, and an
 * Escape key press is passed on as Back.
 */
package com.seldafen.haitao.customview.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.webview.view.CVWebProgress;
import com.seldafen.haitao.act.webview.x5.WebView99999;
import com.seldafen.haitao.base.AppConfig;

public class LineIntroduceDialog extends Dialog {

    /**
     * Must be an Activity, because initView casts it when setting up the web view's client.
     */
    private Context context;
    private TextView tvSure;
    private WebView99999 webView;
    private CVWebProgress cvWebProgress;
    /**
     * Passed to both setViewClient and loadUrl, so the client and the first load always use the
     * same address.
     */
    private String helpUrl = "";


    public LineIntroduceDialog(Context context, String helpUrl) {
        super(context, R.style.Dialog);
        this.context = context;
        this.helpUrl = helpUrl;
    }

    private void initView() {

        webView = findViewById(R.id.web_view);
        cvWebProgress = findViewById(R.id.web_progress);
        // The cast throws ClassCastException if the dialog was built with a non-Activity context.
        webView.setViewClient((Activity) context, cvWebProgress, helpUrl);
        webView.loadUrl(helpUrl);

        tvSure = findViewById(R.id.tv_sure);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    /**
     * A null web view means onCreate has not run or the dialog was already dismissed, so a second
     * dismiss returns at once and never destroys twice. A dismiss before the first show does
     * nothing at all.
     */
    @Override
    public void dismiss() {
        if (webView == null) {
            return;
        }
        // The web view is removed from its parent before it is destroyed.
        ViewGroup parent = (ViewGroup) webView.getParent();
        if (parent != null) {
            parent.removeView(webView);
        }
        webView.webDestroy();
        // Clearing the field is what makes a later dismiss take the early return.
        webView = null;
        super.dismiss();
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        // Rebuilds Escape as a Back event with the same times, action and repeat count, so the
        // base class handles it like the Back key.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE) {
            KeyEvent ev = new KeyEvent(event.getDownTime(), event.getEventTime(), event.getAction(), KeyEvent.KEYCODE_BACK, event.getRepeatCount());
            return super.dispatchKeyEvent(ev);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.line_introduce_dialog);
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setWindowAnimations(R.style.popumAnimation);//添加动画
        params.height = AppConfig.getHeight();//设置高度
        params.width = AppConfig.getWidth();
        window.setAttributes(params);
        // Touches outside the window do not close it, so the confirm button or Back are the ways
        // out.
        setCanceledOnTouchOutside(false);
        initView();
    }

    @Override
    public void show() {
        super.show();
    }

}
