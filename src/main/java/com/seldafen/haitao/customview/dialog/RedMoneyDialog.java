/*
 * Shows a pop-up image from a ShareModel. Tapping the image closes the dialog and, 500 ms later,
 * shares an order card built from the model together with goods data fetched in the background.
 * The constructor sets the layout, starts the goods request only when info_id is non-null, and
 * then has Glide load the image. When the bitmap arrives, the window is resized to the image.
 * onSuccess stores the goods, and the share reads whatever value is present at tap time.
 */
package com.seldafen.haitao.customview.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.order.model.MOrders;
import com.seldafen.haitao.act.product.model.entity.ShareCardGoods;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel;
import com.seldafen.haitao.thirdhelper.sharesdk.ThirdShareHelper;

// 红包弹窗，点击图片后分享订单卡片
public class RedMoneyDialog extends Dialog implements MOrders.IOrdersListener {

    /**
     * Written by onSuccess for a ShareGoods response and read when the share runs. It stays null
     * if info_id was null or the request has not succeeded before the tap.
     */
    ShareCardGoods shareCardGoods;

    public RedMoneyDialog(final Activity activity, String info_id, int order_id, final ShareModel model) {
        super(activity);

        // The content is set in the constructor so that setData can find the image view before the
        // dialog is shown.
        setContentView(R.layout.dialog_redevenlop);
        setCanceledOnTouchOutside(false);


        // MOrders reports back through this dialog's onSuccess and onFailed.
        if (info_id != null) {
            MOrders mOrders = new MOrders(this);
            mOrders.requestShareGoodsCard(order_id, info_id);
        }

        setData(activity, model);

    }

    private void setData(final Activity activity, final ShareModel model) {
        // With no model, neither the image nor the click-to-share listener is set up.
        if (model == null) {
            return;
        }

        final ImageView dialogIv = (ImageView) findViewById(R.id.dialog_iv);

        // Glide is not called for a missing or destroyed activity. In that case the image stays
        // empty and no click listener is attached.
        if (activity == null || activity.isDestroyed()) {
            return;
        }


        Glide.with(activity).load(model.getPopImage()).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                Window window = getWindow();
                if (window != null) {
                    WindowManager.LayoutParams params = window.getAttributes();

                    // The window takes 85% of the configured width, and its height keeps the
                    // bitmap's aspect ratio. For example, a width of 1080 gives 918, and a 600x800
                    // bitmap then gives 918*1.0*800/600 = 1224. The 1.0 makes the arithmetic
                    // floating point, so the ratio is not cut off by integer division.
                    params.width = (int) (AppConfig.getWidth() * 0.85);
                    params.height = (int) (params.width * 1.0 * resource.getHeight() / resource.getWidth());

                    window.setAttributes(params);
                    window.setWindowAnimations(R.style.dialog_anim);//添加动画
                    window.setBackgroundDrawableResource(android.R.color.transparent);
                    // Touching outside closes the dialog only once the image has loaded.
                    setCanceledOnTouchOutside(true);
                    dialogIv.setImageBitmap(resource);
                }
            }
        });

        dialogIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                final ShareModel cardModel = new ShareModel();
                cardModel.setTitle(model.getTitle());
                cardModel.setSubtitle(model.getSubTitle());
                // The mini image is preferred, and the regular image is used when the mini image
                // is null or empty.
                if (TextUtils.isEmpty(model.getMiniImage())) {
                    cardModel.setImage(model.getImage());
                } else {
                    cardModel.setImage(model.getMiniImage());
                }
                cardModel.setUrl(model.getUrl());
                cardModel.setMiniPath(model.getMiniPath());
                // The share runs 500 ms after dismiss, on the looper of the thread handling the
                // click.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ThirdShareHelper.shareOrderCard(activity, cardModel, 1, shareCardGoods);
                    }
                }, 500);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSuccess(MOrders.OrdersRequestType requestType, Object object) {
        // Other request types, and payloads that are not ShareCardGoods, leave the stored goods
        // unchanged.
        switch (requestType) {
            case ShareGoods:
                if (object instanceof ShareCardGoods) {
                    shareCardGoods = (ShareCardGoods) object;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailed(String contet) {

    }
}
