/*
 * Shows one filter panel page: a list of brand or platform items that can be toggled on and off,
 * and a search box that narrows the list as the user types. Selection is kept on the ItemBean
 * objects, so it survives filtering. Commit joins the ids of the selected rows now in the adapter
 * into a comma-separated string and passes it, with this page's tab position, to the
 * CommitListener. Reset clears the selection on the shown rows and commits null. For brands, an
 * index bar and section decoration follow the shown rows; for platformIds the index bar is hidden.
 */
package com.seldafen.haitao.huodong.search.filter;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.customview.CleanEditText;
import com.seldafen.haitao.customview.ItemDecoration;
import com.seldafen.haitao.customview.indexbar.IndexBar;
import com.seldafen.haitao.customview.indexbar.SuspensionDecoration;
import com.seldafen.haitao.tab.category.model.ItemBean;
import com.seldafen.haitao.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FilterListView extends LinearLayout {

    /**
     * Holds the rows now shown; every text change replaces its data with the filtered list, so
     * getData can be a subset of the original list.
     */
    private BaseQuickAdapter<ItemBean, BaseViewHolder> quickAdapter;

    public FilterListView(Context context, int position, String type, List<ItemBean> list, CommitListener commitListener) {
        super(context);
        inflate(context, R.layout.filter_list_view, this);
        // Clickable so that taps on blank panel area are consumed here rather than reaching the
        // views behind the panel.
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setBackgroundColor(Color.WHITE);
        setOrientation(LinearLayout.VERTICAL);
        initView(context, position, type, list, commitListener);
    }


    /**
     * One listener serves commit, reset and the search box, told apart by view id; position is the
     * tab index sent as values[0].
     */
    private OnClickListener getOnClickListener(final int position, final String type, final CommitListener listener) {
        return new OnClickListener() {
            public void onClick(View view) {
                int id = view.getId();
                String ids;
                if (id == R.id.btn_commit) {
                    Utils.hideSoftInput(view);
                    List<ItemBean> rows = quickAdapter.getData();
                    List<String> selectId = new ArrayList<>();
                    for (ItemBean bean : rows) {
                        if (bean.isSelected()) {
                            selectId.add(String.valueOf(bean.getId()));
                        }
                    }
                    // With no selection, null is sent rather than an empty string; ids 3 and 7
                    // selected give "3,7", in row order.
                    ids = null;
                    if (!selectId.isEmpty()) {
                        ids = TextUtils.join(",", selectId);
                    }
                    listener.onCommit(type, Arrays.asList(Integer.toString(position), ids));
                } else if (id == R.id.btn_reset) {
                    Utils.hideSoftInput(view);
                    for (ItemBean bean : quickAdapter.getData()) {
                        bean.setSelected(false);
                    }
                    quickAdapter.notifyDataSetChanged();
                    // Reset commits at once, so clearing the panel reloads results without a
                    // separate commit tap.
                    listener.onCommit(type, Arrays.asList(Integer.toString(position), null));
                } else if (id == R.id.et_search) {
                    // Tapping the search box gives it focus, which the focus listener in initEdit
                    // uses to drop the hint.
                    view.setFocusable(true);
                    view.requestFocus();
                    view.setFocusableInTouchMode(true);
                }
            }
        };
    }

    private void initEdit(final CleanEditText editText, final String type, OnClickListener onClickListener) {
        // Starts without focus so the hint shows; the hint depends only on whether type is
        // platformIds.
        editText.clearFocus();
        final String defaultHint;
        if (TextUtils.equals(type, "platformIds")) {
            defaultHint = "请输入你想要的平台";
        } else {
            defaultHint = "请输入你想要的品牌";
        }
        editText.setHint(defaultHint);
        editText.setOnClickListener(onClickListener);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Every IME action only hides the keyboard and is consumed; filtering already
                // happens on each keystroke in the text watcher.
                Utils.hideSoftInput(textView);
                return true;
            }
        });
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    editText.setHint("");
                } else {
                    editText.setHint(defaultHint);
                }
            }
        });
    }


    private void initRecycler(RecyclerView recyclerView, List<ItemBean> list) {
        // Selected rows are drawn in the first colour, others in the second; a tap flips the
        // bean's flag and redraws only that row.
        quickAdapter = new BaseQuickAdapter<ItemBean, BaseViewHolder>(R.layout.item_brand, list) {
            protected void convert(BaseViewHolder holder, ItemBean bean) {
                holder.setText(R.id.tv_name, bean.getName())
                        .setTextColor(R.id.tv_name, Color.parseColor(bean.isSelected() ? "#FF27C3DC" : "#FF333333"));
            }
        };
        quickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ItemBean bean = quickAdapter.getItem(position);
                if (bean != null) {
                    bean.setSelected(!bean.isSelected());
                    quickAdapter.notifyItemChanged(position);
                }
            }
        });
        recyclerView.setAdapter(quickAdapter);
    }


    private void initView(Context context, int position, final String type, final List<ItemBean> list, CommitListener commitListener) {
        OnClickListener onClickListener = getOnClickListener(position, type, commitListener);
        CleanEditText editText = findViewById(R.id.et_search);
        initEdit(editText, type, onClickListener);
        IndexBar indexBar = findViewById(R.id.index_bar);
        // The index bar is given the same layout manager as the list.
        LinearLayoutManager llm = new LinearLayoutManager(context);
        indexBar.setLayoutManager(llm);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(llm);
        final SuspensionDecoration decoration = new SuspensionDecoration(context, null);
        recyclerView.addItemDecoration(decoration);
        recyclerView.addItemDecoration(new ItemDecoration(context, LinearLayoutManager.VERTICAL).setSize(2));
        // The decoration is also stored as the list's tag.
        recyclerView.setTag(decoration);
        // Platform lists get no index bar, and their section decoration gets no data.
        if (TextUtils.equals(type, "platformIds")) {
            indexBar.setVisibility(GONE);
        } else {
            decoration.setData(list);
            indexBar.setSourceData(list).invalidate();
        }
        initRecycler(recyclerView, list);
        editText.addTextChangedWatcher(new CleanEditText.OnTextChangedWatcher() {
            // One list object is reused on every keystroke and handed to the adapter, so it is
            // cleared before being refilled.
            List<ItemBean> filtered = new ArrayList<>();

            public void afterTextChanged(Editable editable) {
                // Matching is case-insensitive containment on desc or name; an empty query keeps
                // every row, since any string contains "", and "ni" keeps a row named "Nike".
                String value = editable.toString().toLowerCase();
                filtered.clear();
                // For platforms, desc is ignored whenever the query contains a semicolon, leaving
                // only the name to match.
                if (TextUtils.equals(type, "platformIds")) {
                    for (ItemBean bean : list) {
                        if ((!value.contains(";") && !TextUtils.isEmpty(bean.getDesc()) && bean.getDesc().toLowerCase().contains(value)) || bean.getName().toLowerCase()
                                .contains(value)) {
                            filtered.add(bean);
                        }
                    }
                } else {
                    for (ItemBean bean : list) {
                        if ((!TextUtils.isEmpty(bean.getDesc()) && bean.getDesc().toLowerCase().contains(value)) || bean.getName().toLowerCase()
                                .contains(value)) {
                            filtered.add(bean);
                        }
                    }
                    // Brand section headers and index letters are recomputed from the filtered
                    // rows so they line up with what the list shows.
                    decoration.setData(filtered);
                    indexBar.setSourceData(filtered).invalidate();
                }
                quickAdapter.setNewData(filtered);
            }
        });
        findViewById(R.id.btn_reset).setOnClickListener(onClickListener);
        findViewById(R.id.btn_commit).setOnClickListener(onClickListener);
    }
}
