/*
 * Shows one advertising image for a home module, using only the first item of the module's data.
 * setData starts a Glide load that sizes the image to the full screen width with a height from the
 * image's aspect ratio, and starts playback when the result is a GIF. setData also reads shared
 * preferences to decide whether the ad container starts hidden. The close button hides the
 * container and records both the closure and the module id in shared preferences, which later
 * setData calls consult. Clicking the image logs an event and forwards using the item's forward
 * fields.
 */
package com.seldafen.haitao.tab.home.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.model.MHomeModelEntity;
import com.seldafen.haitao.tab.home.view.adapter.HomeModelBase;
import com.seldafen.haitao.util.STEventIDs;
import com.seldafen.haitao.util.SharedPrefsUtil;

import java.util.List;

/*
*   首页广告
* */
public class Model112Layout extends FrameLayout implements HomeModelBase {
    private ImageView imageView;
    /**
     * Holds the first item of the most recent data set. The image click listener reads it and
     * skips forwarding while it is null.
     */
    private MHomeItemEntity mHomeItemEntity;
    private ImageView ivClose;
    private RelativeLayout rlAd;
    /**
     * Kept so that the close button can record this module's id.
     */
    private MHomeModelEntity mHomeModelEntity;
    public Model112Layout(Context context) {
        super(context);
        init(context);
    }

    private void init(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.home_ad_layout, this, true);
        setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        imageView = findViewById(R.id.iv_ad);
        ivClose = findViewById(R.id.iv_close);
        rlAd = findViewById(R.id.rl_ad);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AppGlobal.getInstance().mobOnEvent(STEventIDs.P001_39);
                if (mHomeItemEntity != null) {
                    SecondForwardHelper.forward(context, mHomeItemEntity.getForwardWeb(), mHomeItemEntity
                            .getForwardUrl(),
                            mHomeItemEntity.getShare());
                }
            }
        });
        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                rlAd.setVisibility(GONE);
                // Only one closed-ad id is stored. Closing a different ad overwrites it, so the
                // earlier ad becomes visible again on its next setData.
                SharedPrefsUtil.putValue("showAd", 1);
                SharedPrefsUtil.putValue("id", mHomeModelEntity.getId());
            }
        });
    }

    @Override
    public void setData(boolean isInHome, int padding, MHomeModelEntity mHomeModelEntity) {
        if (mHomeModelEntity == null || mHomeModelEntity.getData() == null || mHomeModelEntity.getData().isEmpty()) {
            return;
        }

        //首页需要设置下边距
        if (isInHome) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            // A padding of zero or below falls back to 8dp; a positive padding is used as given.
            int defaultMargin = padding <= 0 ? AppConfig.dp2px(8) : padding;
            layoutParams.setMargins(0, 0, 0, defaultMargin);
            setLayoutParams(layoutParams);
        }

        this.mHomeModelEntity = mHomeModelEntity;
        List<MHomeItemEntity> list = mHomeModelEntity.getData();
        if (list != null && list.size() != 0) {
            mHomeItemEntity = list.get(0);
            Glide.with(getContext()).load(mHomeItemEntity.getImageUrl())
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable>
                                glideAnimation) {
                            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();

                            int width = AppConfig.getWidth();
                            layoutParams.width = width;
                            // Example: a screen width of 1080 and a 750x300 drawable give a height
                            // of 1080*300/750 = 432.
                            layoutParams.height = (int) (width * 1.0 * resource.getIntrinsicHeight() / resource
                                    .getIntrinsicWidth());
                            imageView.setImageDrawable(resource);
                            // An animated GIF is started explicitly once it is set into the view.
                            // Other drawables are left as they are.
                            if (resource instanceof GifDrawable){
                                resource.start();
                            }
                        }
                    });
        }
            // The close button's visibility is set in both branches, so a view that is reused for
            // a non-closeable item hides a button shown earlier.
            if (mHomeItemEntity.isCloseable()){
                ivClose.setVisibility(VISIBLE);
            }else{
                ivClose.setVisibility(GONE);
            }

            //如果是可关闭的，再判断是否已经关闭了该广告
        if (mHomeItemEntity.isCloseable()) {
            // The ad is hidden only when it was closed and the stored id equals this module's id.
            // For example, a stored closed id of 5 hides module 5, but module 7 is shown. A
            // non-closeable item is shown whatever was stored.
            if (SharedPrefsUtil.getValue("showAd", 0) == 1) {
                if (SharedPrefsUtil.getValue("id", 0) == mHomeModelEntity.getId()) {
                    rlAd.setVisibility(GONE);
                } else {
                    rlAd.setVisibility(VISIBLE);
                }
            } else {
                rlAd.setVisibility(VISIBLE);
            }
        } else {
            rlAd.setVisibility(VISIBLE);

        }
    }


    public Model112Layout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Model112Layout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
