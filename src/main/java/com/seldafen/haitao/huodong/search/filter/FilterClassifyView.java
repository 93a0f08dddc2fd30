/*
 * Builds a two-level category picker. One radio button per top-level sort entry switches a
 * sectioned list of that entry's children and grandchildren. Tapping a row toggles it, and a "全部"
 * row is kept in step with its group. Reset and commit report the choice through the commit
 * listener. Selections live on the SortSection objects in sectionList, so choices made under one
 * tab persist while another tab is shown, and all of them are read on commit. The position
 * argument is only echoed back as the first element of every committed list.
 */
package com.seldafen.haitao.huodong.search.filter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.seldafen.haitao.R;
import com.seldafen.haitao.tab.category.list.adapter.CategoryAdapter;
import com.seldafen.haitao.tab.category.model.Classification;
import com.seldafen.haitao.tab.category.model.SortSection;
import com.seldafen.haitao.tab.category.model.SortSectionBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FilterClassifyView extends LinearLayout {
    public FilterClassifyView(Context context, final int position, List<Classification.SortBean> sortList, final CommitListener commitListener) {
        super(context);
        inflate(context, R.layout.filter_classify, this);
        setOrientation(VERTICAL);

        RadioGroup radioGroup = findViewById(R.id.radio_group);
        RecyclerView recyclerView = findViewById(R.id.recycler);
        final CategoryAdapter categoryAdapter = new CategoryAdapter();
        recyclerView.setAdapter(categoryAdapter);
        final List<List<SortSection>> sectionList = new ArrayList<>();
        //是否需要添加按钮

        final boolean shouldAddRadioButton = radioGroup.getChildCount() == 0;

        for (int i = 0; i < sortList.size(); ++i) {

            if (shouldAddRadioButton) {
                //添加按钮
                RadioButton radioButton = (RadioButton) LayoutInflater.from(context).inflate(R.layout.tab_radio_button, radioGroup, false);
                // The button id equals its index i, which lets the checked-change listener use
                // checkedId directly as an index into sectionList.
                radioButton.setId(i);
                radioButton.setText(sortList.get(i).getData().getTitle());
                radioGroup.addView(radioButton);
            }

            // One flat list per top-level entry. Each child adds a title row, and only when it has
            // grandchildren does it add a "全部" row tagged with back attribute id "00" followed by
            // one row per grandchild.
            List<SortSection> sectionData = new ArrayList<>();

            //将Section数据，依次添加进去
            List<Classification.SortBean.ChildrenBeanX> children = sortList.get(i).getChildren();
            if (children != null) {
                for (Classification.SortBean.ChildrenBeanX childX : children) {
                    SortSection secondHeader = new SortSection(false, childX.getData().getTitle());
                    sectionData.add(secondHeader);
                    List<Classification.SortBean.ChildrenBeanX.ChildrenBean> grandchildren = childX.getChildren();
                    if (grandchildren != null && grandchildren.size() > 0) {
                        SortSection allRow = new SortSection(true, new SortSectionBean().setBackAttributeIds("00").setTitle("全部"));
                        sectionData.add(allRow);
                        for (Classification.SortBean.ChildrenBeanX.ChildrenBean childrenBean : grandchildren) {
                            SortSection item = new SortSection(true, childrenBean.getData());
                            sectionData.add(item);
                        }
                    }
                }
            }
            sectionList.add(sectionData);
        }

        // sortList must be non-empty, because the first button and sectionList.get(0) are read
        // without a check. The default button is checked before the listener is attached, so the
        // first page is loaded explicitly below rather than through the listener.
        final RadioButton defaultButton = (RadioButton) radioGroup.getChildAt(0);
        if (!defaultButton.isChecked()) defaultButton.setChecked(true);
        setItemClick(categoryAdapter);
        categoryAdapter.setNewData(sectionList.get(0));

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                categoryAdapter.setNewData(sectionList.get(checkedId));
            }
        });

        View.OnClickListener onClickListener = getClickListener(position, sectionList, categoryAdapter, commitListener);
        findViewById(R.id.btn_reset).setOnClickListener(onClickListener);
        findViewById(R.id.btn_commit).setOnClickListener(onClickListener);
    }

    /**
     * Reset and commit share this listener and branch on the view id.
     */
    private OnClickListener getClickListener(final int position, final List<List<SortSection>> sectionList, final CategoryAdapter listAdapter, final CommitListener commitListener) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_reset: {
                        //重置所有数据
                        // Reset clears selections in every tab, not only the visible one.
                        for (List<SortSection> sortSections : sectionList) {
                            for (SortSection section : sortSections) {
                                if (!section.isHeader) {
                                    section.t.setSelected(false);
                                }
                            }
                        }
                        listAdapter.notifyDataSetChanged();
                        // After clearing, the position is reported with a null second element.
                        commitListener.onCommit("categoryIds", Arrays.asList(Integer.toString(position),null));
                    }
                    break;
                    case R.id.btn_commit: {
                        //解析数据
                        List<String> list = new ArrayList<>();
                        // Collects ids from every tab, not just the visible one. "全部" rows and
                        // rows with an empty back attribute id are skipped, so only grandchild
                        // rows with real data contribute. Example: ids 12 and 15 under tab 0 and
                        // 40 under tab 1, with position 2, yield ["2", "12,15,40"]. With nothing
                        // selected, the second element is "".
                        for (List<SortSection> sortSections : sectionList) {
                            for (SortSection section : sortSections) {
                                if (!section.isHeader && section.t.isSelected()) {
                                    //筛除全部数据
                                    if (TextUtils.equals("00", section.t.getBackAttributeIds())) continue;
                                    if (TextUtils.isEmpty(section.t.getBackAttributeIds())) continue;
                                    list.add(Integer.toString(section.t.getId()));
                                }
                            }
                        }
                        commitListener.onCommit("categoryIds", Arrays.asList(Integer.toString(position), TextUtils.join(",", list)));
                    }
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Toggles the tapped row and then keeps its group's "全部" row consistent. Tapping "全部" copies
     * its new state onto every row below it up to the next header. Tapping an ordinary row works
     * out again whether "全部" should be selected.
     */
    private void setItemClick(final CategoryAdapter categoryAdapter) {
        categoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SortSection item = categoryAdapter.getItem(position);
                // Rows whose clickable flag is false ignore taps.
                if (item == null || !item.clickable) return;
                item.t.setSelected(!item.t.isSelected());
                final int size = categoryAdapter.getData().size();

                if (TextUtils.equals("00", item.t.getBackAttributeIds())) {
                    //需要反向修改
                    boolean selected = item.t.isSelected();
                    int addPosition;
                    // Example: "全部" at 3, rows at 4 and 5, and a header at 6. The loop stops at 6,
                    // so rows 3 to 5 (a count of 3) are refreshed.
                    for (addPosition = position + 1; addPosition < size; addPosition++) {
                        SortSection item1 = categoryAdapter.getItem(addPosition);
                        if (item1 == null || item1.isHeader) break;
                        item1.t.setSelected(selected);
                    }
                    adapter.notifyItemRangeChanged(position, addPosition - position);
                } else {
                    int defPosition = -1;
                    //查找defaultPosition，遇到未选中项则无需修改"全部"
                    boolean selectAll = true;
                    // Walks upward from the row above the tapped one, and index 0 is never
                    // examined. It stops at the "全部" row and records its position, or at the first
                    // unselected row, in which case defPosition stays -1 and "全部" is left alone.
                    for (int index = position - 1; index > 0; index--) {
                        SortSection item1 = categoryAdapter.getItem(index);
                        if (item1 == null) return;
                        if (TextUtils.equals("00", item1.t.getBackAttributeIds())) {
                            defPosition = index;
                            break;
                        } else if (!item1.t.isSelected()) {
                            selectAll = false;
                            break;
                        }
                    }
                    if (selectAll) {
                        //再向下遍历，查找是否全部被选中
                        for (int i = position; i < size; i++) {
                            SortSection item1 = categoryAdapter.getItem(i);
                            if (item1 == null) return;
                            if (item1.isHeader) break;
                            else if (!item1.t.isSelected()) {
                                selectAll = false;
                                break;
                            }
                        }
                    }
                    // "全部" is only updated when the upward scan reached it.
                    if (defPosition > -1) {
                        SortSection item1 = categoryAdapter.getItem(defPosition);
                        if (item1 != null) {
                            item1.t.setSelected(selectAll);
                            adapter.notifyItemChanged(defPosition);
                        }
                    }
                    adapter.notifyItemChanged(position);
                }
            }
        });
    }
}
