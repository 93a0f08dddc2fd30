/*
 * Binds a worth-buy row with a top banner image and up to three product slots, each showing a
 * title, platform name and logo, corner mark, price and image. convert stores each clickable
 * view's forward web flag, forward target and share data as view tags and registers the provider
 * as its click listener. onClick reads those tags back, logs the event ID given at construction
 * and forwards. The tag keys written in convert must match the ones onClick reads.
 */
package com.seldafen.haitao.tab.worthbuy.provider;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.home.model.MHomeForwardEntity;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.worthbuy.WorthAdapter;
import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel;
import com.seldafen.haitao.util.STEventIDs;

import java.util.List;

/**
 * 值得买
 */
public class WorthType6Provider extends BaseWorthProvider {
    /**
     * These are parallel view-ID arrays: index m of each one names the views of product slot m, so
     * all of them must keep the same length and order.
     */
    private int[] titles = {R.id.tv_product_title1, R.id.tv_product_title2, R.id.tv_product_title3};
    private int[] names = {R.id.tv_shipper1, R.id.tv_shipper2, R.id.tv_shipper3};
    private int[] marks = {R.id.tv_discount1, R.id.tv_discount2, R.id.tv_discount3};
    private int[] subTitles = {R.id.tv_product_price1, R.id.tv_product_price2, R.id.tv_product_price3};
    private int[] layouts = {R.id.layout_1, R.id.layout_2, R.id.layout_3};
    private int[] imgs = {R.id.img_1, R.id.img_2, R.id.img_3};
    /**
     * Analytics event logged on every click in this row, supplied by whoever creates the provider.
     */
    private STEventIDs clickEventId;

    public WorthType6Provider(STEventIDs clickEventId) {
        this.clickEventId = clickEventId;
    }

    @Override
    public int viewType() {
        return WorthAdapter.Worth_Type_6;
    }

    @Override
    public int layout() {
        return R.layout.item_worth_choice2;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        AppGlobal.getInstance().mobOnEvent(clickEventId);
        // The tag values were written in convert, and these casts match the types stored there.
        SecondForwardHelper.forward(mContext, (String) v.getTag(R.id.forwardWeb),
                (MHomeForwardEntity) v.getTag(R.id.forwardUrl), (ShareModel) v.getTag(R.id.forwardShare));
    }

    @Override
    public void convert(BaseViewHolder helper, MHomeItemEntity data, int i) {
        ImageView iv = helper.getView(R.id.iv_top);
        HttpUtil.getImage(data.getSubImageUrl(), iv, 0);
        iv.setTag(R.id.forwardWeb, data.getForwardWeb());
        iv.setTag(R.id.forwardUrl, data.getForwardUrl());
        iv.setTag(R.id.forwardShare, data.getShare());
        iv.setOnClickListener(this);

        List<MHomeItemEntity> products = data.getChildList();
        // only as many products as there are item slots
        int length = Math.min(titles.length, products.size());
        for (int m = 0; m < length; m++) {
            MHomeItemEntity item = products.get(m);
            helper.setText(titles[m], item.getTitle())
                    .setText(names[m], item.getPlatformName())
                    .setText(marks[m], item.getCornerMark())
                    .setVisible(marks[m], !TextUtils.isEmpty(item.getCornerMark()))
                    .setText(subTitles[m], TextUtils.isEmpty(item.getSubtitle()) ? "" : "¥ " + item.getSubtitle());
            HttpUtil.getImage(item.getImageUrl(), (ImageView) helper.getView(imgs[m]), 0);
            HttpUtil.getImage(item.getPlatformLogo(), (TextView) helper.getView(names[m]), 0, true, false, false, false);

            View v = helper.getView(layouts[m]);
            v.setTag(R.id.forwardWeb, item.getForwardWeb());
            v.setTag(R.id.forwardUrl, item.getForwardUrl());
            v.setTag(R.id.forwardShare, item.getShare());
            v.setOnClickListener(this);
            // Visibility is restored because a recycled row may have had this slot hidden by the
            // loop below.
            v.setVisibility(View.VISIBLE);
        }
        // Unused slots are set invisible. With one product, layout_2 and layout_3 are hidden.
        for (int m = length; m < titles.length; m++) {
            helper.setVisible(layouts[m], false);
        }
    }

}
