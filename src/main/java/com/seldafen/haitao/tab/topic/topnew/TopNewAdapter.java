/*
 * Binds community feed entries to five row layouts, chosen by item type. Types 1 and 2 share a
 * post layout that setData fills. Type 1 adds like, comment and share counts and an image grid,
 * and type 2 hides those counters and shows a product grid instead. Types 3 and 5 list topics in a
 * nested list with its own adapter, and type 4 shows a topic card with a three-column image strip.
 * Taps on a nested grid are passed up to the view that contains it, and the isActivity flag set at
 * construction hides the post time on post rows.
 */
package com.seldafen.haitao.tab.topic.topnew;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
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
import com.seldafen.haitao.tab.topic.bean.CommunityNewModule;
import com.seldafen.haitao.tab.topic.bean.PostGoodsModule;
import com.seldafen.haitao.tab.topic.bean.PostModule;
import com.seldafen.haitao.tab.topic.bean.TopicModule;
import com.seldafen.haitao.tab.topic.bean.UserForwardModule;
import com.seldafen.haitao.tab.topic.square.GoodsChildAdapter;
import com.seldafen.haitao.tab.topic.square.ImageBean;
import com.seldafen.haitao.tab.topic.square.ImageChildAdapter;
import com.seldafen.haitao.tab.topic.square.ImageThreeAdapter;
import com.seldafen.haitao.util.STEventIDs;
import com.seldafen.haitao.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TopNewAdapter extends BaseMultiItemQuickAdapter<CommunityNewModule, BaseViewHolder> {

    /**
     * Set once in the constructor. When true, setData hides tv_time on every type 1 and type 2
     * row.
     */
    private boolean isActivity = false;

    public TopNewAdapter(boolean isActivity) {
        // Starts with no data. Rows arrive later through setNewData and addData, called by
        // TopNewPresenter.
        super(null);
        this.isActivity = isActivity;

        // Types 1 and 2 inflate the same layout. convert tells them apart by showing or hiding
        // views for each type.
        addItemType(1, R.layout.item_top_new_child);
        addItemType(2, R.layout.item_top_new_child);
        addItemType(3, R.layout.item_recommend_child3);
        addItemType(4, R.layout.item_recommend_child4);
        addItemType(5, R.layout.item_recommend_child5);
    }

    /**
     * Fills the parts shared by type 1 and type 2 rows: intro text, topic label, author block and
     * a whole-row click. Each check sets its view in both branches, so values left by a previously
     * bound post are overwritten.
     */
    public void setData(final BaseViewHolder helper, final CommunityNewModule item) {
        final TextView textView = helper.getView(R.id.tv_content);
        // A null or empty introduction hides the text view instead of showing a blank line.
        if (TextUtils.isEmpty(item.getIntroduction())) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            Utils.setMoreText(textView, item.getIntroduction(), "全文", 0xFF7CA9C5);
        }
        // 标签
        final BasicModule topic = item.getTopicForward();
        if (topic != null) {
            helper.setText(R.id.tv_topic, Utils.getString(topic.getTitle()));
        } else {
            // With no topic, the label text is cleared, but the rounded background below is still
            // applied.
            helper.setText(R.id.tv_topic, null);
        }
        helper.getView(R.id.tv_topic).setBackground(AppConfig.getRoundShape(12, 0xFFF6F6F6));

        //头像。。
        final UserForwardModule userForward = item.getUserForward();
        if (userForward != null) {
            // tv_title_tag shows the post's own mark, not a field of the user. Its visibility is
            // decided further down from the same mark.
            helper.setText(R.id.tv_title1, Utils.getString(userForward.getTitle()))
                    .setText(R.id.tv_title_tag, Utils.getString(item.getMark()))
                    .setText(R.id.tv_floor, Utils.getString(item.getSubTitle()))
                    .setText(R.id.tv_time, Utils.getString(userForward.getSubTitle()));
            if (userForward.getApproved()) {
                helper.getView(R.id.iv_sign).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.iv_sign).setVisibility(View.GONE);
            }
            // The avatar is loaded only when a user block exists. Otherwise the image is cleared
            // with resource 0.
            HttpUtil.getImage(userForward.getImage(), helper.getView(R.id.niv_topic), 0);
        } else {
            helper.setText(R.id.tv_title1, null)
                    .setText(R.id.tv_title_tag, null)
                    .setText(R.id.tv_floor, null).setText(R.id.tv_time, null);
            helper.getView(R.id.iv_sign).setVisibility(View.GONE);
            helper.setImageResource(R.id.niv_topic, 0);
        }
        // Applied after the author block, so it overrides tv_time whether or not a user was
        // present.
        if (isActivity) {
            helper.getView(R.id.tv_time).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_time).setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(item.getMark())) {
            helper.getView(R.id.tv_title_tag).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_title_tag).setVisibility(View.VISIBLE);
        }
        // tv_floor is filled above but is always hidden here, whatever its text.
        helper.getView(R.id.tv_floor).setVisibility(View.GONE);
        // The row is looked up by layout position when the tap happens, not captured at bind time.
        // A listener set straight on itemView replaces any click listener already on that view.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The feed item is read back as a PostModule, which the assignment allows because
                // CommunityNewModule is a subtype of it.
                PostModule item = TopNewAdapter.this.getItem(helper.getLayoutPosition());
                if (item != null) {
                    ForwardModule forward = item.getForward();
                    // With no forward data, the tap does nothing and no event is logged.
                    if (forward != null) {
                        MHomeForwardEntity forwardUrl = forward.getForwardUrl();
                        if (forwardUrl != null) {
                            forwardUrl.setExtra("");
                        }
                        AppGlobal.getInstance().mobOnEvent(STEventIDs.P049_02);
                        SecondForwardHelper.forward(v.getContext(), forward.getForwardWeb(), forwardUrl, null);
                    }
                }
            }
        });
    }

    @Override
    protected void convert(final BaseViewHolder helper, CommunityNewModule item) {
        // Dispatches on the view type registered in the constructor. Any type other than 1–5 binds
        // nothing.
        switch (helper.getItemViewType()) {
            case 1:
                setData(helper, item);
                // These child taps go to the adapter's OnItemChildClickListener, which
                // TopNewPresenter sets.
                helper.addOnClickListener(R.id.tv_topic).addOnClickListener(R.id.tv_share).addOnClickListener(R.id.tv_comment).addOnClickListener(R.id.tv_praise).addOnClickListener(R.id.cl_topic).addOnClickListener(R.id.tv_more);

                List<BehaviorModule> behaviors = item.getBehaviors();
                // The counters and the like icon are reset before the loop so that a recycled
                // holder drops the previous post's numbers.
                helper.setText(R.id.tv_praise, "0").setText(R.id.tv_comment, "0").setText(R.id.tv_share, "0");
                ((TextView) helper.getView(R.id.tv_praise)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.zan, 0, 0, 0);
                helper.getView(R.id.tv_more).setTag(null);
                if (behaviors != null && !behaviors.isEmpty()) {
                    for (BehaviorModule module : behaviors) {
                        // Other behavior types are ignored. If a type is missing, its view keeps
                        // the defaults set above.
                        switch (module.getBehaviorType()) {
                            case LIKE: {
                                // An empty title or "-1" becomes "0", and the model itself is
                                // changed. For example, a like title of "-1" is stored as "0", so
                                // later binds show "0" without repeating this check.
                                if (TextUtils.isEmpty(module.getTitle()) || TextUtils.equals(module.getTitle(), "-1")) {
                                    module.setTitle("0");
                                }
                                helper.setText(R.id.tv_praise, module.getTitle());
                                ((TextView) helper.getView(R.id.tv_praise)).setCompoundDrawablesWithIntrinsicBounds(module.getDone() ? R.drawable.zan_press : R.drawable.zan, 0, 0, 0);
                                break;
                            }
                            case COLLECTION: {
                                // The collection flag is stored as a Boolean tag on the view. A
                                // post without a COLLECTION behavior keeps a null tag.
                                helper.getView(R.id.tv_more).setTag(module.getDone());
                                break;
                            }
                            case COMMENT: {
                                // Only an empty comment title is turned into "0". Unlike likes,
                                // "-1" is shown as it is.
                                if (TextUtils.isEmpty(module.getTitle())) {
                                    module.setTitle("0");
                                }
                                helper.setText(R.id.tv_comment, module.getTitle());
                                break;
                            }
                            case SHARE: {
                                if (TextUtils.isEmpty(module.getTitle())) {
                                    module.setTitle("0");
                                }
                                helper.setText(R.id.tv_share, module.getTitle());
                                break;
                            }
                        }
                    }
                }
                //处理图片
                RecyclerView recyclerView = helper.getView(R.id.recyclerView);
                List<String> images = item.getImages();
                // The grid has as many columns as images, capped at three. For example, 2 images
                // give span 2, 5 images give span 3, and 0 images hide the grid.
                int size = images != null ? images.size() : 0;
                int maxSpan = Math.min(size, 3);
                if (maxSpan == 0) {
                    recyclerView.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    // The layout manager comes from the layout, and the cast expects a
                    // RecyclerGridLayoutManager there. Only its span count changes on each bind.
                    RecyclerGridLayoutManager gridLayoutManager = (RecyclerGridLayoutManager) recyclerView.getLayoutManager();
                    gridLayoutManager.setSpanCount(maxSpan);
                    ImageChildAdapter imageAdapter = (ImageChildAdapter) recyclerView.getAdapter();
                    // The child adapter is created once per holder and reused on later binds, so
                    // the click listener is attached only at creation.
                    if (imageAdapter == null) {
                        imageAdapter = new ImageChildAdapter(R.layout.item_square_image);
                        recyclerView.setAdapter(imageAdapter);
                        if (imageAdapter.getOnItemClickListener() == null) {
                            imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    //需要转发到父节点
                                    View parentElement = (View) recyclerView.getParent();
                                    // A tap on an image acts like a tap on the view that holds the
                                    // grid, so it reaches that view's own click handling.
                                    parentElement.performClick();
                                }
                            });
                        }
                    }
                    List<ImageBean> imageBeans = new ArrayList<>();
                    // images is non-null here because size is above zero. Each bean carries the
                    // same span so the child rows can size for the column count.
                    for (String url : images) {
                        imageBeans.add(new ImageBean(true, maxSpan, url));
                    }
                    imageAdapter.setNewData(imageBeans);
                }
                break;
            case 2:
                setData(helper, item);
                helper.addOnClickListener(R.id.tv_topic).addOnClickListener(R.id.cl_topic);
                // Type 2 hides all four action views, which matches registering child clicks only
                // for tv_topic and cl_topic.
                helper.getView(R.id.tv_share).setVisibility(View.GONE);
                helper.getView(R.id.tv_comment).setVisibility(View.GONE);
                helper.getView(R.id.tv_praise).setVisibility(View.GONE);
                helper.getView(R.id.tv_more).setVisibility(View.GONE);
                //商品列表
                RecyclerView listGoods = helper.getView(R.id.recyclerView);
                // Created once per holder. Unlike type 1, this sets its own three-column layout
                // manager instead of using the one from the layout.
                GoodsChildAdapter goodsChildAdapter = (GoodsChildAdapter) listGoods.getAdapter();
                if (goodsChildAdapter == null) {
                    goodsChildAdapter = new GoodsChildAdapter(R.layout.item_square_goods);
                    RecyclerGridLayoutManager gridLayoutManager = new RecyclerGridLayoutManager(mContext, 3);
                    listGoods.setLayoutManager(gridLayoutManager);
                    listGoods.setAdapter(goodsChildAdapter);
                    if (goodsChildAdapter.getOnItemClickListener() == null) {
                        goodsChildAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                //需要转发到父节点
                                View parentElement = (View) listGoods.getParent();
                                parentElement.performClick();
                            }
                        });
                    }
                }
                //显示商品信息
                List<PostGoodsModule> goodsModules = item.getGoodsList();
                // A null or empty product list clears the grid with setNewData(null), so a
                // recycled holder drops old products.
                if (goodsModules != null && goodsModules.size() > 0) {
                    goodsChildAdapter.setNewData(goodsModules);
                } else {
                    goodsChildAdapter.setNewData(null);
                }
                break;
            case 3:
                //话题样式
                if (item.getData() == null || item.getData().isEmpty()) {
                    return;
                }
                ((TextView) helper.getView(R.id.tv_topic_title)).setText(Utils.getString(item.getTitle()));
                helper.getView(R.id.tv_topic_title).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The plain String event also reaches TopNewFragment.onEventMainThread,
                        // which ignores it because it only reacts to "login_status".
                        EventBus.getDefault().post("change_topic");
                    }
                });
                RecyclerView listTopic = helper.getView(R.id.recyclerView);
                // A new adapter is built on every bind, and it wraps the item's own data list.
                BaseQuickAdapter topicAdapter = new BaseQuickAdapter<TopicModule, BaseViewHolder>(R.layout.item_square_head, item.getData()) {

                    @Override
                    protected void convert(BaseViewHolder helper, TopicModule item) {
                        helper.setText(R.id.tv_title, item.getTitle())
                                .setText(R.id.tv_num, Utils.getString(item.getPostCount() + "") + "篇内容");

                        HttpUtil.getImage(item.getImage(), helper.getView(R.id.niv_topic), 0);
                    }
                };
                listTopic.setAdapter(topicAdapter);
                topicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(final BaseQuickAdapter adapter, View view, int position) {
                        // The item is read from the captured topicAdapter rather than from the
                        // callback's adapter argument. Both refer to the same adapter.
                        final TopicModule item = (TopicModule) topicAdapter.getItem(position);
                        if (item != null) {
                            final ForwardModule forward = item.getForward();
                            if (forward != null) {
                                // The tap event is logged only when the topic has forward data.
                                AppGlobal.getInstance().mobOnEvent(STEventIDs.P049_04);
                                SecondForwardHelper.forward(view.getContext(), forward.getForwardWeb(), forward.getForwardUrl(), null);
                            }
                        }
                    }
                });
                break;
            case 4:
                HttpUtil.getImage(item.getImage(), helper.getView(R.id.niv_topic), 0);
                helper.setText(R.id.tv_title, Utils.getString(item.getTitle())).setText(R.id.tv_num, Utils.getString(item.getMark() + "") + "篇帖子");
                helper.getView(R.id.tv_see).setBackground(AppConfig.getRoundShape(12, 0xFF333333));

                RecyclerView recyclerView0 = helper.getView(R.id.recyclerView);
                // Reuses an adapter already on the list. Otherwise a new one is made here but
                // attached only when there are images.
                BaseQuickAdapter actAdapter = (BaseQuickAdapter) recyclerView0.getAdapter();
                if (actAdapter == null) {
                    actAdapter = new ImageThreeAdapter(R.layout.item_square_image);

                }
                if (item.getImages() != null && item.getImages().size() > 0) {
                    recyclerView0.setVisibility(View.VISIBLE);
                    RecyclerGridLayoutManager gridLayoutManager0 = new RecyclerGridLayoutManager(mContext, 3);
                    // A new three-column layout manager is set on every bind that has images.
                    recyclerView0.setLayoutManager(gridLayoutManager0);
                    recyclerView0.setAdapter(actAdapter);
                    // The click listener is attached only the first time, so rebinding does not
                    // stack listeners.
                    if (actAdapter.getOnItemClickListener() == null) {
                        actAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                //需要转发到父节点
                                View parentElement = (View) recyclerView0.getParent();
                                parentElement.performClick();
                            }
                        });
                    }
                    actAdapter.setNewData(item.getImages());
                } else {
                    recyclerView0.setVisibility(View.GONE);
                    // Clearing the data keeps a reused adapter from showing another item's images
                    // while hidden.
                    actAdapter.setNewData(null);
                }
                break;
            case 5:
                //话题样式
                if (item.getData() == null || item.getData().isEmpty()) {
                    return;
                }
                RecyclerView listImage = helper.getView(R.id.recyclerView);
                // Built fresh on every bind over the item's data list, like the type 3 topic list.
                BaseQuickAdapter imageAdapter = new BaseQuickAdapter<TopicModule, BaseViewHolder>(R.layout.item_recommend_child5_item, item.getData()) {
                    @Override
                    protected void convert(BaseViewHolder helper, TopicModule item) {
                        helper.setText(R.id.tv_title, item.getTitle()).setText(R.id.tv_sign, item.getSubTitle());
                        HttpUtil.getImage(item.getImage(), helper.getView(R.id.niv_topic), 0);
                    }
                };
                listImage.setAdapter(imageAdapter);
                imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(final BaseQuickAdapter adapter, View view, int position) {
                        final TopicModule item = (TopicModule) imageAdapter.getItem(position);
                        if (item != null) {
                            final ForwardModule forward = item.getForward();
                            if (forward != null) {
                                // Unlike type 3, no tap event is logged before forwarding.
                                SecondForwardHelper.forward(view.getContext(), forward.getForwardWeb(), forward.getForwardUrl(), null);
                            }
                        }
                    }
                });
                break;
        }
    }
}
