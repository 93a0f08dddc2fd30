/*
 * Drives the gift-selection list. It loads gift groups for an order, turns each group into a title
 * row followed by its products, and enforces how many products each group may have selected.
 * Selection lives in each product's status, where 1 means selected. Click handling and submitGift
 * both rely on every title's children sitting right after it in adapter order, which expandAll
 * produces. submitGift collects the selected ids per group and posts them; the view is then told
 * of the changed order.
 */
package com.seldafen.haitao.act.order;

import android.view.View;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.seldafen.haitao.act.order.adapter.GiftSelectAdapter;
import com.seldafen.haitao.act.order.model.entity.GiftBean;
import com.seldafen.haitao.act.order.model.entity.GiftTitleEntity;
import com.seldafen.haitao.base.BasePresenter;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.golbalmarket.model.ConfirmOrderEntity;
import com.seldafen.haitao.tab.golbalmarket.model.GiftChildProducts;
import com.seldafen.haitao.tab.golbalmarket.model.GiftProducts;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GiftSelectPresenter extends BasePresenter<GiftSelectContract.IView> implements GiftSelectContract.IPresenter {
    /**
     * The grouping uuid and the order key are set by setParam and sent with both the list request
     * and the change request.
     */
    private String groupingUuid;
    private String orderkey;
    private GiftSelectAdapter giftAdapter;
    /**
     * Parameters of the latest request. The map is replaced for each request and cleared on
     * destroy.
     */
    private Map<String, Object> map = new ArrayMap<>();

    @Override
    public void bindRecycler(RecyclerView recyclerView) {
        giftAdapter = new GiftSelectAdapter();
        DefaultItemAnimator itemAnimator = (DefaultItemAnimator) recyclerView.getItemAnimator();
        // Turns off the cross-fade that notifyItemChanged would otherwise play when a row's
        // selection changes. The cast assumes the default animator is in use.
        itemAnimator.setSupportsChangeAnimations(false);
        recyclerView.setAdapter(giftAdapter);
        giftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Title rows are not selectable.
                if (giftAdapter.getItemViewType(position) == GiftSelectAdapter.GIFT_TITLE) {
                    return;
                }
                GiftChildProducts item = (GiftChildProducts) giftAdapter.getItem(position);
                int parentPosition = giftAdapter.getParentPosition(item);
                // A negative parent position means the product is not under any title, so the
                // click is ignored.
                if (parentPosition < 0) {
                    return;
                }
                GiftTitleEntity titleEntity = (GiftTitleEntity) giftAdapter.getItem(parentPosition);
                if (titleEntity == null) {
                    return;
                }
                // A group whose chooseCount is 0 or less matches neither branch, so its products
                // cannot be selected.
                int chooseCount = titleEntity.getChooseCount();
                // Single-choice group: the selected sibling, if any, is cleared and the tapped item
                // is selected. Tapping the item that is already selected does nothing.
                if (chooseCount == 1) {
                    if (item.getProductStatus() == 1) {
                        return;
                    }
                    List<GiftChildProducts> products = titleEntity.getSubItems();
                    for (int i = 0; i < products.size(); i++) {
                        if (products.get(i).getProductStatus() == 1) {
                            products.get(i).setProductStatus(0);
                            // Children follow their title directly, so child i sits at
                            // parentPosition + i + 1; for example, with the title at 4, the second
                            // child (i = 1) is at 6.
                            giftAdapter.notifyItemChanged(parentPosition + i + 1);
                            break;
                        }
                    }
                    item.setProductStatus(1);
                    giftAdapter.notifyItemChanged(position);
                } else if (chooseCount > 1) {
                    // In a multi-choice group, tapping a selected product deselects it without any
                    // limit check.
                    if (item.getProductStatus() == 1) {
                        item.setProductStatus(0);
                    } else {
                        int count = 0;
                        List<GiftChildProducts> products = titleEntity.getSubItems();
                        for (GiftChildProducts product : products) {
                            if (product.getProductStatus() == 1) {
                                count++;
                            }
                            // The limit is checked as selections are counted. With chooseCount 2
                            // and two products already selected, the count reaches 2, the toast is
                            // shown, and the tap is rejected.
                            if (count >= chooseCount) {
                                CustomToast.toastShort("最多选" + chooseCount + "件赠品");
                                return;
                            }
                        }
                        item.setProductStatus(1);
                    }
                    // Only the tapped row is refreshed, since no other product's status changed.
                    giftAdapter.notifyItemChanged(position);
                }
            }
        });
    }

    @Override
    public void loadGiftList() {
        map = new ArrayMap<>();
        map.put("orderKey", orderkey);
        map.put("groupingUuid", groupingUuid);
        HttpUtil.get(IDs.M_ORDER_GIFT_LIST, map, new BaseResponse<GiftBean>() {
            @Override
            public void failure(int code, String failureTip, Throwable e) {
                // Callbacks that arrive when no view is attached are dropped.
                if (view == null) {
                    return;
                }
                view.updateRefresh(false);
            }

            @Override
            public void success(GiftBean entity) {
                if (view == null) {
                    return;
                }
                view.updateRefresh(true);
                List<MultiItemEntity> list = new ArrayList<>();
                // Each gift group becomes a title entity carrying its chooseCount and name. Its
                // products become sub-items with their own buttons hidden.
                for (GiftProducts product : entity.getGiftProducts()) {
                    GiftTitleEntity titleEntity = new GiftTitleEntity(product.getChooseCount(), product.getName());
                    titleEntity.setShowButton(product.isShowButton());
                    List<GiftChildProducts> subItems = product.getProducts();
                    if (subItems != null && !subItems.isEmpty()) {
                        for (GiftChildProducts giftChildProducts : subItems) {
                            giftChildProducts.setShowButton(false);
                            titleEntity.addSubItem(giftChildProducts);
                        }
                    }
                    list.add(titleEntity);
                }
                giftAdapter.setNewData(list);
                // Expanding places every product row right after its title, which is the layout
                // that the click offsets and submitGift depend on.
                giftAdapter.expandAll();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (map != null) {
            map.clear();
            map = null;
        }
    }

    @Override
    public void setParam(String key, String groupingUuid) {
        this.orderkey = key;
        this.groupingUuid = groupingUuid;
    }

    @Override
    public void submitGift() {
        // An empty list sends nothing.
        List<MultiItemEntity> list = giftAdapter.getData();
        if (list.isEmpty()) {
            return;
        }
        int size = list.size();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            // Each visited index is cast to a title; the jump at the end of the loop body keeps
            // the index on titles by skipping each group's children.
            GiftTitleEntity titleEntity = (GiftTitleEntity) list.get(i);
            List<GiftChildProducts> products = titleEntity.getSubItems();
            if (products == null || products.isEmpty()) {
                continue;
            }
            int chooseCount = titleEntity.getChooseCount(); //需要选择的件数
            List<String> selectIds = new ArrayList<>();
            for (GiftChildProducts product : products) {
                if (product.getProductStatus() == 1) {
                    selectIds.add(product.getProductUnionId());
                }
            }
            // If any group has fewer selections than its chooseCount, the toast is shown and
            // nothing is submitted, even if other groups are complete.
            if (selectIds.size() < chooseCount) {
                CustomToast.toastShort("还有赠品没选");
                return;
            }
            ids.addAll(selectIds);
            // This skips the children; with the loop's own increment the index lands on the next
            // title. For example, a title at 0 with 2 children gives 0 + 2, then 3.
            i = i + products.size();
        }
        String[] unionIds = ids.toArray(new String[0]);
        map = new ArrayMap<>();
        map.put("orderKey", orderkey);
        map.put("groupingUuid", groupingUuid);
        // All the selected ids from every group are sent together as a single string array.
        map.put("unionIds", unionIds);
        HttpUtil.postJson(IDs.M_GIFT_CHANGE, map, new BaseResponse<ConfirmOrderEntity>(view, true) {
            @Override
            public void failure(int code, String failureTip, Throwable e) {
                // The base failure handling runs first; the toast only appears if a view is still
                // attached.
                super.failure(code, failureTip, e);
                if (view == null) {
                    return;
                }
                CustomToast.toastShort("更换失败");
            }

            @Override
            public void success(ConfirmOrderEntity entity) {
                if (view == null) {
                    return;
                }
                // The activity returns the updated order to its caller and finishes.
                view.changed(entity);
            }
        });
    }
}
