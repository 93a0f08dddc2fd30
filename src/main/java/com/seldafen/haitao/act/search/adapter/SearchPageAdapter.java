/*
 * Lists the search page's sections in a RecyclerView: a history section first when one exists,
 * then a hot-spot section. Each row binds a fresh SearchFlowLayoutAdapter of keyword chips. The
 * history row alone shows a clear icon; confirming its dialog deletes every stored SearchHistory
 * record and removes the row. setData must run before any bind, because the delete step reaches
 * back into the SearchData it stores.
 */
package com.seldafen.haitao.act.search.adapter;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.search.helper.SearchHelper;
import com.seldafen.haitao.act.search.model.SearchData;
import com.seldafen.haitao.act.search.model.SearchHistory;
import com.seldafen.haitao.act.search.model.SearchItemData;
import com.seldafen.haitao.customview.CVFlowLayout;
import com.seldafen.haitao.customview.dialog.CustomDialog;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.customview.recyclerview.CustomRecyclerAdapter;
import com.seldafen.haitao.customview.recyclerview.CustomViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class SearchPageAdapter extends CustomRecyclerAdapter {
    private List<SearchItemData> dataList = new ArrayList<>();
    /**
     * Kept so the delete step can clear the histories on the shared SearchData object.
     */
    private SearchData data;


    @Override
    public int getMyItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public void onBindMyViewHolder(CustomViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;

        // This local shadows the data field, which is why the delete step uses
        // SearchPageAdapter.this.data.
        SearchItemData data = dataList.get(position);
        // Hot-spot rows keep their layout space but hide and disable the clear icon.
        vh.ivClearRecord.setVisibility(data.isHistory() ? View.VISIBLE : View.INVISIBLE);
        vh.ivClearRecord.setEnabled(data.isHistory());

        vh.ivClearRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The first listener only dismisses; the second performs the deletion.
                CustomDialog dialog = DialogTools.getDialogForTwoButtons(v.getContext(), "是否删除全部记录", null, null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dataList.size() > 0) {
                            SearchPageAdapter.this.data.setSearchHistories(null);
                            // Removes index 0 because setData adds history first and only the
                            // history row shows this icon. The size check prevents removing from
                            // an empty list.
                            dataList.remove(0);
                            DataSupport.deleteAll(SearchHistory.class);
                            notifyItemRemoved(0);
                        }
                        dialog.dismiss();
                    }
                });
                // Touching outside does not dismiss, so the dialog closes only through one of its
                // two buttons.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });

        CVFlowLayout flowLayout = vh.flowLayout;
        // A new chip adapter is created on every bind rather than reused.
        SearchFlowLayoutAdapter adapter = new SearchFlowLayoutAdapter();
        flowLayout.setAdapter(adapter);
        adapter.setData(data.getKeywordElements(), data.isHistory());
        adapter.notifyDataSetChanged();
    }

    @Override
    public CustomViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_page, parent, false);
        return new ViewHolder(v);
    }

    public void setData(SearchData data) {
        //先清空
        int oldCount = dataList.size();
        dataList.clear();
        notifyItemRangeRemoved(0, oldCount);

        // data must be non-null; its histories and hot-spot module are read immediately below.
        this.data = data;
        SearchItemData history = SearchHelper.wrapHistoryData(data.getSearchHistories());
        SearchItemData hotSpot = SearchHelper.wrapHotSpotData(data.getHotSpotSearchModule());

        // A null wrapper means that section is left out entirely.
        if (history != null) dataList.add(history);
        if (hotSpot != null) dataList.add(hotSpot);

        notifyItemRangeInserted(0, dataList.size());
    }

    static class ViewHolder extends CustomViewHolder {
        private ImageView ivClearRecord;
        private CVFlowLayout flowLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            flowLayout = (CVFlowLayout) itemView.findViewById(R.id.flow_layout);
            ivClearRecord = (ImageView) itemView.findViewById(R.id.iv_clear_record);
        }
    }

}
