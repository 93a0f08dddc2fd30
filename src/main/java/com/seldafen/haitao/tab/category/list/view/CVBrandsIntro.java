/*
 * Compound view that shows a brand's logo, a name line and an expandable description, filled from
 * either of two data types. The layout is inflated into this view itself, so the three children
 * can be looked up right away, and either setData can be called at any time after construction.
 */
package com.seldafen.haitao.tab.category.list.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.seldafen.haitao.R;
import com.seldafen.haitao.customview.CustomExpandCollapseTextView;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.category.model.DiscoveryBean;
import com.seldafen.haitao.tab.category.model.MBrandDescEntity;

/**
 * 品牌介绍
 */
public class CVBrandsIntro extends RelativeLayout {
    private ImageView cvBrandLogo;
    private CustomTextView tvBrandName;
    private CustomExpandCollapseTextView tvBrandIntro;

    public CVBrandsIntro(Context context) {
        super(context);
        initViews(context);
    }

    public CVBrandsIntro(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        // Attaching to this view (true) makes the inflated layout its children, which the
        // findViewById calls below rely on.
        mInflater.inflate(R.layout.discovery_brand_intro_view, this, true);

        cvBrandLogo = (ImageView) findViewById(R.id.cv_brand_logo);
        tvBrandName = (CustomTextView) findViewById(R.id.tv_brand_name);
        tvBrandIntro = (CustomExpandCollapseTextView) findViewById(R.id.tv_brand_intro);
    }

    public void setData(MBrandDescEntity data) {
        StringBuilder nameDesc = new StringBuilder();

        if (!TextUtils.isEmpty(data.getTitle())) {
            nameDesc.append(data.getTitle());
        }
        if (!TextUtils.isEmpty(data.getSubtitle())) {
            // A tab separates title and subtitle; if the title is empty, the line starts with the
            // tab.
            nameDesc.append("\t");
            nameDesc.append(data.getSubtitle());
        }

        tvBrandName.setCustomText(nameDesc);

        String descr = data.getReservedTitle();
        // Only non-empty text is trimmed; null reaches setText unchanged.
        if (!TextUtils.isEmpty(descr)) {
            descr = descr.trim();
        }

        tvBrandIntro.setText(descr);

        HttpUtil.getImage(data.getPlatformLogo(), cvBrandLogo, 0);

    }

    public void setData(DiscoveryBean.BrandBean data) {
        // A null brand leaves whatever the view already shows.
        if (data == null) return;
        tvBrandName.setCustomText(data.getName());
        tvBrandIntro.setText(data.getDescr());
        HttpUtil.getImage(data.getUrl(), cvBrandLogo, 0);
    }
}
