/*
 * Shows top-level categories as radio buttons on the left and, for the checked one, a sectioned
 * list of its subcategories and brands on the right. Pull-to-refresh, also started once in
 * initData, asks SortPresenter for data. On success SortPresenter calls updateData, which rebuilds
 * the buttons and fills dataMap with one section list per category id. Checking a button swaps the
 * list to that id's entry, and tapping an entry opens a product or brand screen. selectId carries
 * the wanted category across a refresh, or from a setFragmentData call made before the views
 * exist.
 */
package com.seldafen.haitao.tab.category.sort;

import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.Second99964Activity;
import com.seldafen.haitao.act.forward.Second99994Activity;
import com.seldafen.haitao.act.usercenter.login.user.UserBehaviorRequest;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.base.BaseFragment;
import com.seldafen.haitao.base.FragmentData;
import com.seldafen.haitao.customview.CustomRefreshView;
import com.seldafen.haitao.tab.category.model.Classification;
import com.seldafen.haitao.tab.category.model.SortSection;
import com.seldafen.haitao.tab.category.model.SortSectionBean;
import com.seldafen.haitao.util.STEventIDs;
import com.seldafen.haitao.util.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * class desc：左侧分类 - 一级分类
 */
public class SortFragment extends BaseFragment<SortPresenter> {

    private SortAdapter sortAdapter;
    private RadioGroup radioGroup;
    private ScrollView scrollView;

