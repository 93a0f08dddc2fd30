/*
 * Loads the user's collected products page by page into a recycler and keeps at most one of them
 * selected. bindRecycler must run first, since it creates the adapter that requestData and
 * getSelectItem both use. Each successful load advances pageIndex. A refresh replaces the list and
 * clears selectIndex, while a load-more appends. Item taps move the selection flag between items
 * and record the tapped position in selectIndex, which getSelectItem passes to the view.
 */
package com.seldafen.haitao.tab.topic.collection;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.collection.CollectionListEntity;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.BasePresenter;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.util.Utils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏商品选择页面
 */
public class CollectionPresenter extends BasePresenter<CollectionContract.IView> implements CollectionContract.IPresenter {

    /** Adapter */
    private CollectionAdapter quickAdapter;
    //选择的下标
    private int selectIndex = -1;

    /**
     * Change animations are turned off so that notifyItemChanged on a selection swap redraws the
     * check icon in place instead of cross-fading. The cast requires the recycler's item animator
     * to be a SimpleItemAnimator.
     */
    @Override
    public void bindRecycler(RecyclerView recycler) {
        ((SimpleItemAnimator) recycler.getItemAnimator()).setSupportsChangeAnimations(false);
        //适配器
        recycler.setAdapter(quickAdapter = new CollectionAdapter());
        quickAdapter.setOnItemClickListener((adapter, view, position) -> {
            CollectionListEntity.DataBean item = quickAdapter.getItem(position);
            // Tapping the row that is already selected does nothing, so a selection can be moved
            // but never cleared by tapping.
            if(null == item || item.isSelect()){
                return;
            }
            // Example: the row at 2 is selected and the user taps 5. Row 5 is flagged and redrawn,
            // then row 2 is unflagged and redrawn, and selectIndex becomes 5.
            item.setSelect(true);
            quickAdapter.notifyItemChanged(position);
            // -1 means nothing is selected yet, so on the first tap there is no earlier row to
            // clear.
            if(selectIndex > -1){
                item = quickAdapter.getItem(selectIndex);
                if(null != item){
                    item.setSelect(false);
                    quickAdapter.notifyItemChanged(selectIndex);
                }
            }
            selectIndex = position;
        });
    }

    @Override
    public void getSelectItem() {
        // With no selection, index -1 is looked up, and the view treats the null result as
        // "nothing chosen".
        view.setSelectItem(quickAdapter.getItem(selectIndex));
    }

    @Override
    public void requestData(final boolean refresh) {
        if (refresh) {
            // A refresh restarts paging from the first page. A load-more reuses whatever pageIndex
            // the last success left.
            pageIndex = 1;
        }
        //参数
        Map<String, Object> map = new ArrayMap<>();
        map.put("pageNo",pageIndex);
        map.put("pageSize",pageSize);
        //网络请求
        HttpUtil.get(IDs.M_COLLECTION_LIST_PRODUCT, map, new BaseResponse<List<CollectionListEntity.DataBean>>() {
            @Override
            public void failure(int code, String message, Throwable t) {
                super.failure(code, message, t);
                if (view != null) {
                    // The failure is reported as unsuccessful. The last flag is set only when the
                    // server's code equals IDs.NO_DATA.
                    view.updateRefresh(refresh, false, code == IDs.NO_DATA);
                }
            }

            @Override
            public void success(List<CollectionListEntity.DataBean> data) {
                if(view != null){
                    // An empty page sets the last flag to true, which is how the view learns the
                    // list has run out.
                    view.updateRefresh(refresh,true,data.isEmpty());
                }
                // The page counter moves on after every success, even an empty one. Example: a
                // refresh asks for page 1, success sets pageIndex to 2, and the next load-more
                // asks for page 2.
                pageIndex++;
                if(refresh){
                    // The old position would point into the replaced list, so the selection is
                    // dropped together with the old data.
                    selectIndex = -1;
                    quickAdapter.setNewData(data);
                }else {
                    // Appending keeps existing positions unchanged, so selectIndex stays valid
                    // across load-more.
                    quickAdapter.addData(data);
                }
            }
        });
    }

    /** Adapter */
    static class CollectionAdapter extends BaseQuickAdapter<CollectionListEntity.DataBean, BaseViewHolder> {
        CollectionAdapter() {
            super(R.layout.collection_production_view);
        }

        /**
         * Binds one product row. The check icon follows isSelect, which is why the click handler
         * notifies both changed positions.
         */
        @Override
        protected void convert(@NonNull BaseViewHolder holder, CollectionListEntity.DataBean item) {
            String promotion = item.getPromotion();
            String tag = null;
            if(!TextUtils.isEmpty(promotion)) {
                try {
                    // A promotion such as {"title":"X"} gives the tag X. Invalid JSON or a missing
                    // title key is caught here, tag stays null, and the tag label is hidden.
                    tag = new JSONObject(promotion).getString("title");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            holder.setImageResource(R.id.check_img,item.isSelect() ? R.mipmap.elected : R.mipmap.no_elected)
                    .setGone(R.id.layout_check,true)
                    .setGone(R.id.tv_tag, !TextUtils.isEmpty(tag))
                    .setText(R.id.tv_tag, tag)
                    .setText(R.id.tv_introduce, TextUtils.isEmpty(item.getTitle()) ? "" : item.getTitle())
                    .setText(R.id.tv_price, TextUtils.isEmpty(item.getRmbPrice()) ? "" : TextUtils.concat("¥", item.getRmbPrice()));
            ((TextView) holder.getView(R.id.tv_lose)).setBackground(AppConfig.getCircleShape(0x50000000));
            ((TextView) holder.getView(R.id.tv_tag)).setBackground(Utils.getShapeDrawable(AppConfig.dp2px(3.0f), 0xffff7171));
            // The lose label is shown only when status is exactly "1". An empty status leaves the
            // label's visibility untouched.
            if (!TextUtils.isEmpty(item.getStatus())) {
                holder.setGone(R.id.tv_lose, TextUtils.equals(item.getStatus(), "1"));
            }
            if (!TextUtils.isEmpty(item.getImageUrl())) {
                HttpUtil.getImage(item.getImageUrl(), holder.getView(R.id.img_product), 0);
            }
            TextView textView = holder.getView(R.id.tv_platform);
            if(TextUtils.isEmpty(item.getPlatformName())){
                textView.setText("");
            }else {
                // The leading space separates the platform name from a logo drawn beside it.
                textView.setText(TextUtils.concat(" ", item.getPlatformName()));
            }
            // With no logo, the compound drawables are cleared so that a recycled row does not
            // keep the previous item's logo.
            if(TextUtils.isEmpty(item.getPlatformLogo())){
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }else {
                HttpUtil.getImage(item.getPlatformLogo(), textView, 0, true,false,false,false);
            }
        }
    }
}
