/*
 * Shows a post's detail screen with the author header, introduction, topic chip, like and collect
 * counters, an image banner, a product strip and a presenter-driven comment list. initData wires
 * the views, hands the refresh layout and comment RecyclerView to the presenter, and requests data
 * last. The presenter then calls back setData, reply, publishSuccess and collectOrLike. Writing a
 * comment first goes through ClosureHelper; only onClosureSuccess swaps the say bar for the input
 * row and opens the keyboard. The reply target id rides in the EditText tag and is read when
 * publishing, and dispatchTouchEvent closes the input row on a touch above it.
 */
package com.seldafen.haitao.act.forward;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.appbar.AppBarLayout;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.act.forward.helper.SecondIntentActivity;
import com.seldafen.haitao.act.usercenter.login.user.UserBehaviorRequest;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.base.BaseDelegate;
import com.seldafen.haitao.customview.banner.Banner;
import com.seldafen.haitao.customview.banner.GlideImageLoader;
import com.seldafen.haitao.customview.banner.OnBannerListener;
import com.seldafen.haitao.module.BasicModule;
import com.seldafen.haitao.module.BehaviorModule;
import com.seldafen.haitao.module.ForwardModule;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.mine.model.ClosureEntity;
import com.seldafen.haitao.tab.mine.model.ClosureHelper;
import com.seldafen.haitao.tab.topic.bean.PostDetailModule;
import com.seldafen.haitao.tab.topic.bean.PostGoodsModule;
import com.seldafen.haitao.tab.topic.bean.UserForwardModule;
import com.seldafen.haitao.tab.topic.postdetail.PostDetailContract;
import com.seldafen.haitao.tab.topic.postdetail.PostDetailPresenter;
import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel;
import com.seldafen.haitao.util.STEventIDs;
import com.seldafen.haitao.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子详情页
 */
