/*
 * A fixed-width cell showing one image, loaded from the entry's forward image URL or taken from
 * the bundled view_more mipmap when that URL is empty.
 */
package com.seldafen.haitao.act.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.seldafen.haitao.R;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.home.model.MMoreEntity;

public class CVMoreView extends RelativeLayout {
    private ImageView ivMoreView;

    public CVMoreView(Context context) {
        super(context);
        initViews();
    }

    public CVMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews(){
        int padding = AppConfig.dp2px(8);
        setPadding(padding, padding, padding, padding);

        // The 125dp width, MATCH_PARENT height and 8dp padding are set before inflation and stay
        // the same for every entry.
        int width = AppConfig.dp2px(125);
        setLayoutParams(new LayoutParams(width, LayoutParams.MATCH_PARENT));

        LayoutInflater.from(getContext()).inflate(R.layout.home_more_view, this, true);
        ivMoreView = (ImageView) findViewById(R.id.iv_more_view);
    }

    public void setData(MMoreEntity entity) {
        // A null entry leaves the current image unchanged.
        if (entity == null) {
            return;
        }

        if (TextUtils.isEmpty(entity.getForwardImageUrl()) ){
            // An empty URL uses the local resource and makes no network request.
            ivMoreView.setImageResource(R.mipmap.view_more);
        }else {
            // view_more is passed as getImage's third argument, where the other views pass 0.
            HttpUtil.getImage(entity.getForwardImageUrl(), ivMoreView, R.mipmap.view_more);
        }
    }
}
