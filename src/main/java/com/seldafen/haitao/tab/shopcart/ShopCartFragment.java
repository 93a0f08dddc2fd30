/*
 * Shows the logged-in user's shopping cart as an expandable list of store groups with product
 * children, plus a bottom bar with the selected total, points offset and a checkout or edit
 * action. initData binds the views, builds a ShopCartRequest with this fragment as its listener
 * and starts an automatic refresh, whose handler calls request(). Adapter callbacks record group
 * and child positions in fields and then start requests; onSuccess and onFailed later read those
 * fields, so they must be set before the matching request is sent. shoppingStores is the shared
 * list that responses replace, patch or shrink before it is handed back to the adapter.
 */
package com.seldafen.haitao.tab.shopcart;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.act.order.OrderConfirmActivity;
import com.seldafen.haitao.act.usercenter.login.LoginUtils;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.base.BaseFragment;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.customview.CustomRefreshView;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.golbalmarket.model.ConfirmOrderEntity;
import com.seldafen.haitao.tab.golbalmarket.model.ShopCartEntity;
import com.seldafen.haitao.tab.golbalmarket.model.ShopCartListEntity;
import com.seldafen.haitao.tab.golbalmarket.model.ShopCartRequest;
import com.seldafen.haitao.tab.golbalmarket.model.ShopCartStatusParam;
import com.seldafen.haitao.tab.home.model.MHomeForwardEntity;
import com.seldafen.haitao.tab.shopcart.adapter.ShopCartAdapter;
import com.seldafen.haitao.util.STEventIDs;
import com.seldafen.haitao.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 功能： 购物车
 */
public class ShopCartFragment extends BaseFragment<EmptyPresenter> implements ShopCartRequest.IShoppingCartListener {

    private CustomRefreshView refreshLayout;
    private ExpandableListView expandableListView;
    /**
     * Cart groups shown by the adapter; replaced wholesale by a list load, patched in place by the
     * re-add and group-status replies, and cleared and set to null in onDestroyView.
     */
    private List<ShopCartEntity.OrderListBean> shoppingStores = new ArrayList<>();
    private ShopCartRequest shoppingCart;
    private ShopCartAdapter adapter;//购物车适配器
    private ImageView ivSelectAll;
    private CustomTextView tvCountMoney;
    private CustomTextView btnOper;
    private LinearLayout layoutBottomBar;
    private CustomTextView tvEdit;
    /**
     * Edit mode as last reported by the adapter; it picks the edit button label and is passed into
     * each bottom-bar update.
     */
    private boolean isEdit = false;
    private View noProductView;
    private View notLoginView;//未登录
    private CustomTextView btnLogin;
    private CustomTextView btnGoHome;
    /**
     * Read in onSuccess for AddToCardAgain to pick the child to replace; only one re-add position
     * pair is held, so a second re-add before the first reply overwrites it.
     */
    private int addCardAgainGroupPosition;//重新加入购物车的group位置
    private int addCardAgainChildPosition;//重新加入购物车 的child位置
    private View llGo;
    private View llEdit;
    /**
     * Set by the host through setHasTitle before initData runs; true shows the back button, false
     * hides it and sizes the status-bar spacer instead.
     */
    private boolean hasTitle = true;
    private CustomTextView tvPoint;
    /**
     * Points offset text from the last cart reply; it is kept when a reply has no points object
     * and reset to "0.00" when Utils.isNull reports the offset as empty.
     */
    String pointsOffset = "0.00";
    private TextView tvDesc;

    /**
     * Returns this so the call can be chained after construction; it only has an effect if made
     * before initData.
     */
    public ShopCartFragment setHasTitle(boolean hasTitle) {
        this.hasTitle = hasTitle;
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fm_shop_cart;
    }

