/*
 * A vertical single-choice list of PopularityBean options. The constructor marks the first option
 * selected, and the adapter draws the selected option in light_blue with its check icon shown. A
 * click moves the selected flag from the old bean to the new one, redraws the list and reports the
 * choice to the CommitListener. The current choice is held in two places, the beans' selected
 * flags and the click listener's lastSelect index, and these must move together.
 */
package com.seldafen.haitao.huodong.search.filter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.tab.category.model.PopularityBean;

import java.util.Arrays;
import java.util.List;

/**
 * 功    能：流行度RecyclerView
 */
public final class PopularView extends RecyclerView {
    static class PopularAdapter extends BaseQuickAdapter<PopularityBean, BaseViewHolder> {

        PopularAdapter() {
            super(R.layout.item_discovery_tab1);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, PopularityBean item) {
            // setGone(id, true) shows the check icon, so it appears only on the selected row.
            helper.setText(R.id.tv_name, item.getDescr())
                  .setTextColor(R.id.tv_name, ContextCompat.getColor(helper.itemView.getContext(),
                          item.isSelected() ? R.color.light_blue : R.color.title_text_color))
                  .setGone(R.id.iv_check, item.isSelected());
        }
    }

    public PopularView(final int tabPosition, Context context, List<PopularityBean> popularItems, final CommitListener listener) {
        super(context);

        // popularItems must not be empty, or get(0) throws IndexOutOfBoundsException. Marking item
        // 0 here matches the listener's starting lastSelect of 0.
        popularItems.get(0).setSelected(true);  // 默认选中第一项
        setBackgroundColor(Color.WHITE);
        final PopularAdapter adapter = new PopularAdapter();
        adapter.setNewData(popularItems);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            // Index of the row currently marked selected. It changes only after both beans have
            // been switched.
            private int lastSelect = 0;

            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Tapping the row that is already selected does nothing, so no duplicate commit is
                // sent.
                if (lastSelect == position) {
                    return;
                }
                final PopularityBean lastBean = adapter.getItem(lastSelect);
                // getItem returns null for a position outside the data, and the click then stops
                // at that point.
                if (lastBean == null) {
                    return;
                }
                lastBean.setSelected(false);
                final PopularityBean thisBean = adapter.getItem(position);
                if (thisBean == null) {
                    return;
                }
                thisBean.setSelected(true);
                // Refreshes the whole list so that both the old row and the new row are redrawn.
                adapter.notifyDataSetChanged();
                lastSelect = position;

                // Commits under the key "orderBy" as [tabPosition, value, descr]. For example,
                // tabPosition 2 gives the first element "2".
                listener.onCommit("orderBy", Arrays.asList(Integer.toString(tabPosition), thisBean.getValue(), thisBean.getDescr()));
            }
        });
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(adapter);
    }
}
