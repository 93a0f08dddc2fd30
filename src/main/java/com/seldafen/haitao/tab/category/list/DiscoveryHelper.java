/*
 * Builds the drop-down pages that open under a discovery tab bar, one builder per kind: a
 * searchable brand or platform list, a category page switched by radio buttons, a grouped filter
 * grid and a single-choice popularity list. Each builder inflates a layout into the ViewPager,
 * binds an adapter to the given models and wires reset and commit buttons that send a
 * key-to-string-list map to an OnCommitListener. Selection state lives on the model objects, so
 * click handlers change those flags and then notify the adapter. The filter page keeps its adapter
 * in an instance field, so that onHandleMsg, delivered by EventBus between register() and
 * unRegister(), can change its discount choices. hideViewPager restores the tab label and
 * collapses the pager after a popularity pick or after a commit through the instance
 * getRecyclerIndex wrapper.
 */
package com.seldafen.haitao.tab.category.list;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.seldafen.haitao.R;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.CleanEditText;
import com.seldafen.haitao.customview.ItemDecoration;
import com.seldafen.haitao.customview.RecyclerLayoutManager;
import com.seldafen.haitao.customview.indexbar.IndexBar;
import com.seldafen.haitao.customview.indexbar.SuspensionDecoration;
import com.seldafen.haitao.tab.category.list.adapter.CategoryAdapter;
import com.seldafen.haitao.tab.category.list.adapter.FilterAdapter;
import com.seldafen.haitao.tab.category.listener.OnCommitListener;
import com.seldafen.haitao.tab.category.model.Classification;
import com.seldafen.haitao.tab.category.model.FilterBean;
import com.seldafen.haitao.tab.category.model.FilterEntity;
import com.seldafen.haitao.tab.category.model.ItemBean;
import com.seldafen.haitao.tab.category.model.PopularityBean;
import com.seldafen.haitao.tab.category.model.SortSection;
import com.seldafen.haitao.tab.category.model.SortSectionBean;
import com.seldafen.haitao.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Mixes static builders that keep no state with instance methods that depend on filterAdapter and
 * on EventBus registration.
 */
public class DiscoveryHelper {

    /**
     * Shared by getTabFilter, onHandleMsg and unRegister; it starts with no data and getTabFilter
     * fills it with setNewData.
     */
    private FilterAdapter filterAdapter = new FilterAdapter(null);

    /**
     * Platform mode ("platformIds") hides the letter index and never feeds the section decoration;
     * any other type is treated as brands. Commit reports only selected items that the current
     * search still shows, while reset clears every item in the full list.
     */
    public static View getRecyclerIndex(final String type, final ViewPager viewPager, final List<ItemBean> list, final OnCommitListener listener) {
        final View view = LayoutInflater.from(viewPager.getContext()).inflate(R.layout.discovery_tab2, viewPager, false);

        final CleanEditText edt = view.findViewById(R.id.et_search);

        // With no items, the bottom bar and search field are hidden and the view is returned
        // before any adapter or button listener is set.
        if (list.size() == 0) {
            view.findViewById(R.id.ll_bottom).setVisibility(View.GONE);
            edt.setVisibility(View.GONE);
            return view;
        }
        final IndexBar indexBar = view.findViewById(R.id.index_bar);
        RecyclerLayoutManager layoutManager = new RecyclerLayoutManager(view.getContext());

        indexBar.setLayoutManager(layoutManager);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);

        recyclerView.setLayoutManager(layoutManager);

        SuspensionDecoration decoration = new SuspensionDecoration(view.getContext(), null);

        recyclerView.addItemDecoration(decoration);
        recyclerView.addItemDecoration(new ItemDecoration(recyclerView.getContext(), LinearLayoutManager.VERTICAL).setSize(2));

        // The section decoration is kept as the RecyclerView's tag, so code that holds only the
        // view can reach it.
        recyclerView.setTag(decoration);

        String hint = null;

