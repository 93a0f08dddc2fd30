/*
 * A sectioned list adapter for browsing history, with date header rows and product rows. It holds
 * two flags the presenter sets: edit, which shows each row's check icon, and selectAll, which can
 * set every section's selection at once. Both setters can rebind the whole list with
 * notifyDataSetChanged.
 */
package com.seldafen.haitao.tab.mine.footprint;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.util.Utils;

import java.util.List;

public class FootprintAdapter extends BaseSectionQuickAdapter<FootprintSection,
        BaseViewHolder> {

    /**
     * A Boolean so it can be null; a null value is stored but never copied to the items.
     */
    private Boolean selectAll;
    private boolean edit;

    public FootprintAdapter() {
        super(R.layout.item_footprint, R.layout.item_footprint_title, null);
    }

    @Override
    protected void convert(
            BaseViewHolder helper, FootprintSection item) {
        // A row with no product is hidden instead of bound.
        if (item.t == null) {
            helper.itemView.setVisibility(View.GONE);
            return;
        }
        HttpUtil.getImage(item.t.getImageUrl(), helper.getView(R.id
                .iv_img), 0);
        HttpUtil.getImage(item.t.getPlatformLogo(), helper.getView(R.id
                .iv_logo), 0);
        helper.setText(R.id.tv_country, item.t.getPlatformName())
                .setText(R.id.tv_title, item.t.getTitle())
                .setText(R.id.tv_price, "¥ " + item.t.getRmbPrice())
                .setImageResource(R.id.iv_item, item.isSelect() ? R.mipmap
                        .elected : R.mipmap
                        .no_elected)
                .setGone(R.id.iv_item, edit);
        TextView tvTag = (TextView) helper.getView(R.id.tv_tag);
        tvTag.setText(item.t.getPromotion().getTitle());
        tvTag.setBackground(Utils.getShapeDrawable(AppConfig.dp2px(3.0F), 0xFFFF7171));
        tvTag.setVisibility(TextUtils.isEmpty(item.t.getPromotion().getTitle())
                ? View.GONE
                : View.VISIBLE);
        TextView tvLoss = (TextView) helper.getView(R.id.tv_lose);
        tvLoss.setBackground(AppConfig.getCircleShape(0x50000000));
        // Status 1 shows the dimmed circular overlay; any other status hides it.
        tvLoss.setVisibility(item.t.getStatus() == 1 ? View.VISIBLE : View
                .GONE);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, FootprintSection item) {
        helper.setText(R.id.tv_date, item.header);
    }

    public Boolean getSelectAll() {
        return selectAll;
    }

    public void setSelectAll(Boolean selectAll, boolean notify) {
        this.selectAll = selectAll;
        // With notify false, or a null value, only the field changes and rows keep their own
        // selection.
        if (selectAll == null || !notify) {
            return;
        }
        List<FootprintSection> list = getData();
        // Headers are in getData too, so they also receive setSelect.
        for (FootprintSection section : list) {
            section.setSelect(selectAll);
        }
        notifyDataSetChanged();
    }

    public boolean isEdit() {
        return edit;
    }

    /**
     * Rebinds every row so each check icon appears or disappears at once.
     */
    public void setEdit(boolean edit) {
        this.edit = edit;
        notifyDataSetChanged();
    }
}
