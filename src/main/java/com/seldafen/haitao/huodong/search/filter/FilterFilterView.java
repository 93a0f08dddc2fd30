/*
 * Builds a grid of filter options from a list of filter groups. Each group becomes a title entry
 * followed by its values, and selectable values act as single-choice within their group. Reset and
 * commit report gender, price and discount values through the commit listener. All state lives on
 * the FilterEntity objects held by the adapter, and the click handler finds a group's bounds by
 * scanning for type-1 title entries.
 */
package com.seldafen.haitao.huodong.search.filter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.seldafen.haitao.R;
import com.seldafen.haitao.tab.category.list.adapter.FilterAdapter;
import com.seldafen.haitao.tab.category.model.FilterBean;
import com.seldafen.haitao.tab.category.model.FilterEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Title: 筛选结果
 */
public class FilterFilterView extends LinearLayout {

    public FilterFilterView(Context context, final int position, List<FilterBean> filterList, final CommitListener commitListener) {
        super(context);
        inflate(context, R.layout.filter_filter_view, this);
        setOrientation(VERTICAL);

        final List<FilterEntity> entities = new ArrayList<>();
        // Entity types are: 1 is a group title with span 6 and key "", 3 is a "rmbPrices" entry
        // with span 3, and 2 is a selectable option with span 2 for every other key. Index 0 is
        // always the first group's title, so the backward scan in the click handler can stop
        // before it.
        for (FilterBean bean : filterList) {
            entities.add(new FilterEntity(bean.getDescr(), null, "", 1, 6));
            List<FilterBean.ValueBean> valueBeans = bean.getValue();
            if (TextUtils.equals(bean.getKey(), "rmbPrices")) {
                for (FilterBean.ValueBean valueBean : valueBeans) {
                    entities.add(new FilterEntity(valueBean.getDescr(), valueBean.getValue(), bean.getKey(), 3, 3));
                }
            } else {
                for (FilterBean.ValueBean valueBean : valueBeans) {
                    entities.add(new FilterEntity(valueBean.getDescr(), valueBean.getValue(), bean.getKey(), 2, 2));
                }
            }
        }

        RecyclerView recyclerView = findViewById(R.id.recycler);
        FilterAdapter filterAdapter = new FilterAdapter(null);
        recyclerView.setAdapter(filterAdapter);
        filterAdapter.setNewData(entities);

        // Spans are read from the same entities list given to the adapter, so positions match one
        // to one.
        filterAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                return entities.get(position).getSpanSize();
            }
        });

        setItemClick(filterAdapter);
        View.OnClickListener onClickListener = getClickListener(position, filterAdapter, commitListener);
        findViewById(R.id.btn_reset).setOnClickListener(onClickListener);
        findViewById(R.id.btn_commit).setOnClickListener(onClickListener);
    }

    private OnClickListener getClickListener(final int position, final FilterAdapter filterAdapter, final CommitListener commitListener) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_reset: {
                        // Reset clears option selections and price values, leaves titles
                        // untouched, and then reports the position with three nulls.
                        List<FilterEntity> data = filterAdapter.getData();
                        for (FilterEntity entity : data) {
                            if (entity.getItemType() == 2) entity.setSelected(false);
                            else if (entity.getItemType() == 3) entity.setValue("");
                        }
                        filterAdapter.notifyDataSetChanged();
                        commitListener.onCommit("filter", Arrays.asList(Integer.toString(position), null, null, null));
                    }
                    break;
                    case R.id.btn_commit: {
                        List<FilterEntity> entities = filterAdapter.getData();
                        List<String> list = new ArrayList<>();
                        String sex = null;
                        String discountType = null;
                        // Titles carry the key "", which falls to the default branch. Every
                        // "rmbPrices" entity adds its value whether filled or not, so fields
                        // holding "100" and "" join to "100,". For genders and discount types the
                        // last selected entity is used. Example: position 1, gender value "2",
                        // prices "100" and "500", and no discount give ["1", "2", "100,500",
                        // null].
                        for (FilterEntity entity : entities) {
                            switch (entity.getKey()) {
                                case "genders": {
                                    if (entity.isSelected())
                                        sex = entity.getValue();
                                }
                                break;
                                case "rmbPrices": {
                                    list.add(entity.getValue());
                                }
                                break;
                                case "discountTypes": {
                                    if (entity.isSelected()) {
                                        discountType = entity.getValue();
                                    }
                                }
                                break;
                                default:
                            }
                        }
                        commitListener.onCommit("filter", Arrays.asList(Integer.toString(position), sex, TextUtils.join(",", list), discountType));
                    }
                    break;
                    default:
                        break;
                }
            }
        };
    }

    private void setItemClick(final FilterAdapter filterAdapter) {
        filterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FilterEntity entity = filterAdapter.getItem(position);
                // Only selectable options (type 2) react, and titles and price entries ignore
                // taps.
                if (entity == null || entity.getItemType() != 2) return;
                if (entity.isSelected()) {
                    entity.setSelected(false);
                } else {
                    entity.setSelected(true);
                    boolean changed = false;
                    // Selecting an option clears another selected one in its group. The code first
                    // scans up to the group title, and only if nothing was found there does it
                    // scan down to the next title. At most one option per group is ever selected,
                    // so clearing the first one found is enough.
                    for (int temp = position - 1; temp > 0; temp--) {
                        FilterEntity temEntity = filterAdapter.getItem(temp);
                        if (temEntity == null || temEntity.getItemType() == 1) break;
                        if (temEntity.isSelected()) {
                            temEntity.setSelected(false);
                            changed = true;
                            break;
                        }
                    }
                    if (!changed) {
                        int size = filterAdapter.getData().size();
                        for (int temp = position + 1; temp < size; temp++) {
                            FilterEntity temEntity = filterAdapter.getItem(temp);
                            if (temEntity == null || temEntity.getItemType() == 1) break;
                            if (temEntity.isSelected()) {
                                temEntity.setSelected(false);
                                break;
                            }
                        }
                    }
                }
                // A full refresh is used because the position of the cleared option is not kept.
                filterAdapter.notifyDataSetChanged();
            }
        });
    }
}
