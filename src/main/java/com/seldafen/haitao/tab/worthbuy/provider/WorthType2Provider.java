/*
 * Binds a three-product card: a header whose title and subtitle are colored differently within one
 * spanned string, an introduction, and three fixed product slots. Each slot has a title, a shipper
 * name with logo, a discount mark, a price and an image. The five id arrays are parallel, so index
 * i names the views of slot i. Children fill the slots in order, and any leftover slots are
 * blanked because rows are recycled. A tap anywhere on the card forwards to the card's own
 * destination.
 */
package com.seldafen.haitao.tab.worthbuy.provider;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.home.model.MHomeForwardEntity;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.worthbuy.WorthAdapter;

import java.util.List;

//爆款三联卡片
public class WorthType2Provider extends BaseWorthProvider {
    /**
     * All five arrays must keep three entries in the same slot order, because both loops index
     * them with the same i.
     */
    private int[] titles = {R.id.tv_product_title1, R.id.tv_product_title2, R.id.tv_product_title3};
    private int[] names = {R.id.tv_shipper1, R.id.tv_shipper2, R.id.tv_shipper3};
    private int[] marks = {R.id.tv_discount1, R.id.tv_discount2, R.id.tv_discount3};
    private int[] subTitles = {R.id.tv_product_price1, R.id.tv_product_price2, R.id.tv_product_price3};
    private int[] imgs = {R.id.img_1, R.id.img_2, R.id.img_3};

    /**
     * Builds the header text: the title in black followed by a space, then the subtitle in red_71.
     * With title "Shoes" and subtitle "9.9", the text is "Shoes 9.9"; black covers 0 to 5 and red
     * covers 5 to 9, so the space falls inside the red span. An empty title makes the whole
     * subtitle red, and two empty values give an empty builder.
     */
    private SpannableStringBuilder getTitleSpan(MHomeItemEntity item) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String title = null;
        if (!TextUtils.isEmpty(item.getTitle())) {
            title = item.getTitle();
            builder.append(title).append(" ");
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.black)), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(item.getSubtitle())) {
            builder.append(item.getSubtitle());
            if (!TextUtils.isEmpty(title)) {
                builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.red_71)), title.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.red_71)), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    @Override
    public void convert(BaseViewHolder helper, MHomeItemEntity item, int position) {
        // Visibility depends on the trimmed introduction, while the untrimmed text is what gets
        // displayed.
        helper.setText(R.id.hot_goods_title, getTitleSpan(item))
                .setText(R.id.good_desc, item.getIntroduction())
                .setGone(R.id.good_desc, !TextUtils.isEmpty(item.getIntroduction().trim()));

        // The child list must not be null. Slots past its size are cleared.
        List<MHomeItemEntity> list = item.getChildList();
        // the layout holds only three product slots
        for (int i = 0; i < list.size() && i < titles.length; i++) {
            // A missing subtitle shows as empty; otherwise it is prefixed with "¥ ", so "99" reads
            // "¥ 99". The mark uses setVisible, so it keeps its space when empty.
            helper.setText(titles[i], list.get(i).getTitle())
                    .setText(names[i], list.get(i).getPlatformName())
                    .setText(marks[i], list.get(i).getCornerMark())
                    .setVisible(marks[i], !TextUtils.isEmpty(list.get(i).getCornerMark()))
                    .setText(subTitles[i], TextUtils.isEmpty(list.get(i).getSubtitle())?"":"¥ " + list.get(i).getSubtitle());

            HttpUtil.getImage(list.get(i).getImageUrl(), helper.getView(imgs[i]), 0);
            // The platform logo is loaded into the shipper-name TextView, not into an ImageView;
            // the blanking loop below removes that view's compound drawables.
            HttpUtil.getImage(list.get(i).getPlatformLogo(), (TextView) helper.getView(names[i]), 0, true, false, false, false);
        }
        // The loop starts at the child count. With one child, slots 2 and 3 are emptied; with
        // three or more children, the loop does not run.
        for (int i = list.size(); i < titles.length; i++) {
            helper.setText(titles[i], "")
                    .setText(names[i], "")
                    .setText(marks[i], "")
                    .setVisible(marks[i], false)
                    .setText(subTitles[i], "")
                    .setImageDrawable(imgs[i], null);
            ((TextView) helper.getView(names[i])).setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    public void onClick(BaseViewHolder helper, MHomeItemEntity data, int position) {
        // Only the card's forward data is used, so the code does not tell which product slot was
        // tapped.
        MHomeForwardEntity entity = data.getForwardUrl();
        SecondForwardHelper.forward(mContext, data.getForwardWeb(), entity, data.getShare());
    }

    @Override
    public int layout() {
        return R.layout.home_explosive_three_product;
    }

    @Override
    public int viewType() {
        return WorthAdapter.Worth_Type_2;
    }
}