        if (TextUtils.equals(type, "platformIds")) {
            hint = "请输入你想要的平台";
            indexBar.setVisibility(View.GONE);
        } else {
            hint = "请输入你想要的品牌";
        }
        // The field starts without focus. A tap makes it focusable before requesting focus, so
        // focus is only taken when the user asks for it.
        edt.clearFocus();
        edt.setOnClickListener(v -> {
            edt.setFocusable(true);
            edt.requestFocus();
            edt.setFocusableInTouchMode(true);
        });
        // Returning true consumes the keyboard action, so the search key only hides the keyboard.
        edt.setOnEditorActionListener((v, actionId, event) -> {
            Utils.hideSoftInput(v);
            return true;
        });
        edt.setHint(hint);

        // A final copy of hint is needed because hint is reassigned above and cannot be captured
        // by the lambda. The hint is cleared while the field has focus and restored when focus
        // leaves.
        final String hintText = hint;
        edt.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                edt.setHint("");
            } else {
                edt.setHint(hintText);
            }
        });

        final BaseQuickAdapter<ItemBean, BaseViewHolder> itemAdapter = new BaseQuickAdapter<ItemBean, BaseViewHolder>(R.layout.item_brand, list) {
            @Override
            protected void convert(BaseViewHolder helper, ItemBean item) {
                // Selected names are drawn in the highlight colour and the rest in the normal text
                // colour; the colour is recomputed from the model flag on every bind.
                helper.setText(R.id.tv_name, item.getName())
                        .setTextColor(R.id.tv_name, Color.parseColor(item.isSelected() ? "#FF27C3DC" : "#FF333333"));
            }
        };

        // The flag is toggled on the ItemBean itself. The full list and the filtered list hold the
        // same objects, so a selection survives later searches, and only the tapped row is
        // redrawn.
        itemAdapter.setOnItemClickListener((adapter, view1, position) -> {
            ItemBean item = itemAdapter.getItem(position);
            if (item != null) {
                item.setSelected(!item.isSelected());
                itemAdapter.notifyItemChanged(position);
            }
        });

        recyclerView.setAdapter(itemAdapter);

        // In brand mode, the decoration and index bar receive the full list so they can draw
        // section headers and letters.
        if (!TextUtils.equals(type, "platformIds")) {
            decoration.setData(list);
            indexBar.setSourceData(list).invalidate();
        }

        // One list instance is reused for every keystroke and handed to the adapter, so after the
        // first edit the adapter's data is this list rather than the original one.
        final List<ItemBean> filterList = new ArrayList<>();

        edt.addTextChangedWatcher(new CleanEditText.OnTextChangedWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Matching is a case-insensitive substring test. An empty query matches every
                // entity, because any string contains "", which brings back the full list.
                String filterStr = s.toString().toLowerCase();
                filterList.clear();

                if (TextUtils.equals(type, "platformIds")) {
                    for (ItemBean entity : list) {
                        // In platform mode, a query containing ';' is matched against names only.
                        // Otherwise the description is tried first and the name second. The
                        // else-if adds each entity at most once, so a query found in both the
                        // description and the name does not create a duplicate row.
                        if (filterStr.contains(";")) {
                            if (entity.getName().toLowerCase().contains(filterStr)) {
                                filterList.add(entity);
                            }
                            continue;
                        }

                        if (!TextUtils.isEmpty(entity.getDesc()) && entity.getDesc().toLowerCase().contains(filterStr)) {
                            filterList.add(entity);
                        } else if (entity.getName().toLowerCase().contains(filterStr)) {
                            filterList.add(entity);
                        }
                    }
                } else {
                    for (ItemBean entity : list) {
                        if (!TextUtils.isEmpty(entity.getDesc()) && entity.getDesc().toLowerCase().contains(filterStr)) {
                            filterList.add(entity);
                        } else if (entity.getName().toLowerCase().contains(filterStr)) {
                            filterList.add(entity);
                        }
                    }
                    // Brand headers and index letters are rebuilt from the filtered rows so they
                    // stay in line with what is shown.
                    decoration.setData(filterList);
                    indexBar.setSourceData(filterList).invalidate();
                }

                itemAdapter.setNewData(filterList);
            }
        });
        // Both buttons share this handler; the keyboard is hidden first, then the view id picks
        // the action.
        View.OnClickListener listener1 = v -> {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            switch (v.getId()) {
                case R.id.btn_reset:
                    // The empty map is sent before the flags are cleared. Flags are cleared across
                    // the whole source list, not only the rows the current search shows.
                    listener.onCommit(new ArrayMap<>());

                    for (ItemBean item : list) {
                        item.setSelected(false);
                    }
                    itemAdapter.notifyDataSetChanged();
                    break;
                case R.id.btn_commit:
                    // Only the adapter's current rows are read, so a selected item hidden by the
                    // search is left out. Example: A and B are selected and the search shows only
                    // A, so the map is {"id": [A's id]}. With nothing selected the map still holds
                    // "id" with an empty list, which keeps it distinct from reset's empty map.
                    List<ItemBean> data = itemAdapter.getData();

                    List<String> valueList = new ArrayList<>();

                    for (ItemBean item : data) {
                        if (item.isSelected()) {
                            valueList.add(String.valueOf(item.getId()));
                        }
                    }
                    Map<String, List<String>> map = new ArrayMap<>();
                    map.put("id", valueList);
                    listener.onCommit(map);
                    break;
                default:
                    break;
            }
        };
        view.findViewById(R.id.btn_reset).setOnClickListener(listener1);
        view.findViewById(R.id.btn_commit).setOnClickListener(listener1);
        return view;
    }

    /**
     * Each top-level SortBean becomes a radio button and its own section list, and checking a
     * button swaps that list into the adapter. Selections persist on the models across tab
     * switches, and commit gathers them from every tab.
     */
    public static View getTabCategory(ViewPager viewPager, List<Classification.SortBean> sortBeans, OnCommitListener listener) {
        Context context = viewPager.getContext();
        final View view = LayoutInflater.from(context).inflate(R.layout.discovery_tab3, viewPager, false);

        // With no categories, the bottom bar is hidden and the bare view is returned.
        if (sortBeans.size() == 0) {
            view.findViewById(R.id.ll_bottom).setVisibility(View.GONE);
            return view;
        }

        final RadioGroup radioGroup = view.findViewById(R.id.radio_group);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        CategoryAdapter categoryAdapter = new CategoryAdapter();

        recyclerView.setAdapter(categoryAdapter);

        categoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SortSection item = categoryAdapter.getItem(position);

                // Rows that are not marked clickable ignore taps; the tapped entry's flag is
                // toggled before either branch runs.
                if (item != null && item.clickable) {
                    SortSectionBean t = item.t;
                    t.setSelected(!t.isSelected());
                    boolean isSelected = false;

                    int count = categoryAdapter.getData().size();

                    // Tapping an "all" entry (backAttributeIds "00") copies its new state to every
                    // following row up to the next header or the end. Example: "all" at 3,
                    // children at 4 and 5, a header at 6; the loop stops at 6 and redraws 3 rows
                    // starting at 3.
                    if (TextUtils.equals("00", item.t.getBackAttributeIds())) {
                        isSelected = item.t.isSelected();
                        int index = position + 1;
                        while (index < count) {

                            SortSection section = categoryAdapter.getItem(index);

                            if (section == null || section.isHeader) {
                                break;
                            } else {
                                section.t.setSelected(isSelected);
                            }
                            index++;
                        }
                        adapter.notifyItemRangeChanged(position, index - position);

                    } else {
                        // A child was tapped. The code walks backward while siblings are selected,
                        // looking for the group's "all" entry; an unselected sibling ends the walk
                        // with titleIndex still -1, and then the "all" entry is left unchanged.
                        // The walk stops before index 0.
                        boolean isDivide = false;

                        int titleIndex = -1;

                        for (int i = position - 1; i > 0; i--) {
                            SortSection section = categoryAdapter.getItem(i);

                            if (section == null) {
                                return;
                            }

                            if (TextUtils.equals("00", section.t.getBackAttributeIds())) {
                                titleIndex = i;
                                isDivide = true;
                                break;
                            }

                            if (section.t.isSelected()) {
                                continue;
                            }
                            isDivide = false;
                            break;
                        }

                        // When every earlier sibling is selected, the tapped row and all later
                        // rows up to the next header must be selected too. Example: children 4 and
                        // 5 are selected and 5 is tapped off; the backward walk reaches "all" at
                        // 3, but the forward check finds 5 unselected, so "all" is set to false.
                        if (isDivide) {
                            for (int i = position; i < count; i++) {
                                SortSection section = categoryAdapter.getItem(i);

                                if (section == null) {
                                    return;
                                }

                                if (section.isHeader) {
                                    break;
                                }

                                if (section.t.isSelected()) {
                                    continue;
                                }
                                isDivide = false;
                                break;
                            }
                        }

                        if (titleIndex > -1) {
                            SortSection section = categoryAdapter.getItem(titleIndex);
                            if (section != null) {
                                section.t.setSelected(isDivide);
                                adapter.notifyItemChanged(titleIndex);
                            }
                        }
                        adapter.notifyItemChanged(position);
                    }
                }
            }
        });

        // Indexed by radio button id. Buttons are created with id i, so checkedId maps straight to
        // the matching section list.
        final List<List<SortSection>> list = new ArrayList<>();

        radioGroup.setOnCheckedChangeListener((group, checkedId) -> categoryAdapter.setNewData(list.get(checkedId)));

        // Buttons are created only when the layout's group is empty. If it already had children,
        // their ids must equal their indices for the lookup in the change listener to work.
        boolean isCreateButton = radioGroup.getChildCount() == 0;

        for (int i = 0; i < sortBeans.size(); i++) {
            if (isCreateButton) {
                RadioButton radioButton = (RadioButton) LayoutInflater.from(context).inflate(R.layout.tab_radio_button, radioGroup, false);
                radioButton.setId(i);
                radioButton.setText(sortBeans.get(i).getData().getTitle());
                radioGroup.addView(radioButton);
            }

            List<Classification.SortBean.ChildrenBeanX> children = sortBeans.get(i).getChildren();

            List<SortSection> sectionList = new ArrayList<>();
            if (children != null) {
                for (Classification.SortBean.ChildrenBeanX category : children) {
                    // Each second-level category adds a title row. When it has children, an "all"
                    // entry marked "00" comes next, then one row per child.
                    sectionList.add(new SortSection(false, category.getData().getTitle()));
                    List<Classification.SortBean.ChildrenBeanX.ChildrenBean> middleChildren = category.getChildren();
                    if (middleChildren != null && middleChildren.size() > 0) {
                        sectionList.add(new SortSection(true, new SortSectionBean().setBackAttributeIds("00").setTitle("全部")));
                        for (Classification.SortBean.ChildrenBeanX.ChildrenBean middle : middleChildren) {
                            sectionList.add(new SortSection(true, middle.getData()));
                        }
                    }
                }
            }
            list.add(sectionList);
        }
        // Checking the first button fires the change listener, which loads section list 0.
        // sortBeans is non-empty here, so the button exists when the group was empty beforehand.
        RadioButton btn0 = (RadioButton) radioGroup.getChildAt(0);
        if (!btn0.isChecked()) {
            btn0.setChecked(true);
        }
        View.OnClickListener listener1 = v -> {
            switch (v.getId()) {
                case R.id.btn_reset:
                    // Reset clears every non-header row in every tab, not only the visible one,
                    // then commits an empty map.
                    for (List<SortSection> item : list) {
                        for (SortSection section : item) {
                            if (!section.isHeader) {
                                section.t.setSelected(false);
                            }
                        }
                    }
                    categoryAdapter.notifyDataSetChanged();
                    listener.onCommit(new ArrayMap<>());
                    break;
                case R.id.btn_commit:

                    Map<String, List<String>> commitMap = new ArrayMap<>();

                    List<String> valueList = new ArrayList<>();
                    // Ids are gathered from every tab. "All" entries and entries with an empty
                    // backAttributeIds are skipped, so only real leaf selections are sent as
                    // decimal strings under "id".
                    for (List<SortSection> item : list) {
                        for (SortSection section : item) {
                            if (!section.isHeader) {
                                if (section.t.isSelected() && !TextUtils.equals("00", section.t.getBackAttributeIds())
                                        && !TextUtils.isEmpty(section.t.getBackAttributeIds())) {
                                    valueList.add(Integer.toString(section.t.getId()));
                                }
                            }
                        }
                    }
                    commitMap.put("id", valueList);
                    listener.onCommit(commitMap);
                    break;
                default:
                    break;
            }
        };

        view.findViewById(R.id.btn_reset).setOnClickListener(listener1);
        view.findViewById(R.id.btn_commit).setOnClickListener(listener1);
        return view;
    }

    /**
     * This is an instance method because the filter adapter must stay reachable for onHandleMsg
     * and unRegister. Each FilterBean becomes a title entity followed by its option entities, and
     * the flat list goes into a grid whose cells take their span from each entity.
     */
    public View getTabFilter(ViewPager viewPager, List<FilterBean> beans, OnCommitListener listener) {

        final View view = LayoutInflater.from(viewPager.getContext()).inflate(R.layout.discovery_tab4, viewPager, false);

        if (beans.size() == 0) {
            view.findViewById(R.id.ll_bottom).setVisibility(View.GONE);
            return view;
        }
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);

        final List<FilterEntity> entities = new ArrayList<>();
        for (FilterBean bean : beans) {
            // Titles are built with 1 and span 6, ordinary options with 2 and span 2, and
            // rmbPrices options with 3 and span 3. The handlers below treat type 1 as a title,
            // type 2 as a toggle and type 3 as an editable value. The first entity is always a
            // title.
            entities.add(new FilterEntity(bean.getDescr(), null, "", 1, 6));
            List<FilterBean.ValueBean> valueBeans = bean.getValue();
            int count = 2;
            int spanSize = 2;
            if (TextUtils.equals(bean.getKey(), "rmbPrices")) {
                count = 3;
                spanSize = 3;
            }
            for (FilterBean.ValueBean item : valueBeans) {
                entities.add(new FilterEntity(item.getDescr(), item.getValue(), bean.getKey(), count, spanSize));
            }
        }

        recyclerView.setAdapter(filterAdapter);
        filterAdapter.setNewData(entities);

        // The span lookup indexes the local entities list, the same list passed to setNewData, so
        // positions line up.
        filterAdapter.setSpanSizeLookup((gridLayoutManager, i) -> entities.get(i).getSpanSize());

        filterAdapter.setOnItemClickListener((adapter, view1, position) -> {
            FilterEntity item = filterAdapter.getItem(position);
            // Only type 2 options react. If the option's value equals AppGlobal.tagSale, a Boolean
            // holding its new state is posted; onHandleMsg takes a String, so it does not receive
            // that event.
            if (item != null && item.getItemType() == 2) {
                if (TextUtils.equals(item.getValue(), AppGlobal.tagSale)) {
                    EventBus.getDefault().post(!item.isSelected());
                }
                //首先取消搜索上次标题下选中的项
                if (!item.isSelected()) {
                    item.setSelected(true);
                    boolean isDismissLast = false;
                    int index = position - 1;
                    while (index > 0) {

                        FilterEntity filterEntity = filterAdapter.getItem(index);
                        if (filterEntity == null || filterEntity.getItemType() == 1) {
                            break;
                        }
                        if (filterEntity.isSelected()) {
                            filterEntity.setSelected(false);
                            isDismissLast = true;
                            break;
                        }
                        index--;
                    }
                    if (!isDismissLast) {
                        int count = filterAdapter.getData().size();
                        index = position + 1;
                        while (index < count) {

                            FilterEntity filterEntity = filterAdapter.getItem(index);
                            if (filterEntity == null || filterEntity.getItemType() == 1) {
                                break;
                            }
                            if (filterEntity.isSelected()) {
                                filterEntity.setSelected(false);
                                break;
                            }
                            index++;
                        }
                    }
                } else {
                    item.setSelected(false);
                }
                filterAdapter.notifyDataSetChanged();
            }
        });

        View.OnClickListener listener1 = v -> {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            switch (v.getId()) {
                case R.id.btn_reset:
                    // Reset clears toggles and empties the typed price values, then commits an
                    // empty map.
                    for (FilterEntity entity : filterAdapter.getData()) {
                        if (entity.getItemType() == 2) {
                            entity.setSelected(false);
                        } else if (entity.getItemType() == 3) {
                            entity.setValue("");
                        }
                    }
                    filterAdapter.notifyDataSetChanged();
                    listener.onCommit(new ArrayMap<>());

                    break;
                case R.id.btn_commit:
                    {
                        // genders and discountTypes send only selected values, while every
                        // rmbPrices value is sent whether selected or not. Title entities have key
                        // "" and fall to default.
                        List<FilterEntity> data = filterAdapter.getData();

                        List<String> gender = new ArrayList<>();
                        List<String> rmbPrice = new ArrayList<>();
                        List<String> discount = new ArrayList<>();

                        for (FilterEntity item : data) {

                            switch (item.getKey()) {
                                case "genders":
                                    if (item.isSelected()) {
                                        gender.add(item.getValue());
                                    }
                                    break;
                                case "rmbPrices":
                                    rmbPrice.add(item.getValue());
                                    break;
                                case "discountTypes":
                                    if (item.isSelected()) {
                                        discount.add(item.getValue());
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                        Map<String, List<String>> listMap = new ArrayMap<>();

                        listMap.put("gender", gender);
                        listMap.put("discountType", discount);

                        // The price list is kept only if at least one value is non-empty. Example:
                        // values "" and "100" send ["", "100"]; two empty values send []. The map
                        // therefore always carries the three keys gender, discountType and
                        // rmbPrice.
                        for (String str : rmbPrice) {
                            if (!TextUtils.isEmpty(str)) {
                                listMap.put("rmbPrice", rmbPrice);
                                break;
                            }
                        }
                        if (listMap.get("rmbPrice") == null) {
                            listMap.put("rmbPrice", new ArrayList<>());
                        }

                        listener.onCommit(listMap);
                    }
                    break;
                default:
                    break;
            }
        };
        view.findViewById(R.id.btn_reset).setOnClickListener(listener1);
        view.findViewById(R.id.btn_commit).setOnClickListener(listener1);
        return view;
    }

    /**
     * Needs at least one bean, because the first is preselected on every call. The inflated root
     * is itself the RecyclerView.
     */
    public View getTabPopularity(final ViewPager viewPager, final TabLayout tabLayout, final int position, final List<PopularityBean> beans, final OnItemClickListener listener) {
        beans.get(0).setSelected(true);
        RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(viewPager.getContext()).inflate(R.layout.discovery_tab1, viewPager, false);
        final BaseQuickAdapter<PopularityBean, BaseViewHolder> popularityAdapter = new BaseQuickAdapter<PopularityBean, BaseViewHolder>(R.layout.item_discovery_tab1, beans) {
            @Override
            protected void convert(BaseViewHolder helper, PopularityBean item) {
                // The selected row uses the highlight colour and shows the check icon; the other
                // rows hide it.
                helper.setText(R.id.tv_name, item.getDescr())
                        .setTextColor(R.id.tv_name, ContextCompat.getColor(helper.itemView.getContext(), item.isSelected() ? R.color.light_blue : R.color.title_text_color))
                        .setGone(R.id.iv_check, item.isSelected());
            }
        };

        popularityAdapter.setOnItemClickListener((adapter, view1, position1) -> {
            // Single choice: every flag is reset so that only the tapped row stays selected. The
            // pager is then collapsed with the tab labelled by the chosen description, and the
            // chosen value is passed on.
            for (int i = 0; i < beans.size(); i++) {
                beans.get(i).setSelected(i == position1);
            }
            popularityAdapter.notifyDataSetChanged();

            hideViewPager(viewPager, tabLayout, position, beans.get(position1).getDescr());

            listener.onData(beans.get(position1).getValue());
        });

        recyclerView.setAdapter(popularityAdapter);

        return recyclerView;
    }

    public View getTabTxt(TabLayout tabLayout, String title) {

        // Builds the custom tab view that hideViewPager later reads through tv_sale.
        FrameLayout frameLayout = (FrameLayout) LayoutInflater.from(tabLayout.getContext()).inflate(R.layout.discovert_tab_txt, tabLayout, false);
        TextView textView = frameLayout.findViewById(R.id.tv_sale);

        textView.setText(title);
        // The plain tag starts as Boolean.FALSE, the same flag hideViewPager resets. The keyed
        // tabType tag keeps the original title, so the tab's kind can still be read after its text
        // is replaced.
        textView.setTag(Boolean.FALSE);
        textView.setTag(R.id.tabType, title);

        return frameLayout;
    }

    //点击tab后 viewPager显示的 ui变化
    public void hideViewPager(ViewPager viewpager, TabLayout tabLayout, int position, String title) {
        // Expects the tab's custom view from getTabTxt. The tab's text colour, down-arrow icon and
        // flag go back to their defaults. A null or empty title keeps the current label, and the
        // pager is hidden along with the keyboard.
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        if (tab != null) {
            View customView = tab.getCustomView();
            if (customView != null) {
                TextView textView = customView.findViewById(R.id.tv_sale);
                textView.setTextColor(ContextCompat.getColor(viewpager.getContext(), R.color.title_text_color));
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
                textView.setTag(Boolean.FALSE);
                if (!TextUtils.isEmpty(title)) {
                    textView.setText(title);
                }
            }
        }
        viewpager.setVisibility(View.GONE);
        Utils.hideSoftInput(viewpager);
    }

    /**
     * Received only while registered. EventBus's default thread mode runs this on the posting
     * thread, and because it notifies the adapter, posts should come from the main thread. A
     * non-empty message selects the discountTypes option whose value equals AppGlobal.tagSale and
     * clears the other discount options; an empty message clears them all. Other groups are not
     * touched.
     */
    @Subscribe
    public void onHandleMsg(String msg) {
        if (filterAdapter != null) {
            final List<FilterEntity> data = filterAdapter.getData();
            for (int i = 0; i < data.size(); i++) {
                final FilterEntity item = data.get(i);
                String key = item.getKey();
                if ("discountTypes".equals(key)) {
                    if (TextUtils.equals(AppGlobal.tagSale, item.getValue())) {
                        final boolean empty = TextUtils.isEmpty(msg);
                        item.setSelected(!empty);
                    } else {
                        item.setSelected(false);
                    }
                }
            }
            filterAdapter.notifyDataSetChanged();
        }
    }


    /**
     * The check avoids a second registration, which EventBus rejects with an exception.
     */
    public void register() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Clears the shared sale tag and the filter page data along with the subscription, so a later
     * page starts without a stale sale choice.
     */
    public void unRegister() {
        AppGlobal.tagSale = "";
        EventBus.getDefault().unregister(this);
        if (filterAdapter != null) {
            filterAdapter.setNewData(null);
        }
    }

    /**
     * Wraps the static builder so that both buttons collapse the pager while keeping the tab
     * label, since the title passed is null. Reset's empty map becomes onData(""). A commit always
     * carries the "id" key, even with no selection, so its ids are joined with commas; for example
     * ["12", "34"] gives "12,34".
     */
    public View getRecyclerIndex(final ViewPager viewPager, final TabLayout tabLayout, final String type, final int position, final List<ItemBean> list, final OnItemClickListener listener) {
        return getRecyclerIndex(type, viewPager, list, new OnCommitListener() {
            @Override
            public void onCommit(Map<String, List<String>> commitMap) {
                hideViewPager(viewPager, tabLayout, position, null);
                if (commitMap.size() == 0) {
                    listener.onData("");
                } else {
                    listener.onData(Utils.join(",", commitMap.get("id")));
                }
            }
        });
    }
}
