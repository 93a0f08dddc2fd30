/*
 * Binds one merchant row per CategoryWebsiteEntity.DataBean: title, subtitle, an optional rebate
 * label, main image, country logo and a row of tag chips built in code. GlobalChildFragment pages
 * and GlobalMarketFragment's search results both use it.
 */
package com.seldafen.haitao.tab.golbalmarket;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.category.model.CategoryWebsiteEntity;
import com.seldafen.haitao.util.Utils;

public class GlobalChildAdapter extends BaseQuickAdapter<CategoryWebsiteEntity.DataBean, BaseViewHolder> {
    public GlobalChildAdapter() {
        super(R.layout.item_website);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CategoryWebsiteEntity.DataBean item) {
        // A null item is skipped without binding anything.
        if (item == null) return;
        helper.setText(R.id.tv_title, Utils.getString(item.getTitle()))
                .setText(R.id.tv_desc, Utils.getString(item.getSubTitle()));
        // setGone takes a visible flag here: false hides the rebate label when its title is empty,
        // true shows it with the text.
        if (Utils.isNull(item.getRebateTitle())) {
            helper.setGone(R.id.tv_discount,false);
        } else {
            helper.setGone(R.id.tv_discount,true);
            helper.setText(R.id.tv_discount, item.getRebateTitle());
        }
        HttpUtil.getImage(Utils.getString(item.getImage()), helper.getView(R.id.iv_img), -1);
        HttpUtil.getImage(Utils.getString(item.getCountryLogo()), helper.getView(R.id.iv_logo),0);
        LinearLayout linearLayout = helper.getView(R.id.ll_tag);
        if (!Utils.isNull(item.getTags())) {
            linearLayout.setVisibility(View.VISIBLE);
            // Rows are recycled, so old tag chips are removed before new ones are added; without
            // this, tags from earlier items would pile up.
            linearLayout.removeAllViews();
            // Each tag becomes an orange-outlined chip: 11sp text in #f48725, 2dp by 1dp padding,
            // and a 9dp right margin separating it from the next chip.
            for (int i = 0; i < item.getTags().size(); i++) {
                TextView textView = new TextView(mContext);
                textView.setBackground(AppConfig.getRoundRimShape(3f, 0xfff48725));
                textView.setGravity(Gravity.CENTER);
                textView.setText(item.getTags().get(i).getTitle());
                textView.setPadding(AppConfig.dp2px(2), AppConfig.dp2px(1), AppConfig.dp2px(2), AppConfig.dp2px(1));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                textView.setTextColor(Color.parseColor("#f48725"));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, AppConfig.dp2px(9), 0);
                textView.setLayoutParams(params);
                linearLayout.addView(textView);
            }
        } else {
            // With no tags the whole row is hidden and takes no space.
            linearLayout.setVisibility(View.GONE);
        }
    }
}
