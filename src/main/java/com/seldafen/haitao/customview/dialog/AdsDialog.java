/*
 * Shows a full-width, dimmed, centred advertisement image with a close button. setData stores the
 * entry and loads its image through Glide into a target that, once the bitmap arrives, reveals the
 * close button and sets the image. The views that target touches are bound in onCreate through
 * initView, so they must exist by the time the image is ready. Any click dismisses the dialog and
 * records the current time under the entry's cache key, and a tap on the image also forwards to
 * the entry's target.
 */
package com.seldafen.haitao.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.tab.home.model.AdsEntity;
import com.seldafen.haitao.util.SharedPrefsUtil;

public class AdsDialog extends Dialog implements View.OnClickListener {
    private AdsEntity adsEntity;
    private ImageView btnCancel;
    private ImageView ivBg;


    public AdsDialog(Context context) {
        super(context, R.style.CustomUpdateDialog);
    }

    private void initView() {
        btnCancel = (ImageView) findViewById(R.id.btn_cancel);
        ivBg = (ImageView) findViewById(R.id.iv_bg);
        btnCancel.setOnClickListener(this);
        ivBg.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();

    }

    @Override
    public void onClick(View v) {
        dismiss();
        // The time is saved for a tap on either the close button or the image, as a string of
        // epoch milliseconds.
        SharedPrefsUtil.putValue(adsEntity.getCacheKey(), System.currentTimeMillis() + "");
        if (v.getId() == R.id.iv_bg) {
            if(adsEntity!=null) {
                SecondForwardHelper.forward(getContext(), adsEntity.getForwardWeb(), adsEntity.getForwardUrl(), null);

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ads_dialog_layout);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = 0.7f;//窗口遮罩的不透明度取值范围为0.0~1.0，
            window.setWindowAnimations(R.style.popumAnimation);
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.CENTER);
            // FLAG_DIM_BEHIND is what makes the dimAmount above take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setWindowAnimations(R.style.popumAnimation);
        }
        initView();
    }

    public void setData(AdsEntity adsEntity) {
        this.adsEntity = adsEntity;
        // getImage is used when it is non-empty; otherwise getImageUrl is loaded. Both paths load
        // through the application context, so the request is not tied to the dialog, and both
        // cache the original source on disk.
        if (!TextUtils.isEmpty(adsEntity.getImage())) {
            Glide.with(AppGlobal.getInstance().getApplicationContext()).load(adsEntity.getImage()).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    // The close button becomes visible only once a bitmap has arrived.
                    btnCancel.setVisibility(View.VISIBLE);
                    ivBg.setImageBitmap(resource);
                }
            });
        } else {
            Glide.with(AppGlobal.getInstance().getApplicationContext()).load(adsEntity.getImageUrl()).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    btnCancel.setVisibility(View.VISIBLE);
                    ivBg.setImageBitmap(resource);
                }
            });
        }
    }
}
