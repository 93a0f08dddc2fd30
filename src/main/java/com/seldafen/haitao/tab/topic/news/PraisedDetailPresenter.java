/*
 * Loads a paged list of community entries for a forward target and routes taps to their
 * destinations. setParam must be called before requestData, since forwardWeb completes the request
 * path and param is sent with every page. bindRecycler creates the adapter. A row tap follows the
 * entry's forward, and taps on the avatar, name or time follow its sub-forward, both through
 * SecondForwardHelper. Successful loads advance pageIndex, replacing the list on refresh and
 * appending otherwise.
 */
package com.seldafen.haitao.tab.topic.news;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.BasePresenter;
import com.seldafen.haitao.base.BaseView;
import com.seldafen.haitao.customview.ItemDecoration;
import com.seldafen.haitao.module.BasicModule;
import com.seldafen.haitao.module.ForwardModule;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.topic.bean.CommunityNewsModule;

import java.util.List;

/**
 * 点赞列表
 */
public class PraisedDetailPresenter extends BasePresenter<BaseView> implements PraisedDetailContract.IPresenter {
    /**
     * Suffix appended to IDs.M_FORWARD to build the request path. param is sent as the "param"
     * query value.
     */
    private String forwardWeb;
    private String param;
    /** adapter */
    private PraisedAdapter quickAdapter;

    @Override
    public void bindRecycler(RecyclerView recycler) {
        recycler.addItemDecoration(new ItemDecoration(recycler.getContext(), RecyclerView.VERTICAL)
                .setDrawables(ContextCompat.getDrawable(recycler.getContext(), R.drawable.divider_horizontal)));
        recycler.setAdapter(quickAdapter = new PraisedAdapter());
        quickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The listener is a raw type, so the item is cast back to CommunityNewsModule.
                // Rows without a forward ignore the tap.
                CommunityNewsModule module = (CommunityNewsModule) quickAdapter.getItem(position);
                if(module == null){
                    return;
                }
                ForwardModule subForward = module.getForward();
                if(subForward == null) {
                    return;
                }
                SecondForwardHelper.forward(view.getContext(), subForward.getForwardWeb(), subForward.getForwardUrl(), null);
            }
        });
        quickAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Child clicks come only from iv_main, tv_name and tv_time, which convert
                // registers. They follow the sub-forward instead of the row's forward.
                CommunityNewsModule module = (CommunityNewsModule) quickAdapter.getItem(position);
                if(module == null){
                    return;
                }
                ForwardModule subForward = module.getSubForward();
                if(subForward == null) {
                    return;
                }
                SecondForwardHelper.forward(view.getContext(), subForward.getForwardWeb(), subForward.getForwardUrl(), null);
            }
        });
    }

    @Override
    public void requestData(final boolean refresh) {
        if(refresh){
            pageIndex = 1;
        }
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("param", param);
        params.put("pageNo", pageIndex);
        // Only param and pageNo are sent, with no page size. Example: forwardWeb "x" requests
        // IDs.M_FORWARD followed by "x".
        HttpUtil.get(IDs.M_FORWARD + forwardWeb, params, new BaseResponse<List<CommunityNewsModule>>() {
            @Override
            public void failure(int code, String message, Throwable t) {
                super.failure(code, message, t);
                if (view != null) {
                    // The last flag is true only for the IDs.NO_DATA code, so the view can tell an
                    // exhausted list from other failures.
                    view.updateRefresh(refresh, false, code == IDs.NO_DATA);
                }
            }

            @Override
            public void success(List<CommunityNewsModule> data) {
                // If the view is gone, the whole result is dropped, and neither pageIndex nor the
                // adapter changes.
                if(view == null) return;
                pageIndex ++;
                // An empty page sets the last flag.
                view.updateRefresh(refresh,true,data.isEmpty());
                if(refresh){
                    quickAdapter.setNewData(data);
                }else {
                    quickAdapter.addData(data);
                }
            }
        });
    }

    @Override
    public void setParam(String forwardWeb, String param) {
        this.forwardWeb = forwardWeb;
        this.param = param;
    }

    /** Adapter */
    static class PraisedAdapter extends BaseQuickAdapter<CommunityNewsModule, BaseViewHolder> {
        public PraisedAdapter(){
            super(R.layout.item_praised);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, CommunityNewsModule item) {
            // Without a sub-forward, the name and main image are cleared so that a recycled row
            // does not show another entry's values.
            BasicModule subForward = item.getSubForward();
            if(subForward == null){
                holder.setText(R.id.tv_name, null)
                        .setImageResource(R.id.iv_main, 0);
            }else {
                HttpUtil.getImage(subForward.getImage(), holder.getView(R.id.iv_main), 0);
                holder.setText(R.id.tv_name, subForward.getTitle());
            }
            // Exactly one of the intro text and the picture is visible: the text when the entry
            // has no image, the picture when it has one.
            holder.setText(R.id.tv_time, item.getSubTitle())
                    .setText(R.id.tv_desc, item.getTitle())
                    .setText(R.id.tv_text, item.getIntroduction())
                    .setGone(R.id.tv_text, TextUtils.isEmpty(item.getImage()))
                    .setGone(R.id.iv_image, !TextUtils.isEmpty(item.getImage()))
                    .addOnClickListener(R.id.iv_main)
                    .addOnClickListener(R.id.tv_name)
                    .addOnClickListener(R.id.tv_time);
            // The picture is fetched only when a URL is present. Otherwise the view stays hidden
            // by the step above.
            if(!TextUtils.isEmpty(item.getImage())){
                HttpUtil.getImage(item.getImage(), holder.getView(R.id.iv_image), 0);
            }
        }
    }
}
