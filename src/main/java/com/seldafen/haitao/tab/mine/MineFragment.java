/*
 * Drives the user's personal page: one scrolling list whose adapter header holds the profile,
 * order badges, counters, an ad image, a news row and a grid of shortcuts, and whose items are
 * pages of liked goods. initData builds the list and inflates the header, asks MUser for the
 * shortcut grid, loads the first goods page and then wires events. onResume asks MUser for order
 * counts, the ad and user info; those results come back asynchronously into onSuccess, which hands
 * each one to its own update method by result type. Goods paging keeps its position in the page
 * field, which fresh loads and load-more share. Most clicks go through LoginUtils.login with
 * either a target activity or a callback for after login, and a "login_status" EventBus string
 * reloads the goods from page one.
 */
package com.seldafen.haitao.tab.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.address.AddressManagerActivity;
import com.seldafen.haitao.act.collection.CollectionActivity;
import com.seldafen.haitao.act.forward.MyChatActivity;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.act.order.MyOrderListActivity;
import com.seldafen.haitao.act.order.Second99959Activity;
import com.seldafen.haitao.act.order.model.MOrders;
import com.seldafen.haitao.act.usercenter.UserEditActivity;
import com.seldafen.haitao.act.usercenter.login.LoginUtils;
import com.seldafen.haitao.act.usercenter.model.UserCenterInfo;
import com.seldafen.haitao.act.usercenter.model.UserGoodsLike;
import com.seldafen.haitao.act.usercenter.model.UserOrder;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.base.BaseFragment;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.customview.CircleImageView;
import com.seldafen.haitao.customview.CustomRefreshView;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.customview.RecyclerGridLayoutManager;
import com.seldafen.haitao.customview.recyclerview.CustomRecyclerView;
import com.seldafen.haitao.module.ForwardModule;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.qiyuservice.CSUtilFactory;
import com.seldafen.haitao.tab.home.model.AdPopEntity;
import com.seldafen.haitao.tab.home.model.MPopEntity;
import com.seldafen.haitao.tab.mine.footprint.FootprintActivity;
import com.seldafen.haitao.tab.mine.footprint.UserBottomAdapter;
import com.seldafen.haitao.tab.mine.model.MUser;
import com.seldafen.haitao.tab.mine.model.UserBottomGridEntity;
import com.seldafen.haitao.tab.mine.setting.SettingActivity;
import com.seldafen.haitao.tab.mine.setting.SuggestionActivity;
import com.seldafen.haitao.tab.shopcart.ShopCartActivity;
import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel;
import com.seldafen.haitao.thirdhelper.sharesdk.ThirdShareHelper;
import com.seldafen.haitao.util.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Registers itself with MUser as the response listener, so every MUser request made here reports
 * back through onSuccess or onFailed below.
 */
public class MineFragment extends BaseFragment<EmptyPresenter> implements MUser.IUserResponseListener {
    /**
     * Grid of shortcut items inside the header; addGridItemView gives it a new adapter each time
     * grid data arrives.
     */
    private CustomRecyclerView bottomRecyclerView;
    /**
     * Small count badges beside each order entry; showOrHide controls them and hideAllBadgeView
     * hides all five when logged out.
     */
    private TextView tvWaitforpayDot;
    private TextView tvWaitforshipDot;
    private TextView tvShippedDot;
    private TextView tvRefundSaleDot;
    private TextView tvBillDot;
    private CustomTextView tvVipRemind;
    private CustomTextView tvUserName;
    private CircleImageView cvHeaderView;
    private ImageView ivVip;
    private RelativeLayout rlHeader;
    /**
     * Counter values in the header; updateUserInfo fills them when logged in, and clearNum puts
     * placeholders in when logged out.
     */
    private TextView tvMyCollection, tvFootprint, tvMyIntegral, tvMyFootmark;
    private ImageView imgAd;
    /**
     * Second views next to the counters; onClick sends each one to the same destination as its
     * partner view.
     */
    private TextView tvMyFootmark1, tvMyIntegral1, tvMyCollection1, tvFootprint1;
    /**
     * Main goods list. The header is added as an adapter header, so it sits at position 0 and
     * goods start at position 1.
     */
    private RecyclerView goodsRecyclerView;

