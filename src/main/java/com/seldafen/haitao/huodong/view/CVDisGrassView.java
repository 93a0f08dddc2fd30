/*
 * A card that shows one item: an image, a title with the prefix "爱种草 | ", a corner mark, the
 * platform logo and name, and a like count. It has two binders, setCollectionData and setData,
 * which fill the same views from two entity types using the same rules. Each binder also sets a
 * click handler that logs an analytics event chosen by the hosting activity class and then
 * forwards through SecondForwardHelper. The image area is sized in initViews to a square half the
 * screen width less 8dp.
 */
package com.seldafen.haitao.huodong.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.collection.CollectionListEntity;
import com.seldafen.haitao.act.forward.MainActivity;
import com.seldafen.haitao.act.forward.Second99977Activity;
import com.seldafen.haitao.act.forward.Second99982Activity;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.util.STEventIDs;

public class CVDisGrassView extends LinearLayout {

    /**
     * These views are found once in initViews. The binders reuse them, so any value a bind does
     * not overwrite stays from the previous bind.
     */
    private ImageView imgView,ivLogo;
    private CustomTextView tvMark,tvLike,tvPlatformName;
    private LinearLayout layout;
    private TextView tvName;
    public CVDisGrassView(Context context) {
        super(context);
        initViews(context);
    }

    public CVDisGrassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.newdiscovery_grass, this, true);
        imgView = findViewById(R.id.img_grass);
        ivLogo = findViewById(R.id.iv_platform_logo);
        tvMark = findViewById(R.id.tv_mark);
        tvLike = findViewById(R.id.tv_like_num);
        tvPlatformName = findViewById(R.id.tv_platform_name);
        tvName = findViewById(R.id.tv_grass_name);
        layout = findViewById(R.id.layout);
        tvMark.setBackground(AppConfig.getRoundShape(4,0xffffffff));
        // Side length = (screen width − dp2px(8)) / 2, using integer division. For example, 1080
        // px wide with dp2px(8) = 24 gives 528 for both width and height.
        LayoutParams lp = new LayoutParams((AppConfig.getWidth()-AppConfig.dp2px(8))/2,(AppConfig.getWidth()-AppConfig.dp2px(8))/2);
        ((RelativeLayout) findViewById(R.id.layout_img)).setLayoutParams(lp);
    }

    public void setCollectionData(final CollectionListEntity.DataBean data){
        HttpUtil.getImage(data.getImageUrl(), imgView, 0);
        if (!TextUtils.isEmpty(data.getTitle())) {
            // TextUtils.concat returns a CharSequence, which keeps any spans in the title.
            this.tvName.setText(TextUtils.concat("爱种草 | ", data.getTitle()));
            tvName.setVisibility(VISIBLE);
        } else {
            tvName.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(data.getCornerMark())) {
            tvMark.setVisibility(VISIBLE);
            this.tvMark.setText(data.getCornerMark());
        } else {
            tvMark.setVisibility(GONE);
        }

        // Logo and platform name change only for non-empty values. An empty value leaves whatever
        // the view already shows. A missing like count clears the text.
        if (!TextUtils.isEmpty(data.getPlatformLogo())) {
            HttpUtil.getImage(data.getPlatformLogo(), this.ivLogo, 0);
        }
        if (!TextUtils.isEmpty(data.getPlatformName())) {
            tvPlatformName.setText(data.getPlatformName());
        }
        if (data.getUserBehavior()!=null&&!TextUtils.isEmpty(data.getUserBehavior().getCollect())){
            // The collect count is shown as it is. setData puts a space in front of it.
            tvLike.setText(data.getUserBehavior().getCollect());
        } else {
            tvLike.setText("");
        }
        // setOnClickListener replaces the listener from the previous bind, so a click always uses
        // the data bound last.
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();
                // The exact class is compared, so a subclass or a wrapped context matches none of
                // these branches. It logs no event, but the click still forwards.
                if (context.getClass() == MainActivity.class) {
                    AppGlobal.getInstance().mobOnEvent(STEventIDs.P031_04);
                } else if (context.getClass() == Second99982Activity.class) {
                    AppGlobal.getInstance().mobOnEvent(STEventIDs.P032_04);
                } else if (context.getClass() == Second99977Activity.class) {
                    AppGlobal.getInstance().mobOnEvent(STEventIDs.P034_05);
                }
                // The forward runs whether or not an event was logged.
                SecondForwardHelper.forward(context, data.getForwardWeb(), data.getForwardUrl(), data.getShare());
            }
        });
    }

    /**
     * Fills the card from an MHomeItemEntity using the same rules as setCollectionData. The only
     * difference is the space put before the like count.
     */
    public void setData(final MHomeItemEntity item){
        HttpUtil.getImage(item.getImageUrl(), imgView, 0);
        if (!TextUtils.isEmpty(item.getTitle())) {
            this.tvName.setText(TextUtils.concat("爱种草 | ", item.getTitle()));
            tvName.setVisibility(VISIBLE);
        } else {
            tvName.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(item.getCornerMark())) {
            tvMark.setVisibility(VISIBLE);
            this.tvMark.setText(item.getCornerMark());
        } else {
            tvMark.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(item.getPlatformLogo())) {
            HttpUtil.getImage(item.getPlatformLogo(), this.ivLogo, 0);
        }
        if (!TextUtils.isEmpty(item.getPlatformName())) {
            tvPlatformName.setText(item.getPlatformName());
        }
        if (item.getUserBehavior()!=null&&!TextUtils.isEmpty(item.getUserBehavior().getCollect())){
            // Here a single space is put before the count.
            tvLike.setText(TextUtils.concat(" ",item.getUserBehavior().getCollect()));
        } else {
            tvLike.setText("");
        }
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();
                if (context.getClass() == MainActivity.class) {
                    AppGlobal.getInstance().mobOnEvent(STEventIDs.P031_04);
                } else if (context.getClass() == Second99982Activity.class) {
                    AppGlobal.getInstance().mobOnEvent(STEventIDs.P032_04);
                } else if (context.getClass() == Second99977Activity.class) {
                    AppGlobal.getInstance().mobOnEvent(STEventIDs.P034_05);
                }
                SecondForwardHelper.forward(context, item.getForwardWeb(), item.getForwardUrl(), item.getShare());
            }
        });
    }
}
