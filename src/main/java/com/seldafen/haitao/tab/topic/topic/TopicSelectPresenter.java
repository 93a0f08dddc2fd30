/*
 * Runs the topic search for the select screen, page by page, with the keyword taken from the view.
 * A clean request resets to page 1 and replaces the rows. Later requests append. Tapping a row
 * hands that topic to the view, which closes with it as the result.
 */
package com.seldafen.haitao.tab.topic.topic;

import android.view.View;

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.base.BasePresenter;
import com.seldafen.haitao.customview.ItemDecoration;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.topic.bean.TopicModule;

import java.util.List;
import java.util.Locale;

public class TopicSelectPresenter extends BasePresenter<TopicSelectContract.IView>
        implements TopicSelectContract.IPresenter{

    private BaseQuickAdapter<TopicModule, BaseViewHolder> quickAdapter;

    @Override
    public void bindRecycler(RecyclerView recyclerView) {
        // Adds a horizontal divider drawable between rows.
        recyclerView.addItemDecoration(
                new ItemDecoration(recyclerView.getContext(),RecyclerView.VERTICAL)
        .setDrawables(ContextCompat.getDrawable(recyclerView.getContext(), R.drawable.divider_horizontal)));
        quickAdapter = new BaseQuickAdapter<TopicModule, BaseViewHolder>(R.layout.item_topic_search_child) {
            @Override
            protected void convert(BaseViewHolder helper, TopicModule item) {
                helper.setText(R.id.tv_title,item.getTitle())
                      .setText(R.id.tv_num,String.format(Locale.getDefault(),
                        "%1$d篇内容  %2$d次浏览",item.getPostCount(),item.getBrowseCount()));
            }
        };
        quickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TopicModule item = quickAdapter.getItem(position);
                if (item != null){
                    // Hands the topic to the view, which sets the result and closes the screen.
                    TopicSelectPresenter.this.view.finishPage(item);
                }

            }
        });
        recyclerView.setAdapter(quickAdapter);
    }

    @Override
    public void requestData(final boolean clean) {
        // Reset before the view check, so even a dropped clean request leaves paging at page 1.
        if(clean){
            pageIndex = 1;
        }
        if(view == null){
            return;
        }
        ArrayMap<String,Object> params = new ArrayMap<>();
        params.put("pageNo",pageIndex);
        // Read at request time, so each refresh or load-more uses the text currently in the box.
        params.put("text",view.getKeyword());
        HttpUtil.get(IDs.M_TOPIC_LIST, params, new BaseResponse<List<TopicModule>>() {
            @Override
            public void success(List<TopicModule> data) {
                // Advances even if the view is gone or the page is empty. An empty page 2 makes
                // the next load ask for page 3.
                pageIndex++;
                if(view == null){
                    return;
                }
                // A success never reports that there is no more data; only a failure with the
                // NO_DATA code does.
                view.updateRefresh(clean,true,false);
                if(clean){
                    quickAdapter.setNewData(data);
                }else {
                    quickAdapter.addData(data);
                }
            }

            @Override
            public void failure(int code, String message, Throwable e) {
                super.failure(code, message, e);
                if(view != null){
                    // A failure with IDs.NO_DATA is reported as having no more data; any other
                    // failure is not.
                    view.updateRefresh(clean,false,code == IDs.NO_DATA);
                }
            }
        });
    }
}
