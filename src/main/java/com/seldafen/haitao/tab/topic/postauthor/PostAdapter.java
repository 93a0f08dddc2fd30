/*
 * Renders one post per row of a tab's list: author line, collapsible introduction, topic chip,
 * like, comment and share counters, and a nested grid of either goods or images. A tap on a row
 * opens the post's forward target. Taps on the child views registered in convert go to the
 * listener passed in, which bindPager creates for each tab. Rows are recycled, so convert resets
 * every counter, text and visibility before filling it. The nested grid adapters are created once
 * per row view and then reused. isCollect and isMine only affect the hot tag and an analytics
 * event.
 */
package com.seldafen.haitao.tab.topic.postauthor;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.RecyclerGridLayoutManager;
import com.seldafen.haitao.module.BasicModule;
import com.seldafen.haitao.module.BehaviorModule;
import com.seldafen.haitao.module.ForwardModule;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.home.model.MHomeForwardEntity;
import com.seldafen.haitao.tab.topic.bean.PostGoodsModule;
import com.seldafen.haitao.tab.topic.bean.PostModule;
import com.seldafen.haitao.tab.topic.bean.UserForwardModule;
import com.seldafen.haitao.tab.topic.square.GoodsChildAdapter;
import com.seldafen.haitao.tab.topic.square.ImageBean;
import com.seldafen.haitao.tab.topic.square.ImageChildAdapter;
import com.seldafen.haitao.util.STEventIDs;
import com.seldafen.haitao.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class PostAdapter extends BaseQuickAdapter<PostModule, BaseViewHolder> {
    /**
     * When true, the hot tag is hidden on every row, whatever isMine is.
     */
    private boolean isCollect;
    /**
     * Shows the hot tag on non-collection lists. When false, every row tap also logs an analytics
     * event.
     */
    private boolean isMine;

    public PostAdapter(@Nullable final List<PostModule> data, boolean isCollect, final boolean isMine, OnItemChildClickListener listener) {
        super(R.layout.item_square_child, data);
        this.isCollect = isCollect;
        this.isMine = isMine;
        setOnItemChildClickListener(listener);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem can return null for a stale position, and such taps do nothing.
                PostModule item = getItem(position);
                if (item != null) {
                    ForwardModule forward = item.getForward();
                    if (forward != null) {
                        MHomeForwardEntity forwardEntity = forward.getForwardUrl();
                        if (forwardEntity != null) {
                            // Changes the forward entity stored on the item itself, so every
                            // navigation from this row is sent with an empty extra.
                            forwardEntity.setExtra("");
                        }
                        if (!isMine) {
                            AppGlobal.getInstance().mobOnEvent(STEventIDs.P052_02);
                        }
                        SecondForwardHelper.forward(view.getContext(), forward.getForwardWeb(), forwardEntity, null);
                    }
                }
            }
        });
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PostModule item) {
        // Only the ids added here raise the item-child click listener given to the constructor.
        helper.addOnClickListener(R.id.cl_topic).addOnClickListener(R.id.tv_topic).addOnClickListener(R.id.tv_share)
                .addOnClickListener(R.id.tv_comment).addOnClickListener(R.id.tv_praise).addOnClickListener(R.id.cl_topic)
                .addOnClickListener(R.id.tv_more);

        TextView textView = helper.getView(R.id.tv_act_desc);
        if (TextUtils.isEmpty(item.getIntroduction())) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            // Shows the introduction through Utils.setMoreText with the label "全文" and the colour
            // given. An empty introduction hides the view instead.
            Utils.setMoreText(textView, item.getIntroduction(), "全文", 0xff7ca9c5);
        }
        BasicModule topicForward = item.getTopicForward();
        if (topicForward != null) {
            helper.setText(R.id.tv_topic, topicForward.getTitle());
        } else {
            // Clearing the text when there is no topic keeps a recycled row from showing the
            // previous post's topic.
            helper.setText(R.id.tv_topic, null);
        }
        helper.getView(R.id.tv_topic).setBackground(AppConfig.getRoundShape(12, 0xffF6F6F6));
        UserForwardModule userForward = item.getUserForward();
        if (userForward != null) {
            helper.setText(R.id.tv_title1, userForward.getTitle())
                    .setText(R.id.tv_time, userForward.getSubTitle())
                    .setText(R.id.tv_title_tag, item.getHot())
                    .setText(R.id.tv_floor, item.getSubTitle());
            if (userForward.getApproved()) {
                helper.getView(R.id.iv_sign).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.iv_sign).setVisibility(View.GONE);
            }
            HttpUtil.getImage(userForward.getImage(), helper.getView(R.id.iv_head), 0);

        } else {
            // Without an author, the author texts, badge and avatar are cleared so nothing stays
            // behind from a recycled row.
            helper.setText(R.id.tv_time, null).setText(R.id.tv_title1, null)
                    .setText(R.id.tv_title_tag, null).setText(R.id.tv_floor, null);
            helper.getView(R.id.iv_sign).setVisibility(View.GONE);
            helper.setImageResource(R.id.iv_head, 0);
        }
        // Hot tag visibility: a collection list always hides it. Otherwise it is shown only when
        // isMine is true and the hot text is not empty. For example, isCollect false, isMine true
        // and hot empty leaves it hidden.
        if (isCollect) {
            helper.getView(R.id.tv_title_tag).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_title_tag).setVisibility(View.VISIBLE);
            if (isMine) {
                ((TextView) helper.getView(R.id.tv_title_tag)).setText(item.getHot());
                if (TextUtils.isEmpty(item.getHot())) {
                    helper.getView(R.id.tv_title_tag).setVisibility(View.GONE);
                }
            } else {
                helper.getView(R.id.tv_title_tag).setVisibility(View.GONE);
            }
        }
        if (TextUtils.isEmpty(item.getSubTitle())) {
            helper.getView(R.id.tv_floor).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_floor).setVisibility(View.VISIBLE);
        }
        // Counters and the like icon go back to their defaults before the behaviour loop, because
        // a post without some behaviour types would otherwise keep values from a recycled row. The
        // more button's tag resets to false for the same reason.
        helper.setText(R.id.tv_praise, "0").setText(R.id.tv_comment, "0").setText(R.id.tv_share, "0");
        ((TextView) helper.getView(R.id.tv_praise)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.zan, 0, 0, 0);
        helper.getView(R.id.tv_more).setTag(false);
        List<BehaviorModule> behaviors = item.getBehaviors();
        if (behaviors != null && !behaviors.isEmpty())
            for (BehaviorModule behaviorModule : behaviors) {
                // Behaviour types other than these four are skipped.
                switch (behaviorModule.getBehaviorType()) {
                    case LIKE:
                        // An empty or "-1" like title is written back into the model as "0". Later
                        // binds, and the objects handleMsg replaces, therefore see "0" rather than
                        // the raw value.
                        if (TextUtils.isEmpty(behaviorModule.getTitle()) || TextUtils.equals(behaviorModule.getTitle(), "-1")) {
                            behaviorModule.setTitle("0");
                        }
                        helper.setText(R.id.tv_praise, behaviorModule.getTitle());
                        ((TextView) helper.getView(R.id.tv_praise)).setCompoundDrawablesWithIntrinsicBounds(behaviorModule.getDone() ? R.drawable.zan_press : R.drawable.zan, 0, 0, 0);
                        break;
                    case COMMENT:
                        if (TextUtils.isEmpty(behaviorModule.getTitle())) {
                            behaviorModule.setTitle("0");
                        }
                        helper.setText(R.id.tv_comment, behaviorModule.getTitle());
                        break;
                    case SHARE:
                        if (TextUtils.isEmpty(behaviorModule.getTitle())) {
                            behaviorModule.setTitle("0");
                        }
                        helper.setText(R.id.tv_share, behaviorModule.getTitle());
                        break;
                    case COLLECTION:
                        // The collection state is kept on the more button's tag, where a click
                        // handler can read it later.
                        helper.getView(R.id.tv_more).setTag(behaviorModule.getDone());
                        break;
                }
            }
        // The topic chip is shown only on type 2 posts. Every other type shows the counters and
        // the more button instead.
        if (item.getPostType() == 2) {
            //商品贴 不需要展示点赞转发评论
            helper.getView(R.id.tv_share).setVisibility(View.GONE);
            helper.getView(R.id.tv_more).setVisibility(View.GONE);
            helper.getView(R.id.tv_comment).setVisibility(View.GONE);
            helper.getView(R.id.tv_praise).setVisibility(View.GONE);
            helper.getView(R.id.tv_topic).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.tv_share).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_more).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_comment).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_praise).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_topic).setVisibility(View.GONE);
        }
        final RecyclerView recyclerView = helper.getView(R.id.recycler_view);
        final RecyclerView recyclerGoodsView = helper.getView(R.id.recycler_goods);
        // The grid views are toggled separately from the counters above, so a recycled row can
        // switch between the goods grid and the image grid.
        if (item.getPostType() == 2) {
            recyclerGoodsView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            GoodsChildAdapter goodsChildAdapter = (GoodsChildAdapter) recyclerGoodsView.getAdapter();
            // The goods adapter and its 3-column layout are made only the first time this row view
            // binds a goods post, and later binds reuse them. Tapping a goods item clicks the view
            // two levels above the grid, so the row's own tap handling runs.
            if (goodsChildAdapter == null) {
                goodsChildAdapter = new GoodsChildAdapter(R.layout.item_square_goods);
                recyclerGoodsView.setLayoutManager(new RecyclerGridLayoutManager(mContext, 3));
                recyclerGoodsView.setAdapter(goodsChildAdapter);
                if (goodsChildAdapter.getOnItemClickListener() == null) {
                    goodsChildAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            ((View) recyclerGoodsView.getParent().getParent()).performClick();
                        }
                    });
                }
            }
            List<PostGoodsModule> goodsList = item.getGoodsList();
            if (goodsList != null && goodsList.size() > 0) {
                goodsChildAdapter.setNewData(goodsList);
            } else {
                // Passing null empties a reused adapter when this post has no goods.
                goodsChildAdapter.setNewData(null);
            }
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            recyclerGoodsView.setVisibility(View.GONE);
            List<String> images = item.getImages();
            int size = 0;
            if (images != null) {
                size = images.size();
            }
            // Caps the span count at 3, so 1 image gives 1 column and 5 images give 3. Every URL
            // is still added below, and each ImageBean carries the capped count: 5 images make
            // five beans with size 3.
            size = Math.min(size, 3);
            if (size == 0) {
                recyclerView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                // Unlike the goods grid, the image list's layout manager is not created here. It
                // is cast from whatever the row view already has.
                RecyclerGridLayoutManager layoutManager = (RecyclerGridLayoutManager) recyclerView.getLayoutManager();
                layoutManager.setSpanCount(size);

                ImageChildAdapter imageChildAdapter = (ImageChildAdapter) recyclerView.getAdapter();
                // Created once per row view, like the goods adapter. An image tap is passed up to
                // the row the same way.
                if (imageChildAdapter == null) {
                    imageChildAdapter = new ImageChildAdapter(R.layout.item_square_image);
                    recyclerView.setAdapter(imageChildAdapter);
                    if (imageChildAdapter.getOnItemClickListener() == null) {
                        imageChildAdapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                ((View) recyclerView.getParent().getParent()).performClick();
                            }
                        });
                    }
                }
                List<ImageBean> list = new ArrayList<>();
                for (String s : images) {
                    list.add(new ImageBean(true, size, s));
                }
                imageChildAdapter.setNewData(list);
            }
        }
    }
}
