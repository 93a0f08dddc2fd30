/*
 * Shows a user's orders in an expandable list. Each group is one order bundle from
 * contentEntities, and each child is one of its sub-orders with a shipper, a delivery line and
 * product rows. The last child of a group also carries a summary footer with pay, cancel and
 * delete actions. setData supplies the list that the adapter reads and also changes in place: a
 * delete removes a group after the server confirms it, while a cancel updates the group locally
 * and reports to IOrderOperListener. Group rows use a fixed layout, so all visible data is bound
 * in the child views.
 */
package com.seldafen.haitao.act.order.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.collection.ArrayMap;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.order.model.MOrderResponse;
import com.seldafen.haitao.act.order.model.MQueryOrdersParam;
import com.seldafen.haitao.act.order.model.entity.MOrderGoodsListEntity;
import com.seldafen.haitao.act.order.view.CVOrderProductView;
import com.seldafen.haitao.act.order.view.OrderBottomView;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.customview.dialog.CustomDialog;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.network.IRequestListener;
import com.seldafen.haitao.util.CustomSpannableString;
import com.seldafen.haitao.util.Utils;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class OrderAdapter extends BaseExpandableListAdapter{

    /**
     * Callbacks to the host screen: onItemClick for a tapped sub-order row, onPay with the group's
     * pay link, and onCancel with the group uuid once the user confirms cancelling.
     */
    public interface IOrderOperListener {
        void onItemClick(int groupPosition, int childPosition);
        void onPay(String payUrl);
        void onCancel(String orderUuid);
    }

    /**
     * Shared with the caller by reference from setData. A successful delete and freeMemory change
     * this same list, and most methods assume it is non-null and holds the requested position.
     */
    List<MOrderResponse.ContentEntity> contentEntities =  null;
    IOrderOperListener listener =  null;
    /**
     * Holds the cancel-confirmation dialog so its own button handlers can dismiss it. Each
     * showDelDialog call replaces it.
     */
    CustomDialog delDialog;

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return contentEntities.get(groupPosition).getOrderList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, and with hasStableIds false the list does not treat them as
        // stable across data changes.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final OrderChildViewHolder holder;
        if(convertView != null) {
            // Every view inflated in the branch below has an OrderChildViewHolder set as its tag,
            // so the cast holds for rows this adapter created.
            holder = (OrderChildViewHolder)convertView.getTag();
        } else {
            holder = new OrderChildViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_child_item, parent, false);
            holder.dividerView =(ImageView) convertView.findViewById(R.id.iv_divider);
            holder.shipExpressView = (CustomTextView) convertView.findViewById(R.id.tv_ship_express);
            holder.shipRoadView = (CustomTextView) convertView.findViewById(R.id.tv_ship_road);
            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.layout_content);
            convertView.setTag(holder);
        }

        // Assumes getDeliverLine is non-null, because its name is read below without a check.
        MOrderResponse.OrderListEntity entity = contentEntities.get(groupPosition).getOrderList().get(childPosition);

        holder.shipExpressView.setCustomText(parent.getContext().getString(R.string.STR_ORDER_12, entity.getShipper()));
        // When the line name is empty, the road text shows blank. When it is exactly "无", the
        // road text shows blank.
        if(!Utils.isNull(entity.getDeliverLine().getName()))
        {
            if(entity.getDeliverLine().getName().equals("无"))
            {
                holder.shipRoadView.setCustomText("");
            }else {
                holder.shipRoadView.setCustomText(entity.getDeliverLine().getName());
            }
        } else {
            holder.shipRoadView.setCustomText("");
        }

        List<MOrderGoodsListEntity> goodsList = entity.getOrderGoodsList();
        // A recycled row still holds the previous order's product views and possibly its footer,
        // so everything is cleared before rebuilding. A new CVOrderProductView is created for each
        // product on every bind.
        holder.contentLayout.removeAllViews();
        for(MOrderGoodsListEntity orderGoodsListEntity : goodsList) {
            CVOrderProductView cvOrderProductView = new CVOrderProductView(parent.getContext());
            cvOrderProductView.setProductData(orderGoodsListEntity);
            holder.contentLayout.addView(cvOrderProductView);
        }
        // Only the first sub-order of a group shows the divider, so groups are visually separated
        // while their sub-orders run together.
        if(childPosition == 0) {
            holder.dividerView.setVisibility(View.VISIBLE);
        } else {
            holder.dividerView.setVisibility(View.GONE);
        }

        // One listener serves both the footer's delete text and the whole row, dispatching on the
        // clicked view's id; any other id does nothing.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                switch (id) {
                    case R.id.tv_order_delete:
                        DialogTools.getDialogForTwoButtons(view.getContext(),
                                R.string.STR_COMMON_01,
                                R.string.STR_ORDER_071,
                                R.string.STR_COMMON_03, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        // The group list may have shrunk while the dialog was
                                        // open, so the index is checked again. The group is then
                                        // captured as an object, so the later removal targets this
                                        // group even if positions move.
                                        if(groupPosition < contentEntities.size())
                                        {
                                            final MOrderResponse.ContentEntity group = contentEntities.get(groupPosition);
                                            Map<String,String> map = new ArrayMap<>();
                                            map.put("uuid",group.getGroupUuid());
                                            // Deletion is requested with the group uuid, and the
                                            // dialog stays open until the request ends, whether it
                                            // succeeds or fails.
                                            HttpUtil.get(IDs.O_ORDER_DELETE, map, new IRequestListener() {
                                                @Override
                                                public void onFailure(int i, Throwable throwable, String s) {
                                                    CustomToast.toastShort(throwable.getMessage());
                                                    if(dialog != null)
                                                    {
                                                        dialog.dismiss();
                                                    }
                                                }

                                                @Override
                                                public void onSuccess(String s) {
                                                    if(dialog != null)
                                                    {
                                                        dialog.dismiss();
                                                    }
                                                    if(contentEntities != null)
                                                    {
                                                        // Removes the group by identity, not by index, then
                                                        // refreshes. The null check covers freeMemory having
                                                        // run while the request was in flight.
                                                        contentEntities.remove(group);
                                                        notifyDataSetChanged();
                                                    }

                                                }
                                            });
                                        }
                                    }
                                }, R.string.STR_COMMON_04, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                        break;
                    case R.id.ll_order_item:
                        if (listener != null) {
                            listener.onItemClick(groupPosition, childPosition);
                        }
                        break;
                }
            }
        };

        // Only the last child of a group gets the footer, which is appended after that child's
        // product rows.
        if(isLastChild) {
            // The summary text is built in up to three parts: goods count, pay price, then
            // optional points. startIndex marks where the count part ends and endIndex where the
            // price part ends.
            StringBuilder sb = new StringBuilder(parent.getContext().getString(R.string.STR_ORDER_16_01,contentEntities.get(groupPosition).getGoodsNumber()+""));
            int startIndex = sb.length();
            sb.append(parent.getContext().getString(R.string.STR_ORDER_16_03,contentEntities.get(groupPosition).getPayPrice()));

            int realPayPoints = contentEntities.get(groupPosition).getRealPayPoints();
            int endIndex = sb.length();
            // Points are stored in hundredths and shown with two decimals in the default locale;
            // for example 1234 becomes 12.34. With zero points this part is left out, and the span
            // below then covers an empty range.
            if(realPayPoints != 0)
            {
                sb.append(parent.getContext().getString(R.string.STR_ORDER_16_02,String.format(Locale.getDefault(), "%1$.2f",(double)realPayPoints/100)));
            }
            CustomSpannableString customSpannableString = new CustomSpannableString(sb);
            // The span from endIndex to the end covers only the points part and gives it its own
            // color and size 12.
            customSpannableString.setColorAndSizeSpan(parent.getContext(), endIndex, sb.length(), R.color.text_color, 12);
            customSpannableString.setColorSpan(parent.getContext(), 0, 3+startIndex, R.color.grey_333);
            OrderBottomView orderBottomView = new OrderBottomView(parent.getContext());
            orderBottomView.getTvCount().setCustomText(customSpannableString);
            // Pay and cancel buttons show only for an order waiting for payment. Their listeners
            // are set on a fresh OrderBottomView on each bind.
            if(contentEntities.get(groupPosition).getStatus() == MQueryOrdersParam.OrderStatus.WaitPay.getType())
            {
                orderBottomView.getLayoutBottomButton().setVisibility(View.VISIBLE);
                orderBottomView.getBtnCancel().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDelDialog(v.getContext(),groupPosition,contentEntities.get(groupPosition).getGroupUuid());
                    }
                });
                orderBottomView.getBtnPay().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener != null)
                        {
                            listener.onPay(contentEntities.get(groupPosition).getPayLink());
                        }
                    }
                });

            }else{
                orderBottomView.getLayoutBottomButton().setVisibility(View.GONE);
            }
            // A deletable group shows the delete text, whose taps go to the shared listener's
            // delete case.
            if(contentEntities.get(groupPosition).isDeletable())
            {
                orderBottomView.getTvOrderDelete().setVisibility(View.VISIBLE);
                orderBottomView.getTvOrderDelete().setOnClickListener(onClickListener);
            }else{
                orderBottomView.getTvOrderDelete().setVisibility(View.GONE);
            }
            holder.contentLayout.addView(orderBottomView);
        }

        // Row taps use the same listener, so they reach onItemClick only when the row view's id
        // matches the item-layout case.
        convertView.setOnClickListener(onClickListener);

        return convertView;
    }

    /**
     * Asks the user to confirm cancelling the group's order. The second button reports the uuid
     * through onCancel and then marks the group closed locally with updateCloseStatus, without
     * waiting for any result from the host. The first button only dismisses the dialog.
     */
    private void showDelDialog(Context context,final int groupPosition,final String groupUuid)
    {
        delDialog = DialogTools.getDialogForTwoButtons(context, R.string.STR_COMMON_01, R.string.STR_ORDER_07, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                delDialog.dismiss();
            }
        }, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(listener != null)
                {
                    listener.onCancel(groupUuid);
                }
                updateCloseStatus(groupPosition);
                delDialog.dismiss();
            }
        });
        delDialog.show();
    }

    /**
     * Marks every product of every sub-order in the group as closed, with cancel as its previous
     * status. It then flags the group deletable and closed, so the next bind hides the pay and
     * cancel buttons and shows the delete text.
     */
    private void updateCloseStatus(int groupPosition)
    {
        for(MOrderResponse.OrderListEntity orderListEntity : contentEntities.get(groupPosition).getOrderList())
        {
            for(MOrderGoodsListEntity orderGoodsListEntity : orderListEntity.getOrderGoodsList())
            {
                orderGoodsListEntity.setOptStatus(MQueryOrdersParam.OrderStatus.Close.getType());
                orderGoodsListEntity.setPreOptStatus(MQueryOrdersParam.OrderStatus.CancelOrder.getType());
            }
        }
        contentEntities.get(groupPosition).setDeletable(true).setStatus(MQueryOrdersParam.OrderStatus.Close.getType());
        notifyDataSetChanged();
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        // Guards against a null list and a null sub-order list, but not against a position outside
        // the list.
        if(contentEntities != null && contentEntities.get(groupPosition).getOrderList() != null) {
            return contentEntities.get(groupPosition).getOrderList().size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return contentEntities.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return contentEntities == null?0:contentEntities.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // Group headers carry no per-order data, so a recycled header is returned as it is.
        if(convertView != null) {
            return convertView;
        }

        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_group_item, parent, false);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as not selectable; taps are handled by the click listeners set in
        // getChildView instead.
        return false;
    }

    static final class OrderChildViewHolder {
        ImageView dividerView;
        CustomTextView shipExpressView;
        CustomTextView shipRoadView;
        LinearLayout contentLayout;
    }

    /**
     * Clears the list passed to setData, which the caller also holds, then drops the reference, so
     * getGroupCount returns zero afterwards.
     */
    public void freeMemory() {
        if(contentEntities != null) {
            contentEntities.clear();
            contentEntities = null;
        }
    }

    /**
     * Keeps the caller's list without copying it and redraws. Later deletes remove entries from
     * that same list.
     */
    public void setData(List<MOrderResponse.ContentEntity> entities) {
        contentEntities = entities;
        notifyDataSetChanged();
    }

    public void setListener(IOrderOperListener listener) {
        this.listener = listener;
    }
}
