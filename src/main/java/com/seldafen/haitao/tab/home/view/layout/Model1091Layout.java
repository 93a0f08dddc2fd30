/*
 * Shows a home-page module as a two-column grid of images, each sized to half the screen width
 * with a height that follows the image's aspect ratio. setData hands the module's item list to the
 * nested adapter. For each bound row, the adapter starts a Glide bitmap load; when the load
 * finishes, it resizes the row's ImageView and sets the bitmap. Tapping an item logs one of eight
 * analytics events chosen by position, then forwards using that item's forward fields. A missing
 * or empty list leaves the grid as it was.
 */
package com.seldafen.haitao.tab.home.view.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.Map;
import java.util.WeakHashMap;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.RecyclerGridLayoutManager;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.model.MHomeModelEntity;
import com.seldafen.haitao.tab.home.view.adapter.HomeModelBase;
import com.seldafen.haitao.util.STEventIDs;

public class Model1091Layout extends LinearLayout implements HomeModelBase {

    private RecyclerView recyclerView;

    private BaseQuickAdapter<MHomeItemEntity, BaseViewHolder> quickAdapter;

    public Model1091Layout(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        setBackgroundColor(ContextCompat.getColor(context, R.color.white));


        quickAdapter = new Model1091Adapter();
        quickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped item is read before the switch so the forward call below uses that
                // entry. Positions 0 to 7 map in order to the eight event IDs. Position 8 or later
                // logs nothing but still forwards.
                MHomeItemEntity itemEntity = (MHomeItemEntity) adapter.getItem(position);
                switch (position) {
                    case 0:
                        AppGlobal.getInstance().mobOnEvent(STEventIDs.P001_50);
                        break;
                    case 1:
                        AppGlobal.getInstance().mobOnEvent(STEventIDs.P001_51);
                        break;
                    case 2:
                        AppGlobal.getInstance().mobOnEvent(STEventIDs.P001_52);
                        break;
                    case 3:
                        AppGlobal.getInstance().mobOnEvent(STEventIDs.P001_53);
                        break;
                    case 4:
                        AppGlobal.getInstance().mobOnEvent(STEventIDs.P001_54);
                        break;
                    case 5:
                        AppGlobal.getInstance().mobOnEvent(STEventIDs.P001_55);
                        break;
                    case 6:
                        AppGlobal.getInstance().mobOnEvent(STEventIDs.P001_56);
                        break;
                    case 7:
                        AppGlobal.getInstance().mobOnEvent(STEventIDs.P001_57);
                        break;
                    default:
                        break;
                }
                SecondForwardHelper.forward(getContext(), itemEntity.getForwardWeb(), itemEntity.getForwardUrl(),
                        itemEntity.getShare());

            }
        });


        recyclerView = new RecyclerView(context);
        // Two spans give rows of two items. Since each image is set to half the screen width, a
        // pair of images fills the full width.
        RecyclerView.LayoutManager layoutManager = new RecyclerGridLayoutManager(context, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(quickAdapter);
        addView(recyclerView);
        // addView has already given the RecyclerView default layout params, so getLayoutParams is
        // non-null only from this point on. That is why the width is set after addView rather than
        // before.
        recyclerView.getLayoutParams().width = AppConfig.getWidth();//设置recyclerView与屏幕一样宽


    }

    @Override
    public void setData(boolean isInHome, int padding, MHomeModelEntity mHomeModelEntity) {
        // Returning early keeps the previous items on screen instead of clearing the grid.
        if (mHomeModelEntity == null || mHomeModelEntity.getData() == null || mHomeModelEntity.getData().isEmpty()) {
            return;
        }
        //需要时设置底部margin
        if (isInHome) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            // A padding of zero or below falls back to 8dp. For example, padding 0 gives an 8dp
            // bottom margin, while padding 20 is used as 20 pixels.
            int defaultMargin = padding <= 0 ? AppConfig.dp2px(8) : padding;
            layoutParams.setMargins(0, 0, 0, defaultMargin);
            setLayoutParams(layoutParams);
        }
        //设置数据
        quickAdapter.setNewData(mHomeModelEntity.getData());

    }

    public Model1091Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }


    static class Model1091Adapter extends BaseQuickAdapter<MHomeItemEntity, BaseViewHolder> {

        // The load most recently started for each holder; older loads for a holder are ignored.
        private final Map<BaseViewHolder, SimpleTarget<Bitmap>> currentTargets = new WeakHashMap<>();

        Model1091Adapter() {
            super(R.layout.home_img_activity_item_view);
        }

        @Override
        protected void convert(@NonNull final BaseViewHolder holder, MHomeItemEntity item) {
            Context context = holder.itemView.getContext();
            //加载图片后按图片比例计算imageView的高度
            SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            if (currentTargets.get(holder) != this) {
                                return;
                            }
                            // The cast relies on the root view of home_img_activity_item_view
                            // being an ImageView.
                            ImageView imageView = (ImageView) holder.itemView;
                            setImage(imageView, bitmap);
                        }
                    };
            currentTargets.put(holder, target);
            // DiskCacheStrategy.SOURCE keeps the downloaded source data on disk, so rebinding the
            // same URL can decode from the cache.
            Glide.with(context).load(item.getImageUrl()).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(target);
        }

        private synchronized void setImage(final ImageView imageView, final Bitmap bitmap) {
            // The size change and the bitmap are applied together in a Runnable queued on the
            // ImageView's message queue, so the view never shows the new bitmap at the old size.
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    // Example: a 1080px screen gives a width of 540. A 600x400 bitmap then gives a
                    // height of 540*400/600 = 360. Multiplying by 1.0 makes the division run in
                    // double arithmetic, so the ratio is not cut to a whole number before scaling.
                    int width = AppConfig.getWidth() / 2;
                    layoutParams.width = width;
                    layoutParams.height = (int) (width * 1.0 * bitmap.getHeight() / bitmap.getWidth());
                    imageView.setImageBitmap(bitmap);
                }
            });
        }

    }


}
