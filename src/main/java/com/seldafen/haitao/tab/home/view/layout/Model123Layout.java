/*
 * Shows a home-page section as a three-column grid of images with rounded corners, loaded with
 * Glide. setData sets the margin and optional background colour, then swaps the adapter's list.
 * The adapter loads each image as a bitmap through a center-crop and a corner-rounding transform.
 * It then resizes the cell's ImageView to the bitmap's aspect ratio once the view has a measured
 * width. Item clicks log an event that depends on the position and forward to the item's target.
 */
package com.seldafen.haitao.tab.home.view.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.RecyclerGridLayoutManager;
import com.seldafen.haitao.tab.home.model.MExtraEntity;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.model.MHomeModelEntity;
import com.seldafen.haitao.tab.home.view.adapter.HomeModelBase;
import com.seldafen.haitao.util.STEventIDs;

import java.util.List;

public class Model123Layout extends LinearLayout implements HomeModelBase {
    private RecyclerView recyclerView;
    private BaseQuickAdapter<MHomeItemEntity, BaseViewHolder> quickAdapter;

    public Model123Layout(Context context) {
        super(context);
        initViews(context);
    }


    public Model123Layout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(VERTICAL);
        quickAdapter = new Model123Adapter();
        quickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MHomeItemEntity item = quickAdapter.getItem(position);
                if (item != null) {
                    // Position 0 logs P001_100 and every other position logs P001_101; both then
                    // forward in the same way.
                    if (position == 0) {
                        //左侧
                        AppGlobal.getInstance().mobOnEvent(STEventIDs.P001_100);
                    } else {
                        AppGlobal.getInstance().mobOnEvent(STEventIDs.P001_101);
                    }
                    SecondForwardHelper.forward(view.getContext(),
                            item.getForwardWeb(), item.getForwardUrl(), item.getShare());
                }
            }
        });
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new RecyclerGridLayoutManager(context, 3));
        recyclerView.setAdapter(quickAdapter);
        // The view must be added first: addView gives the RecyclerView generated layout params,
        // which the width assignment below needs. Before that call getLayoutParams would return
        // null.
        addView(recyclerView);
        recyclerView.setPadding(AppConfig.dp2px(6), AppConfig.dp2px(8), AppConfig.dp2px(6), AppConfig.dp2px(8));
        recyclerView.getLayoutParams().width = AppConfig.getWidth();

    }

    @Override
    public void setData(boolean resetLayoutParams, int bottomMargin, MHomeModelEntity entity) {
        // Unlike the other sections, this one returns before touching layout params when the item
        // list is null or empty.
        if (entity == null || entity.getData() == null || entity.getData().isEmpty()) {
            return;
        }
        List<MHomeItemEntity> list = entity.getData();
        if (resetLayoutParams) {
            // These params are built as FrameLayout.LayoutParams for whatever container holds this
            // view; the bottom margin uses the same rule as elsewhere, 0 or less giving 8dp.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, bottomMargin > 0 ? bottomMargin : AppConfig.dp2px(8));
            setLayoutParams(layoutParams);
        }

        MExtraEntity extra = entity.getExtra();
        if (extra != null) {
            String backColor = extra.getBackColor();
            // The colour arrives without a leading '#', for example "FF5500", which becomes
            // "#FF5500". A value that Color.parseColor cannot read throws
            // IllegalArgumentException. With no extra or an empty colour, the previous background
            // stays.
            if (!TextUtils.isEmpty(backColor)) {
                recyclerView.setBackgroundColor(Color.parseColor("#".concat(backColor)));
            }
        }

        quickAdapter.setNewData(list);

    }

    /**
     * Each cell inflates item_home_img, whose root view convert casts to ImageView.
     */
    static class Model123Adapter extends BaseQuickAdapter<MHomeItemEntity, BaseViewHolder> {
        public Model123Adapter() {
            super(com.seldafen.haitao.R.layout.item_home_img);

        }

        /**
         * Posting defers the sizing until the view has been laid out, so getMeasuredWidth returns
         * a real width. The height keeps the bitmap's ratio: a 360px-wide cell with a 600x400
         * bitmap gets height 360*400/600 = 240.
         */
        private synchronized void setImage(final ImageView imageView, final Bitmap bitmap) {
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    int w = layoutParams.width = imageView.getMeasuredWidth();
                    layoutParams.height = (int) (w * 1.0d * bitmap.getHeight() / bitmap.getWidth());
                    imageView.setImageBitmap(bitmap);
                }
            });
        }

        @Override
        protected void convert(@NonNull final BaseViewHolder helper, MHomeItemEntity item) {
            // Loads through the application context rather than the cell's context, and caches the
            // source image on disk. The two transforms run in order: center-crop first, then
            // corner rounding.
            Glide.with(AppGlobal.getAppContext())
                    .load(item.getImageUrl())
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .transform(
                            new CenterCrop(helper.itemView.getContext()),
                            new BitmapTransformation(AppGlobal.getAppContext()) {
                                @Override
                                protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
                                    int round = AppConfig.dp2px(5);
                                    // The output has the same size as the cropped input, so only
                                    // the corners change.
                                    Bitmap output = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(),
                                            Bitmap.Config.ARGB_8888);
                                    Canvas canvas = new Canvas(output);

                                    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                                    final RectF rectF = new RectF(0, 0, toTransform.getWidth(), toTransform.getHeight());


                                    // First an opaque 5dp rounded rectangle is drawn. SRC_IN then
                                    // keeps the bitmap's pixels only where that rectangle was
                                    // painted, which leaves the corners transparent.
                                    canvas.drawRoundRect(rectF, round, round, paint);

                                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                                    canvas.drawBitmap(toTransform, 0, 0, paint);

                                    return output;
                                }

                                @Override
                                public String getId() {
                                    // Glide uses this id as part of the transform's cache key.
                                    return "image";
                                }
                            }
                    )
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // The bitmap is not set directly; setImage first resizes the view to
                            // the bitmap's ratio.
                            setImage((ImageView) helper.itemView, resource);
                        }

                    });
        }
    }
}
