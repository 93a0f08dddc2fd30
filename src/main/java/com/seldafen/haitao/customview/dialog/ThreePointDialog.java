/*
 * Shows a loading dialog with a three-dot bouncing animation. onCreate makes the window
 * full-width, wrap-content, centered and without dimming. Each show creates and starts a new
 * ThreeBounce drawable in the image view, and dismiss stops the most recent one.
 */
package com.seldafen.haitao.customview.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.seldafen.haitao.R;
import com.seldafen.haitao.customview.loading.ThreeBounce;

public class ThreePointDialog extends AlertDialog {

    /**
     * Replaced on every show, so dismiss stops only the drawable from the latest show.
     */
    ThreeBounce bounceLoader;
    private Context context;

    public ThreePointDialog(@NonNull Context context) {
        this(context, R.style.DialogStyle);
    }

    public ThreePointDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void dismiss() {
        // The animation is stopped after the window closes. The null check covers a dismiss before
        // any show.
        super.dismiss();
        if (bounceLoader != null) {
            bounceLoader.stop();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_layout);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);

            window.setGravity(Gravity.CENTER);
            // Clearing the dim flag leaves the content behind the dialog at full brightness.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    @Override
    public void show() {
        super.show();
        // This lookup comes after super.show() because the first show runs onCreate, which sets
        // the layout that holds the image view.
        ImageView imageView = findViewById(R.id.iv);
        bounceLoader = new ThreeBounce();
        // The drawable's color is set before it is attached and started.
        bounceLoader.setColor(Color.parseColor("#27c3dc"));
        imageView.setImageDrawable(bounceLoader);
        bounceLoader.start();
    }

}