public class Second99804Activity extends SecondIntentActivity<PostDetailPresenter>
        implements PostDetailContract.IView, ClosureHelper.ClosureListener, OnBannerListener {
    private View clUser;
    private ImageView ivIcon, ivPraise, ivCollection, ivSign;
    private TextView tvName, tvTime, tvTopic, tvComment, tvCollect, tvPraise;
    private EditText tvIntroduce, et;
    private Banner banner;
    private RecyclerView rvProduct, recyclerView;
    private BindProductAdapter productAdapter;
    /**
     * Start at 0 and are overwritten from the behavior titles in setData. collectOrLike can drive
     * a count from 0 to -1, which the update methods turn back into 0.
     */
    private int praiseCount, collectionCount;
    /**
     * Current selected state; the click handlers send its negation to the presenter, and only the
     * collectOrLike callback changes it.
     */
    private boolean praised, collectioned;
    /**
     * Filled by setData and handed to presenter.share; it stays null until the first data arrives.
     */
    private ShareModel share;
    private LinearLayout llInput, llSay;
    /**
     * Sent with the share behavior report; it is null if sharing happens before setData has run.
     */
    private String postId;
    private AppBarLayout appBarLayout;
    private ClosureHelper closureHelper;
    /**
     * Set when et is clicked, including the synthetic click from onClosureSuccess.
     * dispatchTouchEvent clears it, and it gates that method's hit test.
     */
    private boolean softInputShowing = false;
    /**
     * Reused on every touch as the out-array for getLocationOnScreen; only index 1, the top edge
     * of llInput, is read.
     */
    private int[] location = new int[]{0, 0};// 要判断的控件的位置


    /**
     * Records the state, then renders text and icon. Only -1 is reset to 0 before display, so a
     * decrement from zero never shows as -1.
     */
    private void updateCollection(boolean selected) {
        collectioned = selected;
        if (collectionCount == -1)
            collectionCount = 0;
        tvCollect.setText("收藏" + collectionCount);
        ivCollection.setImageResource(selected ? R.drawable.shoucang_press : R.drawable.shoucang_normal);
    }

    /**
     * Same rule as updateCollection, applied to the praise counter and icon.
     */
    private void updatePraise(boolean selected) {
        praised = selected;
        if (praiseCount == -1)
            praiseCount = 0;
        tvPraise.setText("赞" + praiseCount);
        ivPraise.setImageResource(selected ? R.drawable.zan_press1 : R.drawable.zan_normal);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_post_detail;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void initData() {
        initCommonViews();
        initProcessDialog(BaseDelegate.DialogType.EM_DIALOG_THREE_POINT);
        ((TextView) findViewById(R.id.title)).setText("帖子详情页");
        // The listener must be registered here because requestClosureInfo is only called later
        // from clicks and from reply.
        closureHelper = new ClosureHelper(this, 0);
        closureHelper.setClosureListener(this);
        appBarLayout = findViewById(R.id.app_bar);
        ivIcon = findViewById(R.id.iv_icon);
        ivSign = findViewById(R.id.iv_sign);
        tvName = findViewById(R.id.tv_title);
        tvTime = findViewById(R.id.tv_time);
        tvIntroduce = findViewById(R.id.tv_introduction);
        tvTopic = findViewById(R.id.tv_topic);
        tvTopic.setBackground(AppConfig.getRoundShape(12, 0xFFF6F6F6));
        tvComment = findViewById(R.id.tv_comment1);
        tvCollect = findViewById(R.id.tv_collect);
        tvPraise = findViewById(R.id.tv_praise);
        clUser = findViewById(R.id.cl_user);
        ivPraise = findViewById(R.id.iv_praise);
        ivCollection = findViewById(R.id.iv_collection);
        refreshLayout = findViewById(R.id.refresh_layout);
        // Pull-to-refresh and load-more are both handled by the presenter; the activity only
        // supplies the layout.
        refreshLayout.setOnRefreshListener(presenter.getRefreshListener());
        refreshLayout.setOnLoadMoreListener(presenter.getLoadMoreListener());
        banner = findViewById(R.id.banner);
        rvProduct = findViewById(R.id.rv_product);
        recyclerView = findViewById(R.id.rv_comment);
        // The recycler and the request parameters must reach the presenter before requestData at
        // the end of this method uses them.
        presenter.bindRecycler(recyclerView);
        presenter.setParam(webUrl, param);
        productAdapter = new BindProductAdapter();
        // Only products carrying a forward module navigate, and the click event is logged just
        // before forwarding; other taps do nothing.
        productAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PostGoodsModule goodsModule = (PostGoodsModule) adapter.getItem(position);
                ForwardModule forwardModule = goodsModule.getForward();
                if (forwardModule != null) {
                    AppGlobal.getInstance().mobOnEvent(STEventIDs.P053_03);
                    SecondForwardHelper.forward(view.getContext(),
                            forwardModule.getForwardWeb(), forwardModule.getForwardUrl(), forwardModule.getShare());
                }
            }
        });
        rvProduct.setAdapter(productAdapter);
        TextView tvSay = findViewById(R.id.tv_say);
        tvSay.setBackground(AppConfig.getRoundShape(16, 0xFFEEEEEE));
        llInput = findViewById(R.id.ll_input);
        llSay = findViewById(R.id.ll_say);
        et = findViewById(R.id.et);
        et.setBackground(AppConfig.getRoundShape(5, 0xFFE7E7E7));
        // et is registered too, so that tapping it reaches onClick and arms softInputShowing for
        // dispatchTouchEvent.
        setOnClickListeners(tvSay, et, clUser, tvTopic, ivPraise, ivCollection);
        setOnClickListenersByIds(R.id.title_left, R.id.tv_publish, R.id.iv_share1);
        // Runs last, after every view and adapter that setData fills has been created.
        presenter.requestData(true);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            // Arms the outside-touch check in dispatchTouchEvent.
            case R.id.et:
                softInputShowing = true;
                break;
            case R.id.tv_say:
                // Drops any reply target that reply() left behind, so the next publish sends a
                // null reply id.
                et.setTag(null);
                closureHelper.requestClosureInfo();
                break;
            case R.id.tv_publish:
                // Hides the keyboard and restores the say bar before posting; the text is cleared
                // only later, in publishSuccess.
                Utils.hideSoftInput(llInput);
                llSay.setVisibility(View.VISIBLE);
                llInput.setVisibility(View.GONE);
                presenter.postPublish((String) et.getTag(), et.getText().toString());
                break;
            case R.id.iv_collection:
                // Asks for the opposite of the current state; counters and icons change only when
                // the presenter calls collectOrLike back.
                presenter.collectOrLike(v.getContext(), false, !collectioned);
                break;
            case R.id.iv_praise:
                presenter.collectOrLike(v.getContext(), true, !praised);
                break;
            case R.id.cl_user:
            case R.id.tv_topic:
                // setData stores each target in the view's tag, so the tag is null before data
                // arrives or when the post has no target, and nothing opens then.
                ForwardModule userForwardModule = (ForwardModule) v.getTag();
                if (userForwardModule != null) {
                    SecondForwardHelper.forward(v.getContext(), userForwardModule.getForwardWeb(),
                            userForwardModule.getForwardUrl(), null);
                }
                break;
            case R.id.iv_share1:
                presenter.share(this, share);
                // Reports the share whenever the button is tapped, independent of the share call's
                // outcome.
                UserBehaviorRequest.postShare("post", postId, "");
                break;
            case R.id.title_left:
                ActManager.instance().popActivity();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Autoplay is stopped and the banner released before super.onDestroy tears the activity
        // down.
        if (banner != null) {
            banner.stopAutoPlay();
            banner.releaseBanner();
        }
        if (closureHelper != null)
            closureHelper = null;
        super.onDestroy();
    }

    @Override
    public void setData(boolean needUpdateProduct, final PostDetailModule data) {
        // A null result leaves whatever the screen already shows untouched.
        if (data == null)
            return;
        postId = data.getId();
        AppGlobal.getInstance().mobOnEvent(STEventIDs.P053_01);
        share = data.getShare();
        UserForwardModule userForwardModule = data.getForward();
        if (userForwardModule != null) {
            tvName.setText(userForwardModule.getTitle());
            et.setHint("回复" + userForwardModule.getTitle());
            HttpUtil.getImage(userForwardModule.getImage(), ivIcon, R.mipmap.icon_me_cattle_cow);
            if (userForwardModule.getApproved()) {
                ivSign.setVisibility(View.VISIBLE);
            } else {
                ivSign.setVisibility(View.GONE);
            }
        }
        // The tag is written even when the module is null, clearing a stale target from an earlier
        // load.
        clUser.setTag(userForwardModule);
        tvTime.setText(data.getSubTitle());
        if (data.getIntroduction() == null || TextUtils.isEmpty(data.getIntroduction())) {
            tvIntroduce.setVisibility(View.GONE);
        } else {
            tvIntroduce.setText(data.getIntroduction());
            tvIntroduce.setVisibility(View.VISIBLE);
        }
        BasicModule topic = data.getSubForward();
        if (topic != null) {
            tvTopic.setText(topic.getTitle());
        }
        // Likewise overwritten with a possibly null topic, so the topic click handler sees only
        // the latest post's target.
        tvTopic.setTag(topic);
        BasicModule basicModule = data.getComments();
        if (basicModule != null)
            tvComment.setText(basicModule.getTitle());
        // Each LIKE or COLLECTION entry parses its count from the title. For example, title "12"
        // with done true shows 12 with the pressed icon. If parsing fails, the previous count is
        // kept and the done flag is still applied.
        List<BehaviorModule> behaviorModules = data.getBehaviors();
        if (behaviorModules != null && !behaviorModules.isEmpty()) {
            for (BehaviorModule behaviorModule : behaviorModules) {
                switch (behaviorModule.getBehaviorType()) {
                    case LIKE:
                        try {
                            praiseCount = Integer.parseInt(behaviorModule.getTitle());
                        } catch (NumberFormatException e) {
                            e.fillInStackTrace();
                        }
                        updatePraise(behaviorModule.getDone());
                        break;
                    case COLLECTION:
                        try {
                            collectionCount = Integer.parseInt(behaviorModule.getTitle());
                        } catch (NumberFormatException e) {
                            e.fillInStackTrace();
                        }
                        updateCollection(behaviorModule.getDone());
                        break;
                }
            }
        }
        final List<PostGoodsModule> list = data.getGoodsList();
        // Rebuilt on every call, so OnBannerClick previews the images of the latest load only.
        urlList = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            banner.setVisibility(View.VISIBLE);
            int screenWidth = AppConfig.getWidth();
            int bannerHeight = 0;
            // The first item whose computed height is nonzero sets the banner height: screenWidth
            // × imageHeight / imageWidth, capped at 4/3 of the width. For example, a 1080 px
            // screen with an 800×1000 image gives 1350, under the 1440 cap. A 500×1000 image gives
            // 2160, capped to 1440.
            for (int i = 0; i < list.size(); i++) {
                PostGoodsModule module = list.get(i);
                double height = 1.0 * screenWidth * module.getImageHeight() / module.getImageWidth();
                if (bannerHeight == 0) {
                    bannerHeight = (int) Math.min(height, screenWidth * 4.0 / 3);
                    banner.getLayoutParams().height = bannerHeight;
                }
                // Every item contributes its banner image, including items about to be dropped
                // from the product list for lacking an id.
                urlList.add(list.get(i).getSubImage());
                // Items with an empty id are removed, and i steps back so the element that shifts
                // into slot i is not skipped.
                if (TextUtils.isEmpty(list.get(i).getId())) {
                    list.remove(i);
                    i--;
                }
            }
            // Product list visibility follows whatever remains in the list after the removals.
            if (list.isEmpty()) {
                rvProduct.setVisibility(View.GONE);
            } else {
                AppGlobal.getInstance().mobOnEvent(STEventIDs.P053_02);
                rvProduct.setVisibility(View.VISIBLE);
            }
            if (urlList.size() > 0) {
                banner.setImages(urlList).setImageLoader(new GlideImageLoader()).setOnBannerListener(this).start();
            }
            // The adapter receives the filtered list, so only items with an id appear as product
            // cards.
            productAdapter.setNewData(list);
        } else {
            banner.setVisibility(View.GONE);
            rvProduct.setVisibility(View.GONE);
        }
    }

    @Override
    public View getEmptyView() {
        // Inflated against llInput only for layout params and not attached; the presenter decides
        // where it is shown, and the action button is hidden.
        View view = LayoutInflater.from(this).inflate(R.layout.empty_view, llInput, false);
        view.setPadding(0, AppConfig.dp2px(40), 0, 0);
        ImageView ivIcon = view.findViewById(R.id.iv_icon);
        TextView tvEmpty = view.findViewById(R.id.tv_title);
        view.findViewById(R.id.tv_go).setVisibility(View.GONE);
        ivIcon.setImageResource(R.drawable.pinglun);
        tvEmpty.setText("快来评论抢沙发吧~");
        return view;
    }

    @Override
    public void reply(String replyId, String userName) {
        et.setHint("回复" + userName);
        et.setTag(replyId);
        closureHelper.requestClosureInfo();
    }

    @Override
    public void publishSuccess() {
        et.setText("");
        presenter.requestData(true);
        recyclerView.scrollToPosition(0);
    }

    /**
     * Null until the first setData; the isNull check in OnBannerClick covers clicks before then.
     */
    private ArrayList<String> urlList;

    @Override
    public void OnBannerClick(int i) {
        if (!Utils.isNull(urlList)) {
            Intent intent = new Intent(this, ImagePreviewActivity.class);
            intent.putStringArrayListExtra("urlList", urlList);
            intent.putExtra("position", i);
            startActivity(intent);
        }
    }

    @Override
    public void onClosureSuccess(ClosureEntity closureEntity) {
        llSay.setVisibility(View.GONE);
        llInput.setVisibility(View.VISIBLE);
        // performClick routes through onClick's et case, which sets softInputShowing; without it,
        // outside touches would not close the input row.
        et.performClick();
        et.requestFocus();
        Utils.showSoftInput(et);
    }

    @Override
    public void collectOrLike(boolean isPraise, boolean selected) {
        if (isPraise) {
            if (selected)
                praiseCount++;
            else praiseCount--;
            updatePraise(selected);
        } else {
            if (selected)
                collectionCount++;
            else collectionCount--;
            updateCollection(selected);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (softInputShowing) {
            llInput.getLocationOnScreen(location);
            if (ev.getY() < location[1]) {
                softInputShowing = false;
                Utils.hideSoftInput(llInput);
                llSay.setVisibility(View.VISIBLE);
                llInput.setVisibility(View.GONE);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Horizontal product cards for the post's goods list.
     */
    static class BindProductAdapter extends BaseQuickAdapter<PostGoodsModule, BaseViewHolder> {
        BindProductAdapter() {
            super(R.layout.item_post_product);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, PostGoodsModule item) {
            // With more than one item, each card gets a fixed 300 dp width; a single item keeps
            // the width from the item layout.
            if (getItemCount() > 1) {
                helper.itemView.getLayoutParams().width = AppConfig.dp2px(300);
            }
            // The mark label is shown only when the item has a non-empty mark.
            helper.setText(R.id.tv_platform, Utils.getString(item.getPlatformName()))
                    .setText(R.id.tv_product_title, Utils.getString(item.getTitle()))
                    .setText(R.id.tv_product_price, Utils.getString(item.getSubTitle()))
                    .setText(R.id.tv_mark, Utils.getString(item.getMark()))
                    .setGone(R.id.tv_mark, !TextUtils.isEmpty(item.getMark()));
            // Type 1 marks get a rounded red shape, and every other type gets the coupon
            // background image.
            if (item.getType() == 1) {
                helper.getView(R.id.tv_mark).setBackground(AppConfig.getRoundShape(3f, 0xFFFF7171));
            } else {
                helper.setBackgroundRes(R.id.tv_mark, R.mipmap.coupon_bg);
            }
            HttpUtil.getImage(item.getImage(), helper.getView(R.id.iv_product_image), 0);
        }
    }

}
