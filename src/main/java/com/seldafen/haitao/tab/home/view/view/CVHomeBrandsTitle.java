/*
 * Renders a brand header from a home module. The first item supplies the image, name and subtitle,
 * while the module's more-link is kept as the view's tag. The click listener set up in init reads
 * that tag at click time, so the header always forwards to whichever module was bound last.
 */
package com.seldafen.haitao.tab.home.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.model.MHomeModelEntity;
import com.seldafen.haitao.tab.home.model.MMoreEntity;
import com.seldafen.haitao.util.STEventIDs;

import java.util.List;

public class CVHomeBrandsTitle extends FrameLayout {
    ImageView brandImage;
    CustomTextView brandName;
    TextView subtitle;

    public CVHomeBrandsTitle(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVHomeBrandsTitle(@NonNull Context context) {
        // Delegates to the two-argument constructor with null attributes, so init runs exactly
        // once on either path.
        this(context, null);
    }

    private void init(@NonNull Context context) {
        LayoutInflater.from(context).inflate(R.layout.home_brands_title_view, this, true);
        brandName = findViewById(R.id.tv_brand_name);
        CustomTextView tvMore = findViewById(R.id.tv_more);
        brandImage = findViewById(R.id.brand_image);
        subtitle = findViewById(R.id.msg_count);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MMoreEntity mMoreEntity = (MMoreEntity) v.getTag();
                // Forwards only when a more-link exists, is not flagged defaultInit, and has a
                // non-null forward URL; otherwise the click does nothing.
                if (mMoreEntity != null && !mMoreEntity.defaultInit && mMoreEntity.getForwardUrl() != null) {
                    AppGlobal.getInstance().mobOnEvent(STEventIDs.P001_28);
                    SecondForwardHelper.forward(v.getContext(), mMoreEntity.getForwardWeb(), mMoreEntity.getForwardUrl(), mMoreEntity.getShare());
                }
            }
        });
    }

    public void setData(MHomeModelEntity data) {
        List<MHomeItemEntity> list = data.getData();
        // An empty item list returns before anything is set, leaving the previous image, text and
        // tag in place.
        if (list.isEmpty()) {
            return;
        }
        MHomeItemEntity item = list.get(0);
        MMoreEntity more = data.getMore();
        HttpUtil.getImage(item.getImageUrl(), brandImage, 0);
        brandName.setCustomText(item.getTitle());
        subtitle.setText(item.getSubtitle());
        setTag(more);
    }
}