    //未登录清除数字
    private void clearNum() {
        // Only the logged-out branch of updateUserInfo calls this, so counts left over from an
        // earlier login are replaced by "--".
        tvFootprint.setText("--");
        tvMyCollection.setText("--");
        tvMyIntegral.setText("--");
        tvMyFootmark.setText("--");
    }

    private TextView tvWaitforpay, tvWaitforship, tvShipped, tvRefundSale, tvBill;
    private RelativeLayout rlNewsNext;
    private ImageView ivNewsPic;
    private TextView tvNewsName, tvNewsNum;
    private LinearLayout llOrder;

    private TextView tvYouLike;
    private ImageView ivScrollTop;

    /**
     * Last non-null info from updateUserInfo, read by the iv_vip and tv_vip_btn clicks; while it
     * is null those clicks do nothing.
     */
    private UserCenterInfo userCenterInfo;
    /**
     * Created in initData; request() checks for null because onResume can run without initData
     * having set it.
     */
    private MUser user = null;
    private View llAdLine;
    /**
     * Owns the header view as well as the goods items; setNewData and addData change only the
     * goods part.
     */
    private MineGoodsListAdapter adapter;
    private TopLayoutManager layoutManager;
    private TextView tvVipBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initData() {
        refreshLayout = (CustomRefreshView) findViewById(R.id.refresh_layout);
        goodsRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        ivScrollTop = (ImageView) findViewById(R.id.iv_scroll_top);
        layoutManager = new TopLayoutManager(getContext(), 2);
        goodsRecyclerView.setLayoutManager(layoutManager);
        // The adapter must exist before addHeaderView runs, because the header is attached to it
        // and every header field is looked up from that header.
        adapter = new MineGoodsListAdapter();
        goodsRecyclerView.setAdapter(adapter);
        addHeaderView();

        // Pull-to-refresh is turned off and only load-more is used. The goods are reloaded from
        // page one only by the login event or by the activity result handled below.
        refreshLayout.setEnableRefresh(false);
        user = new MUser();
        user.setIUserResponseListener(this);
        // The shortcut grid is requested only once per view creation. The other MUser data is
        // requested from onResume through request().
        user.requestUserBottomGridItemList();
        requestBottomGoodsList(true);
        // Must run after addHeaderView, since it attaches click listeners to header views that are
        // null until then.
        iniEvent();

    }

    //for request
    private void request() {
        // Starts three independent requests. Each result carries its own type in onSuccess, so the
        // order they finish in does not matter.
        if (user != null) {
            user.requestOrderCount();
            user.requestGetUserAd();
            user.requestUserInfo();
        }

    }

    /**
     * Next goods page to ask for. A fresh load resets it to 1 and each successful response moves
     * it up by one. For example, a fresh load asks for page 1 and leaves 2, so the next load-more
     * asks for page 2.
     */
    private int page = 1;

