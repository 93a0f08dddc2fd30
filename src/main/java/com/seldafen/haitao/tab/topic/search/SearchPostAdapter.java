/*
 * Binds one community search post into a recycled list row. convert first calls setData for the
 * intro, author header and topic label. It then registers the child click targets, resets the
 * counter views and fills them from the item's behavior list. Last, it feeds a nested image grid
 * whose column count comes from the number of images. The grid's child adapter is created once per
 * row view and reused on later binds; only its data is replaced.
 */
package com.seldafen.haitao.tab.topic.search;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.customview.RecyclerGridLayoutManager;
import com.seldafen.haitao.module.NewBehaviorModule;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.topic.bean.UserForwardModule;
import com.seldafen.haitao.tab.topic.square.ImageBean;
import com.seldafen.haitao.tab.topic.square.ImageChildAdapter;
import com.seldafen.haitao.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class SearchPostAdapter extends BaseQuickAdapter<CommunitySearchModule, BaseViewHolder> {
    public SearchPostAdapter(int layoutId) {
        super(layoutId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommunitySearchModule item) {
        // Text, author and topic tag are bound first.
        setData(helper, item);
        // These ids are reported through the adapter's child-click listener, not the row's item
        // click, so each tap target must be listed here.
        helper.addOnClickListener(R.id.tv_topic)
                .addOnClickListener(R.id.tv_share)
                .addOnClickListener(R.id.tv_comment)
                .addOnClickListener(R.id.tv_praise)
                .addOnClickListener(R.id.cl_topic)
                .addOnClickListener(R.id.tv_more);


        List<NewBehaviorModule> behaviorModules = item.getBehaviors();
        // Counters, the like icon and the collection tag are reset before the loop because row
        // views are reused. Without this reset, a post with no share behavior would show the share
        // count of whichever post last used the view.
        helper.setText(R.id.tv_praise, "0").setText(R.id.tv_comment, "0").setText(R.id.tv_share, "0");
        ((TextView) helper.getView(R.id.tv_praise)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.zan, 0, 0, 0);
        helper.getView(R.id.tv_more).setTag(null);
        if (behaviorModules != null && !behaviorModules.isEmpty()) {
            for (NewBehaviorModule behaviorModule : behaviorModules) {
                // A behavior without an act type is skipped; later behaviors and the image grid
                // below are still bound.
                if (Utils.isNull(behaviorModule.getActType())) {
                    continue;
                }

                switch (behaviorModule.getActType()) {
                    case "share":
                        if (TextUtils.isEmpty(behaviorModule.getTitle())) {
                            // The empty title is written back into the model as "0", so later
                            // binds of the same item read "0" directly.
                            behaviorModule.setTitle("0");
                        }
                        helper.setText(R.id.tv_share, behaviorModule.getTitle());
                        break;
                    case "comment":
                        if (TextUtils.isEmpty(behaviorModule.getTitle())) {
                            behaviorModule.setTitle("0");
                        }
                        helper.setText(R.id.tv_comment, behaviorModule.getTitle());
                        break;
                    case "like":
                        // An empty like count or one of "-1" is shown as "0". The icon switches to
                        // the pressed drawable only when isDone is true.
                        if (TextUtils.isEmpty(behaviorModule.getTitle()) || TextUtils.equals(behaviorModule.getTitle(), "-1")) {
                            behaviorModule.setTitle("0");
                        }
                        helper.setText(R.id.tv_praise, behaviorModule.getTitle());
                        ((TextView) helper.getView(R.id.tv_praise)).setCompoundDrawablesWithIntrinsicBounds(behaviorModule.isDone() ? R.drawable.zan_press : R.drawable.zan, 0, 0, 0);
                        break;
                    case "collection":
                        // Stored as a Boolean tag on tv_more; the tag stays null when the post has
                        // no collection behavior.
                        helper.getView(R.id.tv_more).setTag(behaviorModule.isDone());
                        break;
                }
            }
        }

        RecyclerView recyclerView = helper.getView(R.id.recycler_view);
        List<String> images = item.getImages();
        // Columns are capped at three. Five images give 3 columns, two give 2, and a null or empty
        // list gives 0, which hides the grid.
        int spanCount = Math.min(images != null ? images.size() : 0, 3);

        //处理图片
        if (spanCount == 0) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            // The cast requires the row layout's recycler to use a RecyclerGridLayoutManager; any
            // other manager throws ClassCastException here.
            RecyclerGridLayoutManager layoutManager = (RecyclerGridLayoutManager) recyclerView.getLayoutManager();
            layoutManager.setSpanCount(spanCount);

            ImageChildAdapter adapter = (ImageChildAdapter) recyclerView.getAdapter();
            // Only the first bind of a row view creates the child adapter; recycled views keep
            // theirs and just receive new data below.
            if (adapter == null) {
                adapter = new ImageChildAdapter(R.layout.item_square_image);
                recyclerView.setAdapter(adapter);
                if (adapter.getOnItemClickListener() == null) {
                    adapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter imageAdapter, View view, int position) {
                            ((View) recyclerView.getParent()).performClick();
                        }
                    });
                }
            }

            List<ImageBean> data = new ArrayList<>();
            for (String image : images) {
                // Each image bean gets the same span count that was given to the layout manager
                // above, for example 3 for a post with five images.
                ImageBean imageBean = new ImageBean(true, spanCount, image);
                data.add(imageBean);
            }

            adapter.setNewData(data);
        }
    }

    /**
     * Each branch sets visibility in both directions, since a recycled row may still carry the
     * state of a previous post.
     */
    public void setData(BaseViewHolder helper, CommunitySearchModule item) {
        final TextView tv_content = helper.getView(R.id.tv_content);
        if (TextUtils.isEmpty(item.getIntroduction())) {
            tv_content.setVisibility(View.GONE);
        } else {
            tv_content.setVisibility(View.VISIBLE);
            Utils.setMoreText(tv_content, item.getIntroduction(), "全文", 0xff7ca9c5);
        }

        UserForwardModule userForw = item.getUserForward();
        if (userForw != null) {
            helper.setText(R.id.tv_title1, Utils.getString(userForw.getTitle()));
            if (userForw.getApproved()) {
                helper.getView(R.id.iv_sign).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.iv_sign).setVisibility(View.GONE);
            }

            HttpUtil.getImage(userForw.getImage(), helper.getView(R.id.iv_icon), 0);

        } else {
            // Without an author, the header is cleared: title and sign text are set to null, both
            // badges are hidden and the avatar resource is set to 0.
            helper.setText(R.id.tv_title1, null).setText(R.id.tv_sign, null);
            helper.getView(R.id.tv_sign).setVisibility(View.GONE);
            helper.getView(R.id.iv_sign).setVisibility(View.GONE);
            helper.setImageResource(R.id.iv_icon, 0);
        }

        //标签
        helper.setText(R.id.tv_topic, Utils.getString(item.getSubTitle()));
        helper.getView(R.id.tv_topic).setBackground(AppConfig.getRoundShape(12.0F, 0xfff6f6f6));


        // This loads item.getImage() into the same iv_icon as the author image above, and it runs
        // after that branch for every item.
        HttpUtil.getImage(item.getImage(), helper.getView(R.id.iv_icon), 0);
    }
}
