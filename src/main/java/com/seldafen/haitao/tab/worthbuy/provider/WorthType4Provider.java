/*
 * Binds one article card in the worth-buy list: a two-colored title line, an HTML introduction and
 * up to three thumbnails taken from the item's child list. The adapter picks this provider by
 * viewType and inflates layout, convert fills the row, and onClick logs an analytics event before
 * forwarding with the item's web flag, forward target and share data.
 */
package com.seldafen.haitao.tab.worthbuy.provider;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.worthbuy.WorthAdapter;
import com.seldafen.haitao.util.STEventIDs;

import java.util.List;

/**
 * 值得买-------文章3
 */
public class WorthType4Provider extends BaseWorthProvider {
    /**
     * Image slots in display order; the length of this array caps how many child images convert
     * loads.
     */
    private int[] imgs = {R.id.img_1, R.id.img_2, R.id.img_3};

    /**
     * Builds the title in black and the subtitle in red_71. With title "Sale" and subtitle "50%
     * off" the text is "Sale 50% off": black covers 0–4 and red covers 4–12, so the joining space
     * is red. If both parts are empty, the builder stays empty.
     */
    private SpannableStringBuilder getTitleSpan(MHomeItemEntity model) {
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
        String title = null;
        if (!TextUtils.isEmpty(model.getTitle())) {
            title = model.getTitle();

            spanBuilder.append(title).append(" ");
            spanBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.black)),
                    0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (!TextUtils.isEmpty(model.getSubtitle())) {
            spanBuilder.append(model.getSubtitle());
            if (!TextUtils.isEmpty(title)) {
                spanBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.red_71)),
                        title.length(), spanBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // No title was appended, so the subtitle starts at 0 and the red span covers the
                // whole text.
                spanBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.red_71)),
                        0, spanBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }
        return spanBuilder;
    }

    @Override
    public int viewType() {
        return WorthAdapter.Worth_Type_4;
    }

    @Override
    public int layout() {
        return R.layout.home_explosive_three_article;
    }

    @Override
    public void convert(BaseViewHolder helper, MHomeItemEntity data, int i) {
        helper.setText(R.id.worthTitle, getTitleSpan(data))
                .setText(R.id.content, Html.fromHtml(data.getIntroduction()))
                .setGone(R.id.content, !TextUtils.isEmpty(data.getIntroduction().trim()));
        List<MHomeItemEntity> articles = data.getChildList();
        // only as many images as there are image slots
        int length = Math.min(imgs.length, articles.size());
        for (int m = 0; m < length; m++) {
            HttpUtil.getImage(articles.get(m).getImageUrl(), (ImageView) helper.getView(imgs[m]), 0);
        }
        // Slots without a child are cleared so a recycled row keeps no image from an earlier item.
        // With two children, only img_3 is emptied.
        for (int m = length; m < imgs.length; m++) {
            helper.setImageDrawable(imgs[m], null);
        }
    }

    @Override
    public void onClick(BaseViewHolder helper, MHomeItemEntity data, int position) {
        AppGlobal.getInstance().mobOnEvent(STEventIDs.P003_03);
        SecondForwardHelper.forward(mContext, data.getForwardWeb(), data.getForwardUrl(), data.getShare());
    }

}