    private void requestBottomGoodsList(boolean isFresh) {
        if (isFresh) {
            page = 1;
        }
        Map<String, String> param = new HashMap<>();
        param.put("pageNo", page + "");
        // Page size is fixed at 10 items.
        param.put("pageSize", "10");
        HttpUtil.postObj(IDs.M_USER_INFO_LIKE, param, new BaseResponse<List<UserGoodsLike>>() {
            @Override
            public void failure(int type, String message, Throwable t) {
                super.failure(type, message, t);
                // Load-more is always closed on failure. Only the NO_DATA type also marks the end,
                // so other failures still allow another load-more attempt.
                refreshLayout.finishLoadMore();
                if (type == IDs.NO_DATA) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void success(List<UserGoodsLike> data) {
                refreshLayout.finishLoadMore();
                // The counter moves up even when the returned list is empty.
                page++;
                if (isFresh) {
                    // On a fresh load with no items, the title is hidden and the adapter is left
                    // unchanged.
                    if (data != null && data.size() > 0) {
                        tvYouLike.setVisibility(View.VISIBLE);
                        adapter.setNewData(data);
                    } else {
                        tvYouLike.setVisibility(View.GONE);
                    }
                } else {
                    // When appending, the title is always shown. An empty page marks the list as
                    // fully loaded, which stops further load-more calls.
                    tvYouLike.setVisibility(View.VISIBLE);
                    if (data != null && data.size() > 0) {
                        adapter.addData(data);
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
            }
        });
    }


    private void addHeaderView() {
        // Every header field below is found inside this inflated view, not in the fragment layout.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.user_header_layout, null);
        adapter.addHeaderView(headerView);
        rlHeader = (RelativeLayout) headerView.findViewById(R.id.layout_header);
        ivVip = headerView.findViewById(R.id.iv_vip);
        llOrder = (LinearLayout) headerView.findViewById(R.id.layout_my_order);
        cvHeaderView = (CircleImageView) headerView.findViewById(R.id.cv_header_view);
        tvUserName = (CustomTextView) headerView.findViewById(R.id.tv_user_name);

        tvWaitforpay = (TextView) headerView.findViewById(R.id.tv_waitforpay);
        //右上角小圆点
        tvWaitforpayDot = (TextView) headerView.findViewById(R.id.tv_waitforpay_dot);
        tvWaitforship = (TextView) headerView.findViewById(R.id.tv_waitforship);

        tvWaitforshipDot = (TextView) headerView.findViewById(R.id.tv_waitforship_dot);
        tvShipped = (TextView) headerView.findViewById(R.id.tv_shipped);
        tvShippedDot = (TextView) headerView.findViewById(R.id.tv_shipped_dot);
        tvRefundSale = (TextView) headerView.findViewById(R.id.tv_refund_sale);
        tvRefundSaleDot = (TextView) headerView.findViewById(R.id.tv_refund_sale_dot);
        tvBill = (TextView) headerView.findViewById(R.id.tv_bill);
        tvBillDot = (TextView) headerView.findViewById(R.id.tv_bill_dot);

        //宫格列表加载
        bottomRecyclerView = (CustomRecyclerView) headerView.findViewById(R.id.recyclerView);
        //当前积分
        tvMyIntegral = (TextView) headerView.findViewById(R.id.tv_my_integral);
        // Each "1" view is a second click target for the counter next to it, and is routed to the
        // same destination in onClick.
        tvMyIntegral1=headerView.findViewById(R.id.tv_my_integral1);
        //vip说明描述
        tvVipRemind = (CustomTextView) headerView.findViewById(R.id.tv_vip_remind);
        tvMyCollection = (TextView) headerView.findViewById(R.id.tv_my_collection);
        tvMyCollection1 = (TextView) headerView.findViewById(R.id.tv_my_collection1);
        //当前购物车数量
        tvMyFootmark = (TextView) headerView.findViewById(R.id.tv_my_footmark);
        tvMyFootmark1 = (TextView) headerView.findViewById(R.id.tv_my_footmark1);

        //这个图片是广告
        imgAd = (ImageView) headerView.findViewById(R.id.img_ad);
        llAdLine = headerView.findViewById(R.id.ll_ad_line);

        //我的足迹
        tvFootprint = (TextView) headerView.findViewById(R.id.tv_footprint2);
        tvFootprint1 = (TextView) headerView.findViewById(R.id.tv_footprint1);
//点击开通vip
        tvVipBtn = (TextView) headerView.findViewById(R.id.tv_vip_btn);

        // News row; setBadgeText fills its icon, title and mark from the order-count response.
        rlNewsNext = (RelativeLayout) headerView.findViewById(R.id.rl_news_next);
        ivNewsPic = (ImageView) headerView.findViewById(R.id.iv_news_pic);
        tvNewsName = (TextView) headerView.findViewById(R.id.tv_news_name);
        tvNewsNum = (TextView) headerView.findViewById(R.id.tv_news_num);


        // Title shown above the goods list; requestBottomGoodsList sets its visibility from each
        // page result.
        tvYouLike = headerView.findViewById(R.id.tv_you_like);
    }

    private void iniEvent() {
        // The guard stops a second registration, which EventBus rejects with an exception.
        // onDestroyView undoes this registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // A load-more asks for the page currently stored in page, without resetting it.
                requestBottomGoodsList(false);
            }
        });
        goodsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                // Position 0 is the header and 1 is the first goods item. The scroll-to-top button
                // appears once the first fully visible item is at position 2 or later, and is
                // hidden while the header or first item is still fully visible.
                if (firstCompletelyVisibleItemPosition > 1) {
                    ivScrollTop.setVisibility(View.VISIBLE);
                } else {
                    ivScrollTop.setVisibility(View.GONE);
                }
            }
        });

        // The views listed here are the ones whose ids onClick handles. The paired views share
        // cases there.
        setOnClickListeners(rlHeader, llOrder,tvWaitforpay,
                tvWaitforship,tvMyCollection1,tvShipped,tvRefundSale,
                tvMyIntegral1,tvMyFootmark1,rlNewsNext,
                ivVip,tvFootprint,tvFootprint1,
                tvMyCollection, tvMyFootmark, tvBill, tvMyIntegral, imgAd,
                tvVipBtn,ivScrollTop);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Each goods item carries a ForwardModule, and its web flag and URL decide where
                // SecondForwardHelper sends the user.
                UserGoodsLike item = (UserGoodsLike) adapter.getItem(position);
                ForwardModule forward = item.getForward();
                SecondForwardHelper.forward(getContext(),
                        forward.getForwardWeb(),
                        forward.getForwardUrl(), null);

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10003 triggers a fresh reload of the goods list. Any other result is
        // just passed to the superclass.
        if (10003 == requestCode) {
            requestBottomGoodsList(true);
        }
    }

    @Override
    public void onClick(@NonNull View view) {
        // Every branch below needs an Activity for navigation or login, so clicks are ignored
        // while the fragment is detached.
        if (getActivity() == null) return;
        switch (view.getId()) {
            case R.id.layout_my_order://全部
                // The callback opens the full order list only after LoginUtils reports a
                // successful login.
                LoginUtils.getInstance().login(getActivity(), new LoginUtils.LoginUtilsListener() {
                    @Override
                    public void onLoginSuccess() {
                        forwardMyOrder(MOrders.OrderType.All);
                    }
                });
                break;
            //信息中心
            case R.id.rl_news_next:
                LoginUtils.getInstance().login(getActivity(), MyChatActivity.class);
                break;

            case R.id.layout_header://去编辑

                // A logged-in user goes to profile editing. Otherwise login is started with no
                // follow-up target.
                if (AppGlobal.getInstance().isLogin()) {
                    LoginUtils.getInstance().login(getActivity(), UserEditActivity.class);
                } else {
                    LoginUtils.getInstance().login(getActivity());
                }

                break;
            // The four status entries open Second99959Activity through forwardOrder, each with its
            // own order type. The all and bill entries use forwardMyOrder instead.
            case R.id.tv_waitforpay:
                LoginUtils.getInstance().login(getActivity(), new LoginUtils.LoginUtilsListener() {
                    @Override
                    public void onLoginSuccess() {
                        forwardOrder(MOrders.OrderType.WaitPay);
                    }
                });
                break;
            case R.id.tv_waitforship:
                LoginUtils.getInstance().login(getActivity(), new LoginUtils.LoginUtilsListener() {
                    @Override
                    public void onLoginSuccess() {
                        forwardOrder(MOrders.OrderType.WaitShip);
                    }
                });
                break;
            case R.id.tv_shipped:
                LoginUtils.getInstance().login(getActivity(), new LoginUtils.LoginUtilsListener() {
                    @Override
                    public void onLoginSuccess() {
                        forwardOrder(MOrders.OrderType.AlreadyShip);
                    }
                });
                break;
            case R.id.tv_refund_sale:
                LoginUtils.getInstance().login(getActivity(), new LoginUtils.LoginUtilsListener() {
                    @Override
                    public void onLoginSuccess() {
                        forwardOrder(MOrders.OrderType.RefundSale);
                    }
                });
                break;
            case R.id.tv_bill:
                LoginUtils.getInstance().login(getActivity(), new LoginUtils.LoginUtilsListener() {
                    @Override
                    public void onLoginSuccess() {
                        forwardMyOrder(MOrders.OrderType.AllBill);
                    }
                });
                break;

            // Each paired id falls through to the same case, so both views of a pair open the same
            // login-guarded screen.
            case R.id.tv_my_collection:
            case R.id.tv_my_collection1:
                LoginUtils.getInstance().login(getActivity(), CollectionActivity.class);
                break;
            case R.id.tv_footprint1:
            case R.id.tv_footprint2:
                LoginUtils.getInstance().login(getActivity(),FootprintActivity.class);
                break;
            case R.id.tv_my_footmark:
            case R.id.tv_my_footmark1:
                LoginUtils.getInstance().login(getActivity(), ShopCartActivity.class);
                break;
            case R.id.tv_my_integral:
            case R.id.tv_my_integral1:
                LoginUtils.getInstance().login(getActivity(), new LoginUtils.LoginUtilsListener() {
                    @Override
                    public void onLoginSuccess() {
                        // Opens the points centre web page after login, with no title or extra
                        // data passed.
                        ActManager.instance().forwardRedWebActivity(getActivity(), IDs.M_INTEGRAL_CENTER, null, null);
                    }
                });
                break;

            case R.id.img_ad:
                // The tag is set in updateAdInfo. It is null until an ad with an image has loaded,
                // and in that case the click does nothing.
                MPopEntity data = (MPopEntity) view.getTag();
                if (data != null) {
                    SecondForwardHelper.forward(getActivity(), data.getForwardWeb(), data.getForwardUrl(), null);
                }
                break;
            case R.id.iv_vip:
                if (userCenterInfo != null) {
                    // The VIP icon uses the pop-ad forward, while the VIP button below uses the
                    // top-level forward from the same user info.
                    UserCenterInfo.PopAdBean popAd = userCenterInfo.getPopAd();
                    if (popAd != null) {
                        SecondForwardHelper.forward(
                                getActivity(), popAd.getForwardWeb(), popAd.getForwardUrl(), null);
                    }
                }
                break;
            case R.id.tv_vip_btn:
                if (userCenterInfo != null) {
                    ForwardModule forward = userCenterInfo.getForward();
                    if (forward != null) {
                        SecondForwardHelper.forward(
                                getActivity(), forward.getForwardWeb(), forward.getForwardUrl(), null);
                    }
                }
                break;
            case R.id.iv_scroll_top:
                // Position 0 is the header, so this scrolls back to the very top of the page.
                goodsRecyclerView.smoothScrollToPosition(0);
                break;
            default:
                // Ids not listed here go to the base fragment's click handling.
                super.onClick(view);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the registration made in iniEvent, so no events reach a fragment whose views
        // are gone.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(String type) {
        // Only the "login_status" string event is acted on. It reloads the goods from page one,
        // and other strings are ignored.
        if (TextUtils.equals("login_status", type)) {
            requestBottomGoodsList(true);
        }
    }


    //------------------------MUSER Listener-----------------------
    @Override
    public void onSuccess(MUser.UserJsonDataType type, Object data) {
        // Results that arrive after the view is torn down are dropped, because every handler below
        // writes to header views.
        if (viewDestroyed) {
            return;
        }
        switch (type) {
            // Each cast depends on MUser delivering the matching data class for each result type.
            // Types not listed here are ignored.
            case UserCenterInfo:
                updateUserInfo((UserCenterInfo) data);
                break;
            case UserOrder:
                setBadgeText((UserOrder) data);
                break;
            case AddPop:
                updateAdInfo((AdPopEntity) data);
                break;
            case BottomGridItemList:
                addGridItemView(data);
                break;
        }
    }

    private void forwardOrder(MOrders.OrderType orderType) {
        // Puts the order type into the "type" extra and opens Second99959Activity, the target for
        // the per-status entries.
        Intent intent = new Intent(getActivity(), Second99959Activity.class);
        intent.putExtra("type", orderType);
        ActManager.instance().forwardActivity(getActivity(), intent);
    }

    private void forwardMyOrder(MOrders.OrderType orderType) {
        // Same "type" extra as forwardOrder, but it opens MyOrderListActivity, which the All and
        // AllBill entries use.
        Intent intent = new Intent(getActivity(), MyOrderListActivity.class);
        intent.putExtra("type", orderType);
        ActManager.instance().forwardActivity(getActivity(), intent);
    }

    private void updateAdInfo(AdPopEntity data) {
        final MPopEntity four = data.getFour();
        // Only the "four" entry of the ad data is used. If it is missing or has no image, both the
        // image and its separator line are hidden.
        if (four == null || TextUtils.isEmpty(four.getImage())) {
            imgAd.setVisibility(View.GONE);
            llAdLine.setVisibility(View.GONE);
            return;
        }
        llAdLine.setVisibility(View.VISIBLE);
        imgAd.setVisibility(View.VISIBLE);
        // Stores the ad on the view so onClick can read its forward data from the tag.
        imgAd.setTag(four);
        Glide.with(imgAd.getContext())
                .load(four.getImage())
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // Height is scaled so the image keeps its aspect ratio at the width from
                        // AppConfig. For example, a 750x300 bitmap with a width of 1080 gets
                        // height (300/750)*1080 = 432.
                        imgAd.getLayoutParams().height = (int) ((resource.getHeight() * 1.0 / resource.getWidth()) * AppConfig.getWidth());
                        imgAd.setImageBitmap(resource);
                    }
                });
    }

    //    底部列表
    private void addGridItemView(Object gridEntities) {
        // The four-column layout manager is set before the empty check. An empty or null list
        // therefore leaves the grid with a layout manager but no new adapter.
        bottomRecyclerView.setLayoutManager(new RecyclerGridLayoutManager(getContext(), 4));

        List<UserBottomGridEntity> entityList = (List<UserBottomGridEntity>) gridEntities;
        if (entityList == null || entityList.size() == 0) {
            return;
        }
        final BaseQuickAdapter<UserBottomGridEntity, BaseViewHolder> adapter = new UserBottomAdapter();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                UserBottomGridEntity entity = (UserBottomGridEntity) baseQuickAdapter.getItem(position);
                // Item types are string codes. Any code not matched here does nothing on click.
                switch (entity.getType()) {
                    case "1":
                        ActManager.instance().forwardRedWebActivity(getActivity(), entity.getUrl(), entity.getTitle(), null);
                        break;
                    case "2":
                        // Type "2" builds an intent for the bill order list and gives it to
                        // LoginUtils, so it opens through the login check.
                        Intent intent = new Intent(getActivity(), MyOrderListActivity.class);
                        intent.putExtra("type", MOrders.OrderType.AllBill);
                        LoginUtils.getInstance().login(getActivity(), intent);
                        break;
                    case "3":
                        LoginUtils.getInstance().login(getActivity(), AddressManagerActivity.class);
                        break;
                    case "4":
                        // Opens customer service with "个人中心" as the page title parameter.
                        CSUtilFactory.getUtil().setPageParams(null, "个人中心", null);
                        CSUtilFactory.getUtil().start(getActivity());
                        break;
                    case "5":
                        ActManager.instance().forwardActivity(getActivity(), SettingActivity.class);
                        break;
                    case "6":
                        // Type "6" shares a fixed title, subtitle and URL; nothing in it depends
                        // on the grid item.
                        ShareModel shareModel = new ShareModel();
                        shareModel.setUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.seldafen.haitao");
                        shareModel.setTitle("海淘1号:一站式官网海淘代购服务平台");
                        shareModel.setSubtitle("发现全球好物");
                        ThirdShareHelper.share(getActivity(),
                                shareModel);
                        break;
                    case "7":
                        LoginUtils.getInstance().login(getActivity(), SuggestionActivity.class);
                        break;
                }
            }
        });
        bottomRecyclerView.setAdapter(adapter);
        // Data is set after the adapter is attached, so the grid shows the items as soon as they
        // are set.
        adapter.setNewData(entityList);
    }

    private void updateUserInfo(UserCenterInfo data) {
        // A null result is ignored and the previous userCenterInfo and views stay as they were.
        if (data == null) return;
        userCenterInfo = data;
        if (data.getPopAd() != null) {
            // The VIP image is shown only when a pop-ad exists and its image is non-empty. Both
            // other cases hide the view.
            if (!Utils.isNull(data.getPopAd().getImage())) {
                ivVip.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(data.getPopAd().getImage()).into(ivVip);
            } else {
                ivVip.setVisibility(View.GONE);
            }
        } else {
            ivVip.setVisibility(View.GONE);
        }

        if (AppGlobal.getInstance().isLogin()) {
            tvUserName.setCustomText(Utils.getString(data.getTitle()));
            if (Utils.isNull(data.getImage()) == false) {
                String imgUrl = data.getImage();
                if (imgUrl.startsWith("http:") || imgUrl.startsWith("https:")) {
                } else {
                    imgUrl = "https:" + data.getImage();
                }
                Glide.with(AppGlobal.getInstance()).load(imgUrl).into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {

                    }

                    @Override
                    public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        // The header view is checked again here because this callback runs later,
                        // when Glide finishes loading.
                        if (cvHeaderView != null) {
                            // getCurrent gives the drawable's current state, which is what the
                            // circular view displays.
                            cvHeaderView.setImageDrawable(drawable.getCurrent());
                        }
                    }
                });
            } else {
                // With no image URL, the default avatar replaces whatever picture was shown
                // before.
                cvHeaderView.setImageResource(R.mipmap.icon_me_cattle_cow);
            }
            tvVipRemind.setVisibility(View.VISIBLE);
            // The VIP flag is turned into a string and compared with "1". Every other value, null
            // included, gets the non-VIP style.
            String isVip = Utils.getString(data.getIsVip() + "");
            if (isVip.equals("1")) {
                tvVipRemind.setTextColor(Color.parseColor("#b58a4b"));
                tvVipRemind.setText("VIP");
                tvVipRemind.setBackgroundResource(R.drawable.shape_rect_yellow);
            } else {
                tvVipRemind.setTextColor(Color.parseColor("#777777"));
                tvVipRemind.setText("非VIP");
                tvVipRemind.setBackgroundResource(R.drawable.shape_rect_666);
            }
            tvMyCollection.setText(Utils.getString(data.getCollectCount() + ""));
            // Footprint and points are capped for display. For example, 12000 shows "9999+" and
            // 9999 shows "9999". Collection and cart counts are shown uncapped.
            if (data.getTraceCount() > 9999) {
                tvFootprint.setText("9999+");
            } else {
                tvFootprint.setText(Utils.getString(data.getTraceCount() + ""));
            }
            if (data.getPoint() > 9999) {
                tvMyIntegral.setText("9999+");
            } else {
                tvMyIntegral.setText(Utils.getString(data.getPoint() + ""));
            }
            tvMyFootmark.setText(Utils.getString(data.getCartCount() + ""));
        } else {
            // The logged-out state resets counters, hides the VIP label, shows the login prompt
            // and default avatar, and clears the name's compound drawables and every order badge.
            clearNum();
            tvVipRemind.setVisibility(View.GONE);
            tvUserName.setCustomText("登录/注册");
            cvHeaderView.setImageResource(R.mipmap.icon_me_cattle_cow);
            tvUserName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            hideAllBadgeView();
        }

    }

    private void hideAllBadgeView() {
        tvWaitforpayDot.setVisibility(View.GONE);
        tvWaitforshipDot.setVisibility(View.GONE);
        tvShippedDot.setVisibility(View.GONE);
        tvRefundSaleDot.setVisibility(View.GONE);
        tvBillDot.setVisibility(View.GONE);
    }


    private void setBadgeText(UserOrder data) {
        if (data == null) return;
        // Counts are turned into strings here, and showOrHide parses them back into numbers.
        String waitForPayCount = data.getWaitPayCount() + "";
        String waitForShipCount = data.getWaitShippingCount() + "";
        String shippedCount = data.getShippingCount() + "";
        String refundSales = data.getAfterSaleCount() + "";
        String bill = data.getGroupBuyCount() + "";


        showOrHide(tvWaitforpayDot, waitForPayCount);
        showOrHide(tvWaitforshipDot, waitForShipCount);
        showOrHide(tvShippedDot, shippedCount);
        showOrHide(tvRefundSaleDot, refundSales);
        showOrHide(tvBillDot, bill);

        // 最新消息
        HttpUtil.getImage(data.getNewsModule().getIcon(), ivNewsPic, 0);
        tvNewsName.setText(Utils.getString(data.getNewsModule().getTitle()));
        tvNewsNum.setText(Utils.getString(data.getNewsModule().getMark()));

    }

    private void showOrHide(TextView textView, String text) {
        // Empty text hides the badge. Otherwise the text must be a decimal integer, or parseInt
        // throws NumberFormatException.
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
            return;
        }
        int count = Integer.parseInt(text);
        // Zero or negative counts hide the badge, and counts above 99 are capped. For example, 150
        // shows "99+" and 5 shows "5".
        if (count <= 0) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText("" + (count > 99 ? "99+" : text));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Order counts, the ad and user info are fetched again on every resume, so they show
        // changes made on other screens.
        request();
    }

    @Override
    public void onFailed(MUser.UserJsonDataType type, String info) {
        // Failures show a toast only in debug builds and only when the message is non-empty;
        // otherwise they are silent.
        if (!Utils.isNull(info) && AppGlobal.getInstance().isDebug()) {
            CustomToast.toastShort(info);
        }
    }
}
