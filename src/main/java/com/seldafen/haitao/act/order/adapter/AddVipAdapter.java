/*
 * Lists add-VIP options. Each row shows a title, and a description expands or collapses when the
 * title is tapped. The open or closed state lives in lDropDown, one flag per row, all set to false
 * in the constructor. A tap flips that row's flag and redraws the whole list, so the arrow icon
 * and the description's visibility follow the flag.
 */
package com.seldafen.haitao.act.order.adapter;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;

import java.util.ArrayList;
import java.util.List;

public class AddVipAdapter extends BaseQuickAdapter<Pair<String, SpannableStringBuilder>, BaseViewHolder> {

    /**
     * Indexed by row position. It needs an entry for every position that convert binds.
     */
    public ArrayList<Boolean> lDropDown = new ArrayList<>();

    public AddVipAdapter(int layoutResId, @Nullable List<Pair<String, SpannableStringBuilder>> data) {
        super(R.layout.item_add_vip_popup, data);
        // With a null list, lDropDown stays empty.
        if (data == null) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            lDropDown.add(false);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, Pair<String, SpannableStringBuilder> item) {
        TextView tvName = helper.getView(R.id.tv_name);
        if (null != item) {
            // Pair.second, the styled text, goes into the name, and Pair.first into the
            // description.
            helper.setText(R.id.tv_name, item.second);
            helper.setText(R.id.tv_desc, item.first);
        }

        if (lDropDown.get(helper.getAdapterPosition())) {
            helper.getView(R.id.tv_desc).setVisibility(View.VISIBLE);
            tvName.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_add_vip_yes, 0, R.mipmap.icon_arrow_down, 0);

        } else {
            helper.getView(R.id.tv_desc).setVisibility(View.GONE);
            tvName.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_add_vip_yes, 0, R.mipmap.icon_arrow_right, 0);
        }

        // The position is captured at bind time and toggled on click. For example, tapping row 2
        // turns its flag from false to true, and the redraw shows the description with a down
        // arrow.
        final int layoutPosition = helper.getLayoutPosition();
        helper.getView(R.id.tv_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean bDropDown = lDropDown.get(layoutPosition);
                lDropDown.set(layoutPosition, !bDropDown);
                notifyDataSetChanged();
            }
        });
    }
}
