/*
 * Fills the community topic list page by page. bindRecyclerView must run before requestData,
 * because the response handler writes into the adapter it creates. A clean request resets to page
 * 1 and replaces the list. Each later request appends the next page. Each finished request tells
 * the view whether the last response was empty.
 */
package com.seldafen.haitao.tab.topic.topic;

import android.view.View;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.base.BasePresenter;
import com.seldafen.haitao.customview.RecyclerLayoutManager;
import com.seldafen.haitao.module.ForwardModule;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.topic.bean.CommunityTopicModule;
import com.seldafen.haitao.tab.topic.bean.TopicModule;
import com.seldafen.haitao.util.STEventIDs;
import com.seldafen.haitao.util.Utils;

import java.util.List;

public class TopicPresenter extends BasePresenter<TopicContract.IView>
        implements TopicContract.IPresenter{


    /**
     * Created in bindRecyclerView; requestData writes into it.
     */
    BaseQuickAdapter<TopicModule, BaseViewHolder> topicAdapter;

    @Override
    public void bindRecyclerView(final RecyclerView recyclerView) {

        recyclerView.setLayoutManager(new RecyclerLayoutManager(recyclerView.getContext()));
        topicAdapter = new BaseQuickAdapter<TopicModule, BaseViewHolder>(R.layout.item_topic_child) {
            @Override
            protected void convert(BaseViewHolder helper, TopicModule item) {
                //图片
                HttpUtil.getImage(item.getImage(), helper.getView(R.id.image), 0);
                //标题
                helper.setText(R.id.tv_title, item.getTitle());
                //数量
                helper.setText(R.id.tv_num,item.getPostCount()+"篇帖子");
                //背景
                helper.getView(R.id.tv_see).setBackground(AppConfig.getRoundShape(12,0xFF333333));
            }
        };

        topicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem is dereferenced directly, so the clicked position must be within the
                // loaded data.
                ForwardModule forward = topicAdapter.getItem(position).getForward();
                if(forward!=null){

                    // The analytics event is logged only for topics that have a forward target,
                    // just before opening it.
                    AppGlobal.getInstance().mobOnEvent(STEventIDs.P050_02);
                    SecondForwardHelper.forward(recyclerView.getContext(), forward.getForwardWeb(), forward.getForwardUrl(), null);
                }
            }
        });

        recyclerView.setAdapter(topicAdapter);
    }

    @Override
    public void requestData(final boolean clean) {
        if(view == null){
            return;
        }
        if(clean){
            // Only a clean load resets paging; load-more continues from the stored pageIndex.
            pageIndex = 1;
        }

        //请求参数
        ArrayMap<String,Object> params = new ArrayMap<>();
        params.put("pageNo", pageIndex);
        params.put("needHeader", false);
        params.put("type", -1);
        //发起请求
        HttpUtil.get(IDs.M_COMMUNITY_TOPIC, params, new BaseResponse<CommunityTopicModule>(view,false) {
            @Override
            public void success(CommunityTopicModule data) {
                // Advances on every success, even an empty one. If page 3 returns nothing, the
                // next load-more asks for page 4.
                pageIndex++;
                List<TopicModule> topicList = data.getData();

                if(clean){
                    // The empty view is set only on a clean load with no topics. The list is still
                    // replaced, so old rows are cleared.
                    if(Utils.isNull(topicList)){
                        topicAdapter.setEmptyView(view.getEmptyView());
                    }
                    topicAdapter.setNewData(topicList);
                    AppGlobal.getInstance().mobOnEvent(STEventIDs.P050_01);
                }else if(topicList != null){
                    topicAdapter.addData(topicList);
                }
            }


            @Override
            public void finish(boolean success) {
                super.finish(success);
                // The view update is wrapped so that an exception raised in it is printed and does
                // not propagate out of the callback.
                try {
                    if(view != null){
                        view.updateRefresh(clean, success,
                                getData() == null ||
                                        getData().getData() == null ||
                                        getData().getData().size() == 0);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
}