    @Override
    protected void initData() {
        // With a title the back button pops the current activity; without one the status-bar
        // spacer gets the status bar's height so content starts below it.
        ImageButton imageButton = (ImageButton) findViewById(R.id.title_back);
        if (hasTitle) {
            imageButton.setVisibility(View.VISIBLE);
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActManager.instance().popActivity();
                }
            });
        } else {
            View rootLayoutView = findViewById(R.id.status_bar);
            ViewGroup.LayoutParams layoutParams = rootLayoutView.getLayoutParams();
            layoutParams.height = AppConfig.getStatusBarHeight();
            imageButton.setVisibility(View.GONE);
        }
        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
        ivSelectAll = (ImageView) findViewById(R.id.iv_select_all);
        tvCountMoney = (CustomTextView) findViewById(R.id.tv_count_money);
        btnOper = (CustomTextView) findViewById(R.id.btn_oper);
        layoutBottomBar = (LinearLayout) findViewById(R.id.layout_bottom_bar);
        tvEdit = (CustomTextView) findViewById(R.id.tv_edit);
        refreshLayout = (CustomRefreshView) findViewById(R.id.refresh_Layout);
        btnLogin = (CustomTextView) findViewById(R.id.btn_login);
        btnGoHome = (CustomTextView) findViewById(R.id.btn_go_home);
        notLoginView = findViewById(R.id.layout_not_login);
        noProductView = findViewById(R.id.layout_not_product);
        llGo = findViewById(R.id.ll_go);
        llEdit = findViewById(R.id.ll_edit);
        tvPoint = (CustomTextView) findViewById(R.id.tv_point);
        View btnCollection = findViewById(R.id.btn_collect);
        View btnDelete = findViewById(R.id.btn_delete);
        View clear = findViewById(R.id.btn_clear);
        clear.setOnClickListener(actionClickListener);
        btnCollection.setOnClickListener(actionClickListener);
        btnDelete.setOnClickListener(actionClickListener);
        btnCollection.setBackground(AppConfig.getRoundRimShape(13f, 0xff4f646a));
        btnDelete.setBackground(AppConfig.getRoundRimShape(13f, 0xffff6d6d));
        // The request object reports back through onSuccess and onFailed on this fragment, so the
        // listener is set before any request can be made.
        shoppingCart = new ShopCartRequest();
        shoppingCart.setListener(this);
        // EventBus throws when a subscriber that is already registered registers again, so the
        // check keeps a repeated initData from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The adapter must exist before bindListeners, which reads its shared click listener.
        setAdapter();
        expandableListView.setGroupIndicator(null);
        // Consuming every group click keeps groups from toggling on tap; they are opened only by
        // expandAllGroup.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        // A blank 10dp footer leaves space below the last group.
        View view = new View(getContext());
        int height = AppConfig.dp2px(10f);
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
        expandableListView.addFooterView(view);
        // A pull sets isFlush so later onResume calls reload the cart; autoRefresh below drives
        // this same listener for the first load.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                isFlush = true;
                request();
            }
        });
        bindListeners();
        refreshLayout.autoRefresh();
    }

    @Override
    public void onDestroyView() {
        // isFlush is reset so a later onResume sends no request for this view; unregistering pairs
        // with the registration in initData.
        super.onDestroyView();
        isFlush = false;
        if (shoppingStores != null) {
            shoppingStores.clear();
            shoppingStores = null;
        }
        if (adapter != null) {
            adapter.freeMemory();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers any posted String here; only the "refresh_shopping_cart" action reloads
     * the cart, other strings are ignored.
     */
    @Subscribe
    public void onEventMainThread(String action) {
        if (TextUtils.equals("refresh_shopping_cart", action)) {
            request();
        }
    }

    @Override
    public void onFailed(ShopCartRequest.ShoppingCartRequestType requestType, int errorCode, String exception) {
        // Both reply paths hide the progress dialog and stop the refresh animation first, so
        // neither stays up after any request type.
        DialogTools.instance().hideProgressDialog();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
        // A failed list load shows the empty view; a failed group update does so only for
        // IDs.NO_DATA, other codes leave the list as it was. Any non-empty message is then
        // toasted.
        switch (requestType) {
            case GetShoppingCartList://请求购物车reload
                addShoppingCartData(null);
                break;
            case UpdateAllProductStatus://更新组操作请求,错误code重新加载
                if (errorCode == IDs.NO_DATA) {
                    addShoppingCartData(null);
                }
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(exception)) {
            CustomToast.toastShort(exception);
        }
    }

    /**
     * Stays false until the first pull or auto refresh, so onResume sends no request on the first
     * show, which autoRefresh in initData already covers.
     */
    private boolean isFlush = false;//第二次重新加载,保证不是第一次加载

    @Override
    public void onResume() {
        super.onResume();
        // After the first load every resume reloads, which also re-checks login state inside
        // request().
        if (isFlush) {
            request();
        }
    }

    @Override
    public void onSuccess(ShopCartRequest.ShoppingCartRequestType requestType, Object result) {
        DialogTools.instance().hideProgressDialog();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
        // Each case matches the request type the reply belongs to; results of an unexpected class
        // fall through without changes.
        switch (requestType) {
            case GetShoppingCartList://请求购物车列表
                if (result != null) {
                    if (result instanceof ShopCartEntity) {
                        // Groups are collapsed while the old group count is still in the adapter,
                        // then addShoppingCartData expands the new ones.
                        collapseAllGroup();
                        AppGlobal.getInstance().mobOnEvent(STEventIDs.P011_04);
                        addShoppingCartData(((ShopCartEntity) result));
                    }
                } else {
                    addShoppingCartData(null);
                }
                break;
            case SubmitProduct://下单
                // The order entity is posted sticky after the confirm screen is started, so that
                // screen still receives it once it registers.
                if (result instanceof ConfirmOrderEntity) {
                    Intent intent = new Intent(getActivity(), OrderConfirmActivity.class);
                    ActManager.instance().forwardActivity(getActivity(), intent);
                    EventBus.getDefault().postSticky(result);
                }
                break;
            case AddToCardAgain://重新加入购物车
                // The group index is bounds-checked before anything runs; a stale child index only
                // skips the set, while the select-all icon and the adapter list are still
                // refreshed.
                if (result != null && result instanceof ShopCartListEntity && shoppingStores != null
                        && shoppingStores.size() > addCardAgainGroupPosition) {
                    ShopCartListEntity data = (ShopCartListEntity) result;
                    List<ShopCartListEntity> list = shoppingStores.get(addCardAgainGroupPosition).getProductList();
                    if (list.size() > addCardAgainChildPosition) {
                        list.set(addCardAgainChildPosition, data);
                    }
                    ShopCartDataHelper.checkItem(ShopCartDataHelper.isSelectAll(shoppingStores), ivSelectAll);
                    adapter.setSelectAll(ShopCartDataHelper.isSelectAll(shoppingStores));
                    adapter.setList(shoppingStores);
                    expandAllGroup();
                }
                break;
            case UpdateAllProductStatus://更新组操作请求
                if (result != null) {
                    if (result instanceof ShopCartEntity && shoppingStores != null) {
                        ShopCartEntity cartEntity = (ShopCartEntity) result;
                        List<ShopCartEntity.OrderListBean> list = cartEntity.getOrderList();
                        if (list != null && !list.isEmpty()) {//有数据
                            // A statusChangeGroupPostion of -1 means the reply covers the whole
                            // cart and replaces the list; any other value means the first returned
                            // group replaces the group at that index, e.g. index 2 of a 4-group
                            // list becomes listBeans.get(0).
                            if (-1 == statusChangeGroupPostion) {//加载购物车列表
                                shoppingStores = cartEntity.getOrderList();
                            } else {//更新数据，不是请求购物车数据
                                List<ShopCartEntity.OrderListBean> listBeans = (cartEntity).getOrderList();
                                if (listBeans != null && !listBeans.isEmpty()) {
                                    if (shoppingStores.size() > statusChangeGroupPostion) {
                                        shoppingStores.set(statusChangeGroupPostion, listBeans.get(0));
                                    }
                                }
                            }
                        } else {//数据为空
                            // An empty reply for one group removes that group, e.g. index 1 of 3
                            // leaves 2 groups; an empty reply for the whole cart switches to the
                            // empty view.
                            if (-1 != statusChangeGroupPostion) {//更新数据，不是请求购物车数据
                                if (shoppingStores.size() > statusChangeGroupPostion) {
                                    shoppingStores.remove(statusChangeGroupPostion);
                                }
                            } else {
                                shoppingStores = new ArrayList<>();
                                showNoDataView();
                            }
                        }
                        // After any of these edits the select-all icon, adapter list and bottom
                        // bar are rebuilt from the updated shoppingStores, with the total price
                        // taken from the reply.
                        collapseAllGroup();
                        ShopCartDataHelper.checkItem(ShopCartDataHelper.isSelectAll(shoppingStores), ivSelectAll);
                        adapter.setSelectAll(ShopCartDataHelper.isSelectAll(shoppingStores));
                        adapter.setList(shoppingStores);
                        if ((cartEntity).getPoints() != null) {
                            if (!Utils.isNull((cartEntity).getPoints().getOffset())) {
                                pointsOffset = (cartEntity).getPoints().getOffset();
                            } else {
                                pointsOffset = "0.00";
                            }
                        }
                        updateBottomBar(isEdit, ShopCartDataHelper.getSelectProductCount(shoppingStores), (cartEntity).getTotalPrice(), pointsOffset);
                        expandAllGroup();
                    }
                } else {
                    // A null result empties the shown list but leaves shoppingStores and the
                    // bottom bar unchanged.
                    adapter.setList(new ArrayList<ShopCartEntity.OrderListBean>());
                }
                break;
            case CLEAR_INVALID://清除无效
                // Removal of invalid items happens inside the adapter, bracketed by collapse and
                // expand so expansion matches the remaining groups.
                collapseAllGroup();
                adapter.clearInvalid();
                expandAllGroup();
                break;
            default:
                break;
        }
    }

    /**
     * Uses the adapter's current group count, so it must run before the adapter's list changes to
     * reach every open group.
     */
    private void collapseAllGroup() {
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            expandableListView.collapseGroup(i);
        }
    }

    /**
     * 展开所有item条目
     */
    private void expandAllGroup() {
        // Runs after setList so each new group is opened, since group taps never open them.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            expandableListView.expandGroup(i);
        }
    }

    /**
     * 重新加载网络数据
     */
    public void request() {
        // With items already shown, the select-all icon and bottom bar are reset to zero while the
        // reload is pending; the "0" count also disables the checkout button.
        if (shoppingStores != null && !shoppingStores.isEmpty()) {
            ShopCartDataHelper.checkItem(false, ivSelectAll);
            updateBottomBar(isEdit, "0", "0.00", "0.00");
            expandAllGroup();
        }
        // Logged-out users get the login view and no request is sent; logged-in users get the edit
        // button, list and bottom bar shown and the cart list requested.
        if (AppGlobal.getInstance().isLogin()) {
            tvEdit.setVisibility(View.VISIBLE);
            notLoginView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            layoutBottomBar.setVisibility(View.VISIBLE);
            shoppingCart.requestShopPingCartList();
        } else {
            tvEdit.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.GONE);
            layoutBottomBar.setVisibility(View.GONE);
            notLoginView.setVisibility(View.VISIBLE);
        }
    }

    protected void bindListeners() {
        // Select-all, the operate button and the edit toggle share the adapter's click listener,
        // so their handling lives in the adapter; if it returns null they stay unbound.
        View.OnClickListener adapterOnClickListener = adapter.getAdapterOnClickListener();
        if (adapterOnClickListener != null) {
            ivSelectAll.setOnClickListener(adapterOnClickListener);
            btnOper.setOnClickListener(adapterOnClickListener);
            tvEdit.setOnClickListener(adapterOnClickListener);
        }
        btnLogin.setOnClickListener(actionClickListener);
        btnGoHome.setOnClickListener(actionClickListener);
    }

    private void addShoppingCartData(ShopCartEntity result) {
        // A null entity, or one whose order list is null or empty, shows the empty view. Otherwise
        // group status is updated through ShopCartDataHelper before the select-all state is read
        // from the list.
        if (result != null) {
            shoppingStores = result.getOrderList();
            if (shoppingStores == null || shoppingStores.isEmpty()) {
                showNoDataView();
            } else {
                noProductView.setVisibility(View.GONE);
                layoutBottomBar.setVisibility(View.VISIBLE);
                tvEdit.setVisibility(View.VISIBLE);
                ShopCartDataHelper.updateAllGroupStatus(shoppingStores);
                ShopCartDataHelper.checkItem(ShopCartDataHelper.isSelectAll(shoppingStores), ivSelectAll);
                adapter.setSelectAll(ShopCartDataHelper.isSelectAll(shoppingStores));
                adapter.setList(shoppingStores);
                if ((result).getPoints() != null) {
                    if (!Utils.isNull((result).getPoints().getOffset())) {
                        pointsOffset = (result).getPoints().getOffset();
                    } else {
                        pointsOffset = "0.00";
                    }
                }
                // The selected count comes from the local list, while the total price comes from
                // the server entity.
                updateBottomBar(isEdit, ShopCartDataHelper.getSelectProductCount(shoppingStores), (result).getTotalPrice(), pointsOffset);
                expandAllGroup();
            }
        } else {
            showNoDataView();
        }
    }

    /**
     * 无商品
     */
    private void showNoDataView() {
        // The adapter is given null rather than an empty list; the list, bottom bar and edit
        // button are hidden and the no-product view is shown.
        adapter.setList(null);
        refreshLayout.setVisibility(View.GONE);
        noProductView.setVisibility(View.VISIBLE);
        layoutBottomBar.setVisibility(View.GONE);
        tvEdit.setVisibility(View.GONE);
    }

    /**
     * Set from the adapter's status param just before requestUpdateAllProduct; onSuccess reads it
     * to choose between replacing the whole list, replacing one group or removing one group.
     */
    private int statusChangeGroupPostion;//更新商品状态的group位置

    private void setAdapter() {
        adapter = new ShopCartAdapter();
        expandableListView.setAdapter(adapter);
        adapter.setOnShoppingCartChangeListener(new ShopCartAdapter.OnShoppingCartChangeListener() {
            @Override
            public void onAddCardAgain(String productId, int groupPosition, int childPosition) {
                // 重新加入购物车
                AppGlobal.getInstance().mobOnEvent(STEventIDs.P011_02);
                // Positions are stored before the request so the AddToCardAgain reply knows which
                // child to replace.
                addCardAgainGroupPosition = groupPosition;
                addCardAgainChildPosition = childPosition;
                requestAddCardAgain(productId);
            }

            @Override
            public void onEditStatusChange(boolean editStatus) {
                // The analytics event fires whenever the previous state was edit mode, because
                // isEdit is read before it is overwritten.
                if (isEdit) {
                    AppGlobal.getInstance().mobOnEvent(STEventIDs.P011_03);
                }
                isEdit = editStatus;
                // Edit mode shows the collect and delete panel and hides the checkout row and
                // button; leaving it restores them.
                if (isEdit) {
                    tvEdit.setText(R.string.STR_SHOPING_CART_13);
                    llEdit.setVisibility(View.VISIBLE);
                    llGo.setVisibility(View.GONE);
                    btnOper.setVisibility(View.GONE);
                } else {
                    llGo.setVisibility(View.VISIBLE);
                    btnOper.setVisibility(View.VISIBLE);
                    llEdit.setVisibility(View.GONE);
                    tvEdit.setText(R.string.STR_SHOPING_CART_12);
                }
            }

            @Override
            public void onForwardWeb(String forwardWeb, MHomeForwardEntity forward) {
                SecondForwardHelper.forward(getContext(), forwardWeb, forward, null);
            }

            @Override
            public void onItemClickListener(String title, String productId, String url) {//商品item点击
                // Only the url is used to open the product page; title and productId are not used
                // here.
                ActManager.instance().forwardSecond99998Activity(getActivity(), url);
            }

            @Override
            public void onSubmitProduct(String productIds) {
                AppGlobal.getInstance().mobOnEvent(STEventIDs.P011_01);
                AppGlobal.getInstance().mobOnEvent(STEventIDs.__settle);
                requestSubmitProduct(productIds);
            }

            @Override
            public void onUpdateAllProductStatus(ShopCartStatusParam param) {//更新商品状态
                if (param != null) {
                    // The group index must be saved before the request because the reply handler
                    // reads it; a null param sends nothing.
                    statusChangeGroupPostion = param.getGroupPosition();
                    requestUpdateAllProduct(param);
                }
            }
        });
    }

    private void requestAddCardAgain(String productId) {
        // The progress dialog shown here is hidden by onSuccess or onFailed.
        DialogTools.instance().showProgressDialog();
        shoppingCart.requestAddCardAgain(productId);
    }

    /**
     * 提交已选中的商品到订单页
     *
     * @param productIds 选中商品的productUnionId，以逗号分隔
     */
    private void requestSubmitProduct(String productIds) {
        // An empty productIds shows a toast and sends no request, so no progress dialog is left
        // open.
        if (TextUtils.isEmpty(productIds)) {
            CustomToast.toastShort("没有找到订单");
            return;
        }
        DialogTools.instance().showProgressDialog();
        shoppingCart.requestSubmitProduct(productIds);
    }

    /**
     * 更新商品状态
     *
     * @param param 变化条件
     */
    private void requestUpdateAllProduct(ShopCartStatusParam param) {
        DialogTools.instance().showProgressDialog();
        shoppingCart.requestUpdateAllProduct(param);
    }

    /**
     * Handles the login and go-home buttons of the empty states and the collect, delete and
     * clear-invalid actions of edit mode; each edit action shows a toast instead of sending a
     * request when there is nothing to act on.
     */
    View.OnClickListener actionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_login:
                    LoginUtils.getInstance().login(getActivity());
                    break;
                case R.id.btn_go_home:
                    ActManager.instance().goHome();
                    break;

                case R.id.btn_collect:// 购物车收藏
                    // Collect and delete both act on the union ids of the selected items as
                    // returned by the adapter, and neither shows a progress dialog.
                    List<String> collectList = adapter.getSelectUnionId();
                    if (collectList.isEmpty()) {
                        CustomToast.toastShort("没有商品被选中");
                    } else {
                        shoppingCart.removeCollection(collectList);
                    }
                    break;
                case R.id.btn_delete:// 删除购物车商品
                    List<String> deleteList = adapter.getSelectUnionId();
                    if (deleteList.isEmpty()) {
                        CustomToast.toastShort("没有商品被选中");
                    } else {
                        shoppingCart.deleteProduct(deleteList);
                    }
                    break;
                case R.id.btn_clear:
                    if (adapter.hasInvalid()) {
                        shoppingCart.clearInvalid();
                    } else {
                        CustomToast.toastShort("没有失效商品");
                    }
                    break;
            }
        }
    };

    /**
     * Styles the tail of the total text at 16dp in light red. low is the text length minus the
     * price length minus one, so with the price at the end the span starts one character before
     * it; e.g. a 12-character text ending in "99.00" gives low 6 and high 12.
     */
    private void updateBottomBar(boolean edit, String countProduct, String countPrice, String countPoint) {
        String text = getString(R.string.STR_SHOPING_CART_09, countPrice);
        int low = text.length() - countPrice.length() - 1;
        int high = text.length();
        SpannableString spannableString = new SpannableString(text);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(16, true);
        spannableString.setSpan(absoluteSizeSpan, low, high, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan color = new ForegroundColorSpan(ContextCompat.getColor(tvCountMoney.getContext(), R.color.light_red));
        // The size span above uses INCLUSIVE_EXCLUSIVE on the same range.
        spannableString.setSpan(color, low, high, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvCountMoney.setCustomText(spannableString);

        // The points line shows the offset passed in, which is "0.00" while a reload is pending.
        String string = getString(R.string.STR_SHOPING_CART_09_01, countPoint);
        tvPoint.setText(string);
        updateOperateButton(edit, countProduct);
    }

    /**
     * 更新结算按钮状态以及文字
     *
     * @param edit         是否处于编辑状态
     * @param countProduct 购物车中选中的商品的数量
     */
    private void updateOperateButton(boolean edit, String countProduct) {
        // The button is disabled only for the exact string "0", and its label carries the count.
        if (TextUtils.equals("0", countProduct)) {
            btnOper.setEnabled(false);
        } else {
            btnOper.setEnabled(true);
        }
        // The edit label is set again on each bar update to match the edit state passed in.
        if (edit) {
            tvEdit.setCustomText(getString(R.string.STR_SHOPING_CART_13));
        } else {
            tvEdit.setCustomText(getString(R.string.STR_SHOPING_CART_12));
        }
        btnOper.setCustomText(getString(R.string.STR_SHOPING_CART_07, countProduct));
    }

}
