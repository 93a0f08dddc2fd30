/*
 * Shows a transparent-background alert dialog that plays an animated GIF from the app's assets. It
 * cannot be cancelled by touching outside, and the layout and image are set up each time show is
 * called.
 */
package com.seldafen.haitao.customview.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.bumptech.glide.Glide;
import com.seldafen.haitao.R;

public class PublishDialog extends AlertDialog {

    public PublishDialog(@NonNull Context context) {
        // Without an explicit theme, the half-transparent dialog style is used.
        this(context, R.style.DialogHalfTransparentStyle);
    }

    public PublishDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);

        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        if (window != null) {
            // A transparent window background means only the inflated layout is visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void show() {
        super.show();
        // The layout is set after super.show(), so every call to show sets it again and restarts
        // the GIF load.
        setContentView(R.layout.publish_dialog_layout);

        ImageView imageView = findViewById(R.id.iv);
        if (imageView != null) {
            // Glide loads the GIF from the assets folder through a file URI and plays it as an
            // animation in the image view.
            Glide.with(imageView.getContext()).load("file:///android_asset/publish.gif").asGif().into(imageView);
        }
    }

}
