/*
 * Binds a hot-topic row: cover image, title, post count, and a rounded dark background on the
 * tv_see view. When the topic has images, it also fills a nested image list. Tapping any of those
 * images opens the topic's forward target.
 */
package com.seldafen.haitao.tab.topic.topic;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.customview.NiceImageView;
import com.seldafen.haitao.module.ForwardModule;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.topic.bean.TopicModule;
import com.seldafen.haitao.tab.topic.square.ImageThreeAdapter;
import com.seldafen.haitao.util.Utils;

public class TopicHotAdapter extends BaseQuickAdapter<TopicModule, BaseViewHolder> {
    public TopicHotAdapter(int layoutId) {
        super(layoutId);
    }

    @Override
    protected void convert(BaseViewHolder helper, final TopicModule item) {

        //图片
        NiceImageView imageView = helper.getView(R.id.image);
        HttpUtil.getImage(item.getImage(),imageView, 0);
        //标题
        helper.setText(R.id.tv_title, Utils.getString(item.getTitle()));
        //数量
        helper.setText(R.id.tv_num,Utils.getString(item.getPostCount()+"")+"篇帖子");
        //背景
        helper.getView(R.id.tv_see).setBackground(AppConfig.getRoundShape(12,0xFF333333));

        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        if (item.getImageList() != null && item.getImageList().size() > 0){
            recyclerView.setVisibility(View.VISIBLE);

            // A new image adapter is made on each bind, so the click listener always captures the
            // item bound to this row and not one from a recycled row.
            BaseQuickAdapter<String, BaseViewHolder> adapter = new ImageThreeAdapter(R.layout.item_square_image);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    ForwardModule itemdata = item.getForward();
                    if (itemdata != null) {
                        SecondForwardHelper.forward(view.getContext(), itemdata.getForwardWeb(), itemdata.getForwardUrl(),null);
                    }

                }
            });
            adapter.setNewData(item.getImageList());
        }else {
            // Hidden so that a recycled row does not keep showing the previous topic's images.
            recyclerView.setVisibility(View.GONE);
        }
    }
}
