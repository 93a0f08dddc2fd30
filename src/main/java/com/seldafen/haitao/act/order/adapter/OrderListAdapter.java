/*
 * Drives a two-level expandable list of orders: each group is one order (a ContentBean) and each
 * child is one shipment in it (a DataBeanX), whose products are drawn as OrderProductView rows.
 * Group rows are an inflated layout with no bound data, so every visible detail is built in
 * getChildView. The last child of each group also gets an OrderBottomView with the totals line and
 * buttons that depend on the order's state. Delete requests remove entries from the same list that
 * setData stored, while item click, pay and cancel are passed to the host through IOrderListener.
 */
package com.seldafen.haitao.act.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.order.model.MQueryOrdersParam;
import com.seldafen.haitao.act.order.view.OrderBottomView;
import com.seldafen.haitao.act.order.view.OrderListEntity;
import com.seldafen.haitao.act.order.view.OrderProductView;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.customview.dialog.CustomDialog;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.customview.dialog.RedMoneyDialog;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.network.IRequestListener;
import com.seldafen.haitao.util.CustomSpannableString;
import com.seldafen.haitao.util.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderListAdapter extends BaseExpandableListAdapter {
    /**
     * Used only to open RedMoneyDialog from the share button.
     */
    Activity activity;
    /**
     * Kept in a field so the button callbacks in showDelDialog can dismiss the dialog that
     * contains them.
     */
    CustomDialog delDialog;
    /**
     * setData stores the caller's list itself, not a copy, so removals here and freeMemory's clear
     * also change the caller's list.
     */
    List<OrderListEntity.ContentBean> contentEntities = null;
    IOrderListener listener = null;

    public OrderListAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setData(List<OrderListEntity.ContentBean> contentEntities) {
        this.contentEntities = contentEntities;
        notifyDataSetChanged();
    }

    public void setListener(IOrderListener listener) {
        this.listener = listener;
    }

    @Override
    public int getGroupCount() {
        // A null list reports zero groups, so the adapter can be attached before setData is
        // called.
        return null == contentEntities ? 0 : contentEntities.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return contentEntities.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which shift after a delete; hasStableIds returns false to
        // match.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Inflated once and then reused unchanged, since the group row binds no order data.
        if (null == convertView) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_group_item, parent, false);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Reports zero children when either the list or that group's shipment list is null.
        return contentEntities == null ? 0 : (contentEntities.get(groupPosition).getData() == null ? 0 : contentEntities.get(groupPosition).getData().size());
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return contentEntities.get(groupPosition).getData().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, View convertView, final ViewGroup parent) {
        OrderChildViewHolder vh;

        // Holder pattern: views are looked up once per inflated row and reused through the tag.
        if (null == convertView) {
            vh = new OrderChildViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_child_item, parent, false);
            vh.divider = convertView.findViewById(R.id.iv_divider);
            vh.expressText = convertView.findViewById(R.id.tv_ship_express);
            vh.roadText = convertView.findViewById(R.id.tv_ship_road);
            vh.contentLayout = convertView.findViewById(R.id.layout_content);
            convertView.setTag(vh);
        } else {
            vh = (OrderChildViewHolder) convertView.getTag();
        }

        final OrderListEntity.ContentBean.DataBeanX dataBeanX = contentEntities.get(groupPosition).getData().get(childPosition);
        vh.expressText.setCustomText(parent.getContext().getString(R.string.STR_ORDER_12, dataBeanX.getShiper()));
        vh.roadText.setCustomText(Utils.getString(dataBeanX.getDeliverLineName()));
        List<OrderListEntity.ContentBean.DataBeanX.DataBean> data = dataBeanX.getData();
        // A recycled row still holds the product rows and possibly the bottom view from its last
        // binding; clearing first prevents duplicates and removes a bottom view when this row is
        // no longer the last child.
        vh.contentLayout.removeAllViews();
        OrderProductView orderProductView;
        for (OrderListEntity.ContentBean.DataBeanX.DataBean bean : data) {
            orderProductView = new OrderProductView(parent.getContext());
            orderProductView.setProductData(bean);
            vh.contentLayout.addView(orderProductView);
        }

        // The divider shows only above the first shipment of an order, separating orders from each
        // other.
        if (childPosition == 0) {
            vh.divider.setVisibility(View.VISIBLE);
        } else {
            vh.divider.setVisibility(View.GONE);
        }

        //点击事件
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ll_order_item:
                        if (OrderListAdapter.this.listener != null) {
                            OrderListAdapter.this.listener.onItemClick(groupPosition, childPosition);
                        }
                        break;
                    case R.id.tv_order_delete:
                        DialogTools.getDialogForTwoButtons(v.getContext(),
                                R.string.STR_COMMON_01,
                                R.string.STR_ORDER_071,
                                R.string.STR_COMMON_03,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, int which) {
                                        // The position was captured at bind time and the list may
                                        // have shrunk since, for example after an earlier delete,
                                        // so it is checked before indexing.
                                        if (groupPosition < contentEntities.size()) {
                                            // The bean object is captured instead of the index, so
                                            // that if positions shift while the request is
                                            // running, the success path still removes the right
                                            // order.
                                            final OrderListEntity.ContentBean deleteBean = contentEntities.get(groupPosition);
                                            Map<String, String> params = new HashMap<>();
                                            params.put("uuid", deleteBean.getGroupUuid());
                                            // Sends the order's group uuid as the "uuid" parameter
                                            // to the delete endpoint; the list is only changed
                                            // once the server answers with success.
                                            HttpUtil.get(IDs.O_ORDER_DELETE, params, new IRequestListener() {
                                                @Override
                                                public void onSuccess(String response) {
                                                    if (dialog != null) {
                                                        dialog.dismiss();
                                                    }
                                                    if (!Utils.isNull(contentEntities)) {
                                                        // Removes by equality with the captured bean, then
                                                        // redraws the whole list.
                                                        contentEntities.remove(deleteBean);
                                                        notifyDataSetChanged();
                                                    }
                                                }

                                                @Override
                                                public void onFailure(int statusCode, Throwable error, String content) {
                                                    // On failure the error message is shown as a toast
                                                    // and the dialog closed; the list stays as it was.
                                                    CustomToast.toastShort(error.getMessage());
                                                    if (dialog != null) {
                                                        dialog.dismiss();
                                                    }
                                                }
                                            });
                                        }
                                    }
                                },
                                R.string.STR_COMMON_04, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                        break;
                    case R.id.tv_share:
                        // Opens the red-envelope dialog for this order with its group uuid and
                        // share data.
                        new RedMoneyDialog(activity, contentEntities.get(groupPosition).getGroupUuid(), 2, contentEntities.get(groupPosition).getShare()).show();
                        break;
                }
            }
        };

        // Only the last shipment of an order carries the summary, so it appears once per order.
        if (isLastChild) {
            // The totals text is built from segments: endIndex marks the end of the goods-count
            // text and endIndex2 the end of the price text. Example: a count part of 8 chars and a
            // price part of 9 give endIndex 8 and endIndex2 17.
            StringBuilder productCount = new StringBuilder(parent.getContext().getString(R.string.STR_ORDER_16_01, "" + contentEntities.get(groupPosition).getGoodsNumber()));
            int endIndex = productCount.length();
            productCount.append(parent.getContext().getString(R.string.STR_ORDER_16_03, contentEntities.get(groupPosition).getPayPrice()));
            int endIndex2 = productCount.length();
            if (!Utils.isNull(contentEntities.get(groupPosition).getPayPoint())) {
                productCount.append(parent.getContext().getString(R.string.STR_ORDER_16_02, contentEntities.get(groupPosition).getPayPoint()));
            }

            CustomSpannableString cssString = new CustomSpannableString(productCount);
            // Colors and sizes from endIndex2 to the end, which is the points segment; with no
            // points appended the range is empty. In the example, with an 6-char points part, that
            // is 17 to 23.
            cssString.setColorAndSizeSpan(parent.getContext(), endIndex2, productCount.length(), R.color.text_color, 12);
            // Greys from 0 to endIndex + 3, which runs three characters into the price segment (0
            // to 11 in the example).
            cssString.setColorSpan(parent.getContext(), 0, endIndex + 3, R.color.grey_333);
            // A new bottom view is made on each bind and placed inside contentLayout, which is why
            // removeAllViews above is what discards it.
            OrderBottomView bottomView = new OrderBottomView(parent.getContext());
            bottomView.getTvCount().setCustomText(cssString);

            // Only orders awaiting payment show the cancel and pay buttons.
            if (contentEntities.get(groupPosition).getStatus() == MQueryOrdersParam.OrderStatus.WaitPay.getType()) {//待支付状态
                bottomView.getLayoutBottomButton().setVisibility(View.VISIBLE);
                bottomView.getBtnCancel().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancel is confirmed in a dialog first; the host's onCancel runs only
                        // from inside that dialog.
                        showDelDialog(view.getContext(), groupPosition, contentEntities.get(groupPosition).getGroupUuid());
                    }
                });
                bottomView.getBtnPay().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (OrderListAdapter.this.listener != null) {
                            OrderListAdapter.this.listener.onPay(contentEntities.get(groupPosition).getPayLink());
                        }
                    }
                });
            } else {
                bottomView.getLayoutBottomButton().setVisibility(View.GONE);
            }
            if (contentEntities.get(groupPosition).isDeletable()) {//可删除
                bottomView.getTvOrderDelete().setVisibility(View.VISIBLE);
                // Reuses the shared listener, so the tv_order_delete case runs only because this
                // view carries that id.
                bottomView.getTvOrderDelete().setOnClickListener(listener);
            } else {
                bottomView.getTvOrderDelete().setVisibility(View.GONE);
            }
            if (contentEntities.get(groupPosition).getShare() != null) {//红包
                bottomView.getTvShare().setVisibility(View.VISIBLE);
                // Same id-based dispatch, landing in the tv_share case.
                bottomView.getTvShare().setOnClickListener(listener);
            } else {
                bottomView.getTvShare().setVisibility(View.GONE);
            }

            vh.contentLayout.addView(bottomView);
        }

        // The row gets its click directly, because isChildSelectable returns false.
        convertView.setOnClickListener(listener);
        return convertView;
    }

    /**
     * The first button only closes the dialog; the second passes orderUuid to the host's onCancel
     * and then closes it.
     */
    private void showDelDialog(Context context, final int pos, final String orderUuid) {
        delDialog = DialogTools.getDialogForTwoButtons(context, R.string.STR_COMMON_01, R.string.STR_ORDER_07, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                delDialog.dismiss();
            }
        }, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onCancel(orderUuid);
                }
                delDialog.dismiss();
            }
        });

        delDialog.show();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Clears the list the caller passed in as well, and does not notify, so the list view is not
     * redrawn until the next refresh.
     */
    public void freeMemory() {
        if (null != contentEntities) {
            contentEntities.clear();
            contentEntities = null;
        }
    }

    static final class OrderChildViewHolder {
        ImageView divider;
        CustomTextView expressText;
        CustomTextView roadText;
        LinearLayout contentLayout;
    }

    public interface IOrderListener {
        void onItemClick(int groupPosition, int childPosition);

        void onPay(String payLink);

        void onCancel(String orderId);
    }
}