    /**
     * Section lists keyed by top-level category id, the same id given to that category's radio
     * button, so a checked id looks up its list directly; set to null in onDestroy.
     */
    private SparseArray<List<SortSection>> dataMap = new SparseArray<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sort;
    }

    /**
     * Id of the last checked or requested category; it stays -1 until one is known, and then
     * updateData falls back to the first button.
     */
    private int selectId = -1;

    @Override
    protected void initData() {
        scrollView = findViewById(R.id.scroll);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        sortAdapter = new SortAdapter();
        recyclerView.setAdapter(sortAdapter);

        radioGroup = findViewById(R.id.radio_group);

        //选择不同的分类
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // clearCheck reports -1, which is ignored so the list and selectId keep their last
                // values.
                if (checkedId != -1) {
                    selectId = checkedId;
                    if (!Utils.isNull(dataMap)) {
                        // An id with no entry makes SparseArray.get return null, which leaves the
                        // adapter empty.
                        sortAdapter.setNewData(dataMap.get(checkedId));
                    }
                }
            }
        });


        //点击分类中的Item
        sortAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SortSection sortSection = (SortSection) sortAdapter.getItem(position);
                // Entries whose clickable flag is false ignore taps and send no analytics event.
                if (sortSection == null || !sortSection.clickable) {
                    return;
                }

                AppGlobal.getInstance().mobOnEvent(STEventIDs.P002_01);

                Intent intent;
                if (sortSection.isHeader) {

                    //点击分类标题时，将该Title下面的所有二级标题Id连接成字符串，当做商品查询的id传递
                    String classIds;
                    // The set drops repeated ids, so the joined string has no duplicates, but its
                    // order is not the list order.
                    Set<Integer> classIdSet = new HashSet<>();
                    // Walks forward from the header. Example: a header at 3, entries with ids 12
                    // and 15 at 4 and 5, and the next header at 6 give the set {12, 15}.
                    while (true) {
                        position++;
                        if (position >= adapter.getItemCount()) {
                            break;
                        }
                        SortSection item = (SortSection) sortAdapter.getItem(position);
                        if (item == null || item.isHeader) {
                            break;
                        }
                        classIdSet.add(item.t.getId());
                    }
                    classIds = TextUtils.join(",", classIdSet);
                    // A header followed directly by another header, or by the list end, yields an
                    // empty string and opens nothing.
                    if (TextUtils.isEmpty(classIds)) {
                        return;
                    }

                    intent = new Intent(getContext(), Second99994Activity.class);
                    intent.putExtra("title", sortSection.header);
                    intent.putExtra("classificationIds", classIds);
                    intent.putExtra("web", "99994");
                } else if (sortSection.isBrand) {//品牌
                    // Brand tap opens the brand screen with the brand id and an empty title, and
                    // records a "brand" click.
                    intent = new Intent(getContext(), Second99964Activity.class);

                    String brandId = Integer.toString(sortSection.t.getId());
                    intent.putExtra("brandId", brandId);
                    intent.putExtra("title", "");
                    intent.putExtra("web", "99964");
                    UserBehaviorRequest.postClick("brand", brandId);
                } else {
                    // Plain entry: opens the product screen for its single class id, titled with
                    // the entry's own title, and records an "f-category" click.
                    intent = new Intent(getContext(), Second99994Activity.class);

                    String classId = Integer.toString(sortSection.t.getId());
                    intent.putExtra("classificationIds", classId);
                    intent.putExtra("title", sortSection.t.getTitle());
                    intent.putExtra("web", "99994");
                    UserBehaviorRequest.postClick("f-category", classId);
                }

                ActManager.instance().forwardActivity(getContext(), intent);
            }
        });

        refreshLayout = (CustomRefreshView) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Always asks for a full refresh (true); this screen has no load-more.
                if (presenter != null) presenter.requestData(true);
            }
        });
        // Starts the first load right after the views and listeners are set up, so data reaches
        // updateData only after initData.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Once dataMap is null, updateData skips its put, so a reply arriving after this point
        // does not store lists.
        if (dataMap != null) {
            dataMap.clear();
            dataMap = null;
        }
    }

    @Override
    public void setFragmentData(FragmentData data) {

        // Expects a JSON param with an integer "classificationId", for example
        // {"classificationId":12}; a missing key or bad JSON is caught and logged.
        if (data == null || TextUtils.isEmpty(data.getParam())) {
            return;
        }

        try {
            JSONObject object = new JSONObject(data.getParam());
            int classificationId = object.getInt("classificationId");

            if (radioGroup != null) {
                // Clearing first makes check() fire the listener even when the same id is already
                // checked, because RadioGroup ignores a check of the current id.
                radioGroup.clearCheck();
                radioGroup.check(classificationId);
            } else {
                // With no views yet, only the id is remembered, so updateData checks that button
                // once data arrives.
                selectId = classificationId;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //更新左侧标题
    public void updateData(List<Classification.SortBean> sortBeans) {
        // Rebuilds from scratch: old lists and buttons are dropped so the group holds exactly the
        // new categories.
        if (!Utils.isNull(dataMap)) {
            dataMap.clear();
        }
        radioGroup.removeAllViews();
        radioGroup.clearCheck();

        int childIndex = 0;
        for (int i = 0; i < sortBeans.size(); i++) {

            Classification.SortBean.DataBean data = sortBeans.get(i).getData();

            RadioButton radioButton = (RadioButton) LayoutInflater.from(radioGroup.getContext())
                    .inflate(R.layout.sort_radio_button, radioGroup, false);
            // The button id is the category id, so onCheckedChanged's checkedId doubles as the
            // dataMap key.
            radioButton.setId(data.getId());
            radioButton.setText(data.getTitle());
            radioGroup.addView(radioButton);

            // Records where the wanted category sits; if selectId matches none, childIndex stays 0
            // and the first button is checked.
            if (selectId == data.getId()) childIndex = i;

            List<Classification.SortBean.ChildrenBeanX> children1 = sortBeans.get(i).getChildren();
            List<SortSection> sortSectionList = new ArrayList<>();
            if(children1 != null){
                // Each second-level group adds one entry for its title, then one entry per child
                // built from the child's data object.
                for(Classification.SortBean.ChildrenBeanX childrenBeanX : children1){
                    //一级分类名字 标题
                    sortSectionList.add(new SortSection(true, childrenBeanX.getData().getTitle()));
                    List<Classification.SortBean.ChildrenBeanX.ChildrenBean> children = childrenBeanX.getChildren();
                    if(children != null){
                        for(Classification.SortBean.ChildrenBeanX.ChildrenBean childrenBean : children){
                            //二级分类名字
                            sortSectionList.add(new SortSection(true, childrenBean.getData()));
                        }
                    }
                }
            }

            // The brand block is added only when the category has a brand title: one entry for
            // that title, then one brand entry per brand.
            if(!TextUtils.isEmpty(data.getBrandTitle())){
                //商品品牌
                sortSectionList.add(new SortSection(false, data.getBrandTitle()));
                List<SortSectionBean> brands = data.getBrands();
                if(brands != null){
                    for(SortSectionBean brand : brands){
                        // A non-empty nameDescr replaces the brand's title, so the row shows
                        // nameDescr.
                        if(!TextUtils.isEmpty(brand.getNameDescr())){
                            brand.setTitle(brand.getNameDescr());
                        }
                        //品牌
                        sortSectionList.add(new SortSection(true, true, brand));
                    }
                }

            }
            // After onDestroy dataMap is null and the built list is discarded.
            if (dataMap != null)
                dataMap.put(data.getId(), sortSectionList);
        }

        RadioButton childAt = (RadioButton) radioGroup.getChildAt(childIndex);
        // An empty list has no button to check.
        if (childAt == null) return;
        // Checking fires onCheckedChanged, which sets selectId and loads this category's list into
        // the adapter.
        radioGroup.check(childAt.getId());
        // Scrolls the left column so the checked button's top edge sits at the top.
        scrollView.scrollTo(0, childAt.getTop());
    }
}
