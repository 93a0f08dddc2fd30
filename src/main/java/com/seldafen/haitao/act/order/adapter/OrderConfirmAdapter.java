/*
 * Binds each order of a confirm-order screen into a card: country logo, clickable shipper title,
 * pack-split hint, a nested list of packs, goods, service and total prices, and the choice of
 * delivery line. Lines are shown either collapsed to the first one or expanded to all of them
 * through a toggle. Each line view reports taps back to this adapter as its OnSelectLineListener.
 * A tapped line is sent to the server together with orderKey; a non-null reply marks that line
 * selected and is passed to OnFlushLinePrice so the host can refresh prices. setOrderKey should be
 * called before any line can be tapped, because the key is read when the request is built.
 */
package com.seldafen.haitao.act.order.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.order.view.LineSelectView;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.customview.RecyclerLayoutManager;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.golbalmarket.model.ConfirmOrderEntity;
import com.seldafen.haitao.tab.golbalmarket.model.OrderListBean;
import com.seldafen.haitao.tab.golbalmarket.model.PacksBean;
import com.seldafen.haitao.util.Utils;

import java.util.List;
import java.util.Map;

public class OrderConfirmAdapter extends BaseQuickAdapter<OrderListBean, BaseViewHolder> implements LineSelectView.OnSelectLineListener {
    /**
     * Sent with every line-selection request, and stays null until setOrderKey is called.
     */
    private String orderKey;

