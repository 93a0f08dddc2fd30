/*
 * Loads, shows and deletes a date-grouped list of MHomeItemEntity rows in a RecyclerView, where
 * each date becomes a header section followed by its item sections. bindRecycler creates
 * footprintAdapter, so it must run before any other method here. requestData pages the list from
 * the server, appends it to the adapter and joins a repeated date header. The click handler
 * toggles selection in edit mode and forwards the item otherwise. deleteData sends the ids of
 * selected or status-1 items, or clears everything under select-all, then removes the rows and any
 * orphaned headers; each request ends in updateEdit, which syncs the view's edit switch and empty
 * view.
 */
package com.seldafen.haitao.tab.mine.footprint;

import android.text.TextUtils;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.BasePresenter;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.customview.ItemDecoration;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.mine.model.FootprintBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FootprintPresenter extends BasePresenter<FootprintContract.IView> implements FootprintContract.IPresenter {

    private FootprintAdapter footprintAdapter;
    private List<FootprintSection> list;
    private List<MHomeItemEntity> items;

    @Override
    public void bindRecycler(RecyclerView recycler) {
        ((SimpleItemAnimator) recycler.getItemAnimator()).setSupportsChangeAnimations(false);
        footprintAdapter = new FootprintAdapter(); // 创建适配器
        recycler.addItemDecoration(new ItemDecoration(recycler.getContext(), RecyclerView.VERTICAL)
                .setColor(0xffeeeeee));
        recycler.setAdapter(footprintAdapter);
        footprintAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View v, int position) {
                FootprintSection item = footprintAdapter.getItem(position); // 获取数据
                // Header rows hold no item, so clicks on them do nothing.
                if (null != item && !item.isHeader) { // 过滤处理
                    if (footprintAdapter.isEdit()) { // 编辑模式：切换选中状态
                        boolean select = item.isSelect();
                        item.setSelect(!select);
                        footprintAdapter.notifyItemChanged(position);
                        // 每次点击都对比，看是否全选，若否，更新全选标记
                        boolean selectAll = true;
                        for (FootprintSection section : footprintAdapter.getData()) {
                            if (section.isHeader) {
                                continue;
                            }
                            if (!section.isSelect()) {
                                selectAll = false;
                                break;
                            }
                        }
                        if (!selectAll) {
                            footprintAdapter.setSelectAll(Boolean.FALSE, false);
                            // A programmatic call with a null view skips notifying the view.
                            if (null != v && null != FootprintPresenter.this.view) {
                                FootprintPresenter.this.view.updateSelectAll(selectAll);
                            }
                        }
                        return;
                    }
                    // 转发
                    SecondForwardHelper.forward(v.getContext(), item.t.getForwardWeb(), item.t.getForwardUrl(), item.t.getShare());
                }
            }
        });
    }

    @Override
    public void deleteData(boolean clearInvalid) {
        List<Integer> ids = new ArrayList<>();
        List<FootprintSection> targets = new ArrayList<>();
        List<FootprintSection> list = footprintAdapter.getData();
        // Invalid-clear mode ignores selection and collects every item whose status is 1.
        if (clearInvalid) {
            for (int i = 0; i < list.size(); i++) {
                FootprintSection section = list.get(i);
                if (section.isHeader || section.t.getStatus() != 1) {
                    continue;
                }
                ids.add(section.t.getOptId());
                // Sections are added in list order, so the indices looked up for them on success
                // ascend; updateAdapter relies on this to remove from the end.
                targets.add(section);
            }
        } else {
            // The flag is a nullable Boolean, so only an explicit TRUE takes the clear-all path;
            // null or FALSE falls through to per-item selection.
            Boolean selectAll = footprintAdapter.getSelectAll();
            if (null != selectAll && selectAll) {
                // Clear-all sends no ids, and the local list is emptied only after the server
                // confirms.
                HttpUtil.delete(IDs.FOOTPRINT_CLEAR, null, new BaseResponse<Integer>() {
                    @Override
                    public void failure(int code, String msg, Throwable throwable) {
                        super.failure(code, msg, throwable);
                        CustomToast.toastShort("删除失败");
                        updateEdit();
                    }

                    @Override
                    public void success(Integer object) {
                        // Emptying the adapter makes the following updateEdit hide editing and
                        // attach the empty view.
                        footprintAdapter.setNewData(null);
                        footprintAdapter.setSelectAll(Boolean.FALSE, false);
                        if (null != view) {
                            view.updateSelectAll(false);
                        }
                        updateEdit();
                    }
                });
                return;
            }
            for (int i = 0; i < list.size(); i++) {
                FootprintSection section = list.get(i);
                if (section.isHeader || !section.isSelect()) {
                    continue;
                }
                ids.add(section.t.getOptId());
                targets.add(section);
            }
        }
        // Nothing matched, so a toast is shown and no request is sent; for example, clearInvalid
        // with no status-1 items gives the "no invalid goods" message.
        if (ids.isEmpty()) {
            if (clearInvalid) {
                CustomToast.toastShort("没有失效的商品");
            } else {
                CustomToast.toastShort("请选择商品");
            }
            return;
        }

        Map<String, Object> params = new ArrayMap<>();
        // The ids go as one comma-joined value, for example [12, 15] becomes "12,15".
        params.put("ids", TextUtils.join(",", ids));
        HttpUtil.delete(IDs.FOOTPRINT_DELETE, params, new BaseResponse<Integer>() {
            @Override
            public void success(Integer object) {
                // Indices are looked up again now, since the list may have changed meanwhile.
                List<Integer> current = new ArrayList<>();
                for (FootprintSection target : targets) {
                    int index = footprintAdapter.getData().indexOf(target);
                    // Targets no longer in the adapter give -1 and are skipped.
                    if (index >= 0) {
                        current.add(index);
                    }
                }
                updateAdapter(current);
                updateEdit();
            }

            @Override
            public void failure(int code, String msg, Throwable throwable) {
                // The server message is appended to a prefix chosen by mode, and the list is left
                // unchanged.
                CustomToast.toastShort((clearInvalid ? "清除失败, " : "删除失败, ") + msg);
                updateEdit();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the last page's sections and the items reference; the adapter's own data is not
        // cleared here.
        if (null != list) {
            list.clear();
            list = null;
        }
        if (null != items) {
            items.clear();
            items = null;
        }
    }

    // =============================================================================================
    private void updateAdapter(List<Integer> list) {
        // Precondition: indices are ascending and valid for the adapter's current data.
        if (null == list || list.size() <= 0) {
            return;
        }
        List<FootprintSection> data = footprintAdapter.getData();
        // Removing from the highest index down keeps the lower indices valid; intValue() picks
        // remove(int) rather than remove(Object).
        for (int i = list.size() - 1; i >= 0; i--) { // 倒序删除, 批量移除
            data.remove(list.get(i).intValue());
        }
        // The bound is re-read each pass, and stepping back one after a removal re-checks the
        // header that slid into place. Example: data [H1, a, H2, b] with indices [1, 3] leaves
        // [H1, H2], this loop leaves [H2], and the tail check below leaves [].
        for (int i = 0; i < data.size() - 1; i++) { // 删除相邻的空分组头部
            if (data.get(i).isHeader && data.get(i + 1).isHeader) {
                data.remove(i);
                --i; // 重设索引
            }
        }
        if (!data.isEmpty() && data.get(data.size() - 1).isHeader) {
            data.remove(data.size() - 1); // 删除末尾的空分组头部
        }
        // The backing list was changed directly, so a full refresh is needed to sync the
        // RecyclerView.
        footprintAdapter.notifyDataSetChanged(); // 批量移除后整体刷新
        if (footprintAdapter.getData().isEmpty() && null != view) {
            view.updateSelectAll(false);
        }
    }

    @Override
    public void requestData(boolean isRefresh) {
        if (isRefresh) {
            // pageIndex comes from BasePresenter; a refresh restarts at page 1, and it advances
            // only on a successful response.
            pageIndex = 1;
        }
        Map<String, Object> params = new ArrayMap<>();
        params.put("pageNo", pageIndex);
        HttpUtil.get(IDs.FOOTPRINT_LIST, params, new BaseResponse<List<FootprintBean>>() {
            @Override
            public void failure(int code, String msg, Throwable throwable) {
                super.failure(code, msg, throwable);
                if (null == FootprintPresenter.this.view) {
                    return;
                }
                // The third argument is the flag that success fills from an empty page; here only
                // code IDs.NO_DATA sets it.
                FootprintPresenter.this.view.updateRefresh(isRefresh, true, IDs.NO_DATA == code);
                updateEdit();
            }

            @Override
            public void success(List<FootprintBean> list) {
                if (null == FootprintPresenter.this.view) {
                    return;
                }
                // An empty page passes true as the third argument.
                FootprintPresenter.this.view.updateRefresh(isRefresh, true, list.isEmpty());
                ++pageIndex;
                FootprintPresenter.this.list = new ArrayList<>();
                items = new ArrayList<>();
                // Sections loaded while select-all is set arrive pre-selected to match; a null
                // flag leaves the default false.
                Boolean selectAll  = footprintAdapter.getSelectAll();
                for (FootprintBean bean : list) {
                    // items is overwritten for each bean, so after the loop it holds only the last
                    // bean's items.
                    items = bean.getItems();
                    // A date with no items adds no header, so empty groups never appear.
                    if (null == items || items.isEmpty()) {
                        continue;
                    }
                    FootprintPresenter.this.list.add(new FootprintSection(bean.getDate()));
                    for (MHomeItemEntity item : items) {
                        FootprintSection section = new FootprintSection(item);
                        if (null != selectAll) {
                            section.setSelect(selectAll);
                        }
                        FootprintPresenter.this.list.add(section);
                    }
                }
                // A refresh replaces the adapter data, while a later page is appended.
                if (isRefresh) {
                    footprintAdapter.setNewData(FootprintPresenter.this.list);
                } else {
                    List<FootprintSection> data = footprintAdapter.getData(); // 防止重叠
                    // The backward scan finds only the last header in the adapter and compares it
                    // with the first new section; if both labels match, the duplicate header is
                    // dropped so the new items continue under the existing date group.
                    for (int i = data.size() - 1; i >= 0; i--) {
                        if (data.get(i).isHeader) {
                            if (!FootprintPresenter.this.list.isEmpty()
                                    && TextUtils.equals(data.get(i).header,
                                    FootprintPresenter.this.list.get(0).header)) {
                                FootprintPresenter.this.list.remove(0); // 删除
                            }
                            break;
                        }
                    }
                    footprintAdapter.addData(FootprintPresenter.this.list);
                }
                updateEdit();
            }
        });
    }

    private void updateEdit() {
        List<FootprintSection> list = footprintAdapter.getData();
        // Editing is offered only while the list has rows.
        if (list.isEmpty()) {
            if (null != view) {
                view.updateEdit(false);
            }
            // getEmptyViewCount() is 0 until an empty view is set, which keeps repeated empty
            // results from setting it again.
            if (footprintAdapter.getEmptyViewCount() == 0 && null != view) {
                // 仅在尚未设置空视图时设置
                view.setEmptyView(footprintAdapter);
            }
        } else {
            if (null != view) {
                view.updateEdit(true);
            }
        }
    }

    // =============================================================================================
    @Override
    public void setEdit(boolean edit) {
        footprintAdapter.setEdit(edit);
    }

    @Override
    public void setSelectAll(boolean select) {
        // Unlike the internal resets, which pass false, this passes true as the adapter's second
        // argument.
        footprintAdapter.setSelectAll(select, true);
    }
}
