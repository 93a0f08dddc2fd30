/*
 * Shows a full-window dialog telling the user that phone or storage permission was refused with
 * "don't ask again", and asks them to enable it in system settings. The exit and go-to-settings
 * buttons both get the single listener passed to the constructor, so any difference between them
 * rests with that listener and the clicked view. onCreate sets the layout and window size before
 * initView looks up the views.
 */
package com.seldafen.haitao.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.seldafen.haitao.R;
import com.seldafen.haitao.base.AppConfig;

public class PermissionDialog extends Dialog {

    private Context context;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvExit;
    private TextView tvGoSet;
    /**
     * Shared by both buttons. A null value leaves them with no click handling.
     */
    private View.OnClickListener onClickListener;


    public PermissionDialog(Context context, View.OnClickListener onClickListener) {
        super(context, R.style.Dialog);
        this.context = context;
        this.onClickListener = onClickListener;
    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        tvExit = findViewById(R.id.tv_exit);
        tvGoSet = findViewById(R.id.tv_go_set);

        // The same listener is attached to both views, so a click reaches it with the exit or
        // settings view as its argument.
        tvExit.setOnClickListener(onClickListener);
        tvGoSet.setOnClickListener(onClickListener);


        //标题
        SpannableStringBuilder style = new SpannableStringBuilder();
        // The title is three appended pieces with no spans, so it shows as plain text.
        style.append("亲爱的").append("海淘1号").append("用户");
        tvTitle.setText(style);


        //内容
        SpannableStringBuilder style1 = new SpannableStringBuilder();
        // The content is also span-free text, with the settings path written out inside the
        // message.
        style1.append("感谢您使用").append("海淘1号")
                .append(", 您已勾选不再询问电话权限或存储权限，为了更好的服务于您, 请前往设置---> 应用---> 当前应用权限中开启电话和存储权限，以便您正常使用!");
        tvContent.setText(style1);
    }


    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        // Escape is rebuilt as Back with the original timing, action and repeat count, so it goes
        // through the normal Back handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE) {
            KeyEvent ev = new KeyEvent(event.getDownTime(), event.getEventTime(), event.getAction(), KeyEvent.KEYCODE_BACK, event.getRepeatCount());
            return super.dispatchKeyEvent(ev);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_dialog);
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setWindowAnimations(R.style.popumAnimation);//添加动画
        // Height and width both come from the app's configured screen size, so the dialog fills
        // the window.
        params.height = AppConfig.getHeight();//设置高度
        params.width = AppConfig.getWidth();
        window.setAttributes(params);
        // Touches outside are ignored, so the user must use a button or Back.
        setCanceledOnTouchOutside(false);
        initView();
    }

    @Override
    public void show() {
        super.show();
    }

}