    public OrderConfirmAdapter() {
        super(R.layout.item_order_layout);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final OrderListBean item) {
        Glide.with(helper.itemView.getContext()).load(item.getCountryLogo()).into(((ImageView) helper.getView(R.id.ic_app_logo)));
        //物流id消息
        final OrderListBean.ShipperForward shipperForward = item.getShipperForward();
        // When a title exists, tapping it opens its forward URL in a web page, but only if that
        // URL is present and non-empty. Otherwise the text is blanked and the listener removed,
        // because a recycled row keeps listeners from earlier binds.
        if (!Utils.isNull(shipperForward.getTitle())) {
            helper.setText(R.id.tv_ship_express, shipperForward.getTitle());
            helper.getView(R.id.tv_ship_express).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到下一个界面
                    if (shipperForward.getForwardUrl() != null
                            && !TextUtils.isEmpty(shipperForward.getForwardUrl().getUrl())) {
                        ActManager.instance().forwardRedWebActivity(v.getContext(), shipperForward.getForwardUrl().getUrl(), null,null);
                    }
                }
            });
        } else {
            helper.setText(R.id.tv_ship_express, "");
            helper.getView(R.id.tv_ship_express).setOnClickListener(null);
        }
        //包裹重量状态-消息
        String packSplitExplain = item.getLines().get(0).getPackSplitExplain();
        if (Utils.isNull(packSplitExplain)) {
            helper.setGone(R.id.tv_show_hint, false);
        } else {
            helper.setGone(R.id.tv_show_hint, true);
            helper.setText(R.id.tv_show_hint, packSplitExplain);
        }
        //包裹
        RecyclerView packView = ((RecyclerView) helper.getView(R.id.pack_recycler));
        packView.setLayoutManager(new RecyclerLayoutManager(helper.itemView.getContext()));
        List<PacksBean> packBeanList = item.getLines().get(0).getPacks();
        // A new PackAdapter is created on every bind and given the order's isPd flag before its
        // data is set.
        PackAdapter packAdapter = new PackAdapter();
        packAdapter.setPd(item.isPd());
        packView.setAdapter(packAdapter);
        packAdapter.setNewData(packBeanList);
        //商品总价
        helper.setText(R.id.tv_good_name, Utils.getString(item.getTotalGoodsPriceName()));
        Utils.setProductTotalPrice(((TextView) helper.getView(R.id.tv_good_total_price)), item.getTotalGoodsPrice(), item.getTotalGoodsOriginalPrice());
        //增值服务费-没有不显示
        if (Utils.isNull(item.getAddedServicePrice())) {
            helper.setGone(R.id.service_charge_layout, false);
        } else {
            helper.setGone(R.id.service_charge_layout, true);
            helper.setText(R.id.tv_service_price, helper.itemView.getContext().getString(R.string.STR_SHOPING_CART_23, Utils.getString(item.getAddedServicePrice())));
            helper.getView(R.id.tv_service_name).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(item.getAddedServicePriceDescr())) {
                        DialogTools.getBlueDialogForSingleButton(v.getContext(),
                                "关于增值服务费",
                                item.getAddedServicePriceDescr(),
                                "知道啦", null).show();
                    }
                }
            });
        }
        //合计价格
        helper.setText(R.id.tv_sum_info, helper.itemView.getContext().getString(R.string.STR_SHOPING_CART_23, Utils.getString(item.getTotalPrice())));
        //线路信息
        final TextView moreLineView = ((TextView) helper.getView(R.id.tv_more_line));
        // The toggle is shown only when the order has more than one line to choose from.
        if (item.getLines().size() == 1) {
            moreLineView.setVisibility(View.GONE);
        } else {
            moreLineView.setVisibility(View.VISIBLE);
        }
        moreLineView.setText("查看更多线路");
        moreLineView.getPaint().setFlags(moreLineView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);//下划线
        final LinearLayout lineInfoLayout = helper.getView(R.id.line_info_layout);
        // Every bind starts collapsed, showing only the first line and resetting the selection to
        // it, even if another line was chosen before.
        initOneLineInfoView(lineInfoLayout, item);
        moreLineView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intLineView(moreLineView, lineInfoLayout, item);
            }
        });
    }

    /**
     * Toggles between collapsed and expanded, using the layout's child count as the state. With
     * more than one child the layout counts as expanded, so it collapses back to the first line;
     * otherwise every line is added. For example, with three lines the first tap shows three views
     * and the second tap shows one.
     */
    private void intLineView(TextView moreLineView, LinearLayout lineInfoLayout, OrderListBean orderListBean) {
        if (lineInfoLayout.getChildCount() > 1) {
            moreLineView.setText("查看更多线路");
            lineInfoLayout.removeAllViews();
            initOneLineInfoView(lineInfoLayout, orderListBean);
        } else {
            moreLineView.setText("收起");
            lineInfoLayout.removeAllViews();
            // In the expanded branch only the first line is set selected; the flags on the other
            // lines are left as they were.
            orderListBean.getLines().get(0).setSelected(true);
            for (OrderListBean.LinesBean linesBean : orderListBean.getLines()) {
                addOneLineView(lineInfoLayout, linesBean, orderListBean);
            }
        }
    }

    /**
     * Rebuilds the layout with just the first line, which becomes the only selected line of the
     * order.
     */
    private void initOneLineInfoView(LinearLayout lineInfoLayout, OrderListBean orderListBean) {
        lineInfoLayout.removeAllViews();
        //默认选中第一个为当前的线路
        OrderListBean.LinesBean linesBean = orderListBean.getLines().get(0);
        selectOnly(orderListBean, linesBean);
        addOneLineView(lineInfoLayout, linesBean, orderListBean);
    }

    /** Clears the selected flag on every line of item, then sets it on chosen. */
    private static void selectOnly(OrderListBean item, OrderListBean.LinesBean chosen) {
        for (OrderListBean.LinesBean linesBean : item.getLines()) {
            linesBean.setSelected(false);
        }
        chosen.setSelected(true);
    }

    private void addOneLineView(LinearLayout lineInfoLayout, OrderListBean.LinesBean linesBean, OrderListBean allbean) {
        // Each LineSelectView gets the line, its order and the parent layout, and its taps come
        // back to onSelectLine.
        LineSelectView lineSelectView = new LineSelectView(lineInfoLayout.getContext());
        lineSelectView.updateData(linesBean, allbean, lineInfoLayout);
        lineInfoLayout.addView(lineSelectView);
        lineSelectView.setSelectLineListener(this);
    }

    /**
     * Asks the server to switch the order to the tapped line. The selection flags and the
     * highlight on the tapped image change only after a non-null reply. An empty reply shows a
     * toast and changes nothing, and a failure goes to BaseResponse's default handling.
     */
    @Override
    public void onSelectLine(final ImageView v, LinearLayout fatherLayout, final OrderListBean.LinesBean lineBean, final OrderListBean item) {
        //请求刷新界面
        Map<String, Object> map = new ArrayMap<>();
        map.put("orderKey", orderKey);
        map.put("orderUuid", item.getUuid());
        map.put("lineId", lineBean.getLineId());
        HttpUtil.postObj(IDs.M_ORDER_SELECT_LINE, map, new BaseResponse<ConfirmOrderEntity>() {
            @Override
            public void failure(int errorCode, String error, Throwable throwable) {
                super.failure(errorCode, error, throwable);
            }

            @Override
            public void success(ConfirmOrderEntity result) {
                if (result == null) {
                    CustomToast.toastShort("暂无此线路数据");
                    return;
                }
                selectOnly(item, lineBean);
                if (v != null) {
                    v.setBackgroundResource(R.drawable.line_card_select_bg);
                }
                // The reply is forwarded only when the host has registered a listener; otherwise
                // only the selection flags and the highlight change.
                if (flushLinePrice != null) {
                    flushLinePrice.onFlushPrice(result);
                }
            }
        });
    }

    /**
     * Receives the refreshed order data after a line switch, and may be left unset.
     */
    private OnFlushLinePrice flushLinePrice;

    public OnFlushLinePrice getOnFlushLinePrice() {
        return flushLinePrice;
    }

    public void setOnFlushLinePrice(OnFlushLinePrice flushLinePrice) {
        this.flushLinePrice = flushLinePrice;
    }

    public interface OnFlushLinePrice {
        void onFlushPrice(ConfirmOrderEntity confirmOrderEntity);
    }

    public String getOrderKey() {
        return orderKey;
    }

    public void setOrderKey(String orderKey) {
        this.orderKey = orderKey;
    }
}
