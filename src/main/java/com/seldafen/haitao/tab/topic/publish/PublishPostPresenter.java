/*
 * Keeps the image list of a post being composed and sends it with the topic and text. The adapter
 * holds ImageBean items, and one non-image item at the end acts as an add slot. bindRecycler
 * creates the adapter with only that slot, so it must run before any other method. setImageData
 * inserts picked images before the slot and drops the slot once nine images are present, and a
 * delete from the item dialog brings the slot back. publish walks the images to build matching
 * file and goods id arrays for requestData's multipart post.
 */
package com.seldafen.haitao.tab.topic.publish;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.loopj.android.http.RequestParams;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.collection.CollectionListEntity;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.BasePresenter;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.customview.ItemDecoration;
import com.seldafen.haitao.network.BaseVoidResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.topic.bean.BottomBean;
import com.seldafen.haitao.util.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PublishPostPresenter extends BasePresenter<PublishPostContract.IView> implements PublishPostContract.IPresenter {

    /**
     * Created in bindRecycler and read by every other method, so none of them may be called before
     * it.
     */
    private BaseQuickAdapter<ImageBean, BaseViewHolder> quickAdapter;

    /**
     * Shows a picture for image items and the fl frame for the add slot, and hides iv_select for
     * both; setGone with true shows a view and with false hides it.
     */
    static class PublishPostAdapter extends BaseQuickAdapter<ImageBean, BaseViewHolder> {

        PublishPostAdapter() {
            super(R.layout.item_publish_image);
        }

        @Override
        protected void convert(@NonNull final BaseViewHolder helper, final ImageBean item) {
            helper.setGone(R.id.iv_select, false);
            if (item.isImage()) {
                helper.setGone(R.id.iv, true).setGone(R.id.fl, false);
                Glide.with(helper.itemView.getContext())
                        .load(item.getPath())
                        .centerCrop()
                        .into((ImageView) helper.getView(R.id.iv));
            } else {
                helper.setGone(R.id.iv, false).setGone(R.id.fl, true);
            }
        }
    }

    /**
     * Builds the multipart form and posts it, then passes the response message to the view as
     * failure or publishSuccess.
     */
    private void requestData(String topicId, String content, File[] files, String[] goodsId) {
        RequestParams params = new RequestParams();
        params.put("topicId", topicId);
        // Empty text is left out of the form instead of being sent as an empty field.
        if (!TextUtils.isEmpty(content)) {
            params.put("content", content);
        }
        // Putting File objects throws FileNotFoundException when an image file is missing; the
        // view then gets a read-failure message and nothing is posted.
        try {
            params.put("imagesData", files);
            params.put("goodsId", goodsId);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            if (view != null) {
                view.failure("图片读取失败");
            }
            return;
        }
        HttpUtil.post(IDs.M_POST_PUBLIST, params, new BaseVoidResponse(view, true) {
            @Override
            public void failure(int code, String msg, Throwable cause) {
                super.failure(code, msg, cause);
                if (view != null) {
                    view.failure(getMsg());
                }
            }

            @Override
            public void success(Void data) {
                if (view != null) {
                    view.publishSuccess(getMsg());
                }
            }
        });
    }

    @Override
    public void bindRecycler(RecyclerView rv) {
        // Puts 5dp of white spacing between the horizontal thumbnails.
        rv.addItemDecoration(new ItemDecoration(rv.getContext(), LinearLayoutManager.HORIZONTAL)
                .setDrawables(AppConfig.dp2px(5), Color.WHITE));
        rv.setAdapter(quickAdapter = new PublishPostAdapter());
        // Starts with only the add slot, so the list holds one item and hasImage returns false.
        quickAdapter.addData(new ImageBean());
        quickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // position is captured here and reused later by the delete action in the dialog
                // below.
                final ImageBean item = quickAdapter.getItem(position);
                if (item == null) return;
                // Image items open a three-entry dialog: entry 0 opens the editor for that image,
                // entry 1 deletes it, and entry 2 matches no case, so the list stays as it is.
                if (item.isImage()) {
                    AppConfig.showBottomDialog(view.getContext(),
                            Arrays.asList(new BottomBean("编辑"), new BottomBean("删除"), new BottomBean("取消")),
                            new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int p) {
                                    switch (p) {
                                        case 0:
                                            PublishPostPresenter.this.view.jumpImageSign(item);
                                            break;
                                        case 1:
                                            quickAdapter.remove(position);
                                            // Example: with 9 images and no slot, deleting one
                                            // leaves 8 with an image last, so a slot is added;
                                            // with 3 images plus the slot, the slot is last and
                                            // nothing is added.
                                            final ImageBean lastItem = quickAdapter.getItem(quickAdapter.getItemCount() - 1);
                                            // the list is full of images again, so the add slot comes back
                                            if (lastItem != null && lastItem.isImage())
                                                quickAdapter.addData(new ImageBean());
                                            break;
                                    }
                                }
                            });
                } else {
                    // The slot is the only non-image item, so the count passed is the number of
                    // images already chosen; with 3 images plus the slot it passes 3.
                    PublishPostPresenter.this.view.jumpImageSelect(quickAdapter.getItemCount() - 1);
                }
            }
        });
    }

    @Override
    public boolean hasImage() {
        // The slot counts as one item, so more than one item means at least one image; with nine
        // images and no slot the count is 9.
        return quickAdapter.getItemCount() > 1;
    }

    @Override
    public void publish(String topicId, String content) {
        // Applies the same test as hasImage: a list holding only the add slot shows a prompt
        // instead of posting.
        if (quickAdapter.getItemCount() < 2) {
            CustomToast.toastShort("请添加图片");
            return;
        }
        List<ImageBean> list = quickAdapter.getData();
        List<File> files = new ArrayList<>();
        List<String> goodsIds = new ArrayList<>();
        // The slot is skipped, and each image adds one file and one goods id at the same index, so
        // the two arrays stay aligned.
        for (ImageBean item : list) {
            if (item.isImage()) {
                files.add(new File(item.getPath()));
                CollectionListEntity.DataBean product = item.getProduct();
                // An image without a linked product sends "0" in its place.
                if(product==null){
                    goodsIds.add("0");
                }else {
                    goodsIds.add(product.getId());
                }
            }
        }

        requestData(topicId, content, files.toArray(new File[0]), goodsIds.toArray(new String[0]));
    }

    @Override
    public void setImageData(String data) {
        // data is a JSON array of ImageBean; a null or empty parse result leaves the list
        // unchanged.
        List<ImageBean> list = Utils.parseJsonArray(data, ImageBean.class);
        if (list == null || list.isEmpty()) return;
        // itemCount includes the slot, so 10 - itemCount is the room left under a nine-image cap.
        // With 4 images plus the slot, itemCount is 5: a selection of 5 fills the list and drops
        // the slot, while a selection of 2 is inserted at index 4, before the slot.
        int itemCount = quickAdapter.getItemCount();
        // when the selection fills the last free slots, the add slot is dropped
        if (list.size() == (10 - itemCount)) {
            quickAdapter.remove(itemCount - 1);
            quickAdapter.addData(list);
        } else quickAdapter.addData(itemCount - 1, list);
    }

    @Override
    public void updateImageData(ImageBean item) {
        // Finds the item by equals and replaces the entry at that index; an item that is not in
        // the list is ignored.
        int index = quickAdapter.getData().indexOf(item);
        if (index > -1) quickAdapter.setData(index, item);
    }
}
