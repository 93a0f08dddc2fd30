/*
 * Shows a paged list of notification entries. bindRecycler attaches a divider and an adapter whose
 * only clickable child is the "tv_click" link, which opens the entry's forward target. requestData
 * GETs one page of ten, and its result replaces the list on refresh or is appended otherwise. Each
 * row shows either an image or a text body, depending on which the entry has.
 */
package com.seldafen.haitao.act.forward.presenter;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.contract.SettingNotifyContract;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.BasePresenter;
import com.seldafen.haitao.customview.ItemDecoration;
import com.seldafen.haitao.module.ForwardModule;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.home.model.SetNotifyEntity;
import com.seldafen.haitao.util.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingNotifyPresenter extends BasePresenter<SettingNotifyContract.IView> implements SettingNotifyContract.IPresenter {
    /**
     * The next page to request. It starts at 1, is reset on refresh and advances after each
     * success.
     */
    private int page = 1;
    private SettingNotifyAdapter quickAdapter;

    @Override
    public void bindRecyclerView(RecyclerView recyclerView) {
        // Vertical, so dividers go between rows.
        recyclerView.addItemDecoration(new ItemDecoration(recyclerView.getContext(), LinearLayout.VERTICAL)
                                            .setDrawables());
        quickAdapter = new SettingNotifyAdapter();
        // Only the tv_click child reports taps, because convert registers only that id. Other
        // child ids fall through to the default branch.
        quickAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                SetNotifyEntity entity = (SetNotifyEntity) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.tv_click:
                        // Entries without a forward module do nothing when the link is tapped.
                        ForwardModule forward = entity.getForward();
                        if(forward != null)
                            SecondForwardHelper.forward(view.getContext(), forward.getForwardWeb(), forward.getForwardUrl(), null);
                        break;
                    default:
                        break;
                }
            }
        });
        recyclerView.setAdapter(quickAdapter);
    }

    @Override
    public void requestData(final boolean isRefresh) {

        if (isRefresh)
            page = 1;

        // A new parameter map is built per call, so concurrent requests do not share state.
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("pageSize", 10);
        HttpUtil.get(IDs.M_SETTING_NOTIFY, params, new BaseResponse<List<SetNotifyEntity>>() {
            @Override
            public void failure(int code, String error, Throwable e) {
                super.failure(code, error, e);
                if (view == null) return;
                view.updateRefresh(isRefresh, true, code == IDs.NO_DATA);
            }

            @Override
            public void success(List<SetNotifyEntity> list) {
                if (view == null) return;
                // The empty flag is taken from the returned page, so an empty later page tells the
                // view there is nothing more to load.
                view.updateRefresh(isRefresh, true, list.isEmpty());
                page++;
                // A refresh replaces all rows with page 1, while other calls append the next page
                // of ten.
                if (isRefresh)
                    quickAdapter.setNewData(list);
                else
                    quickAdapter.addData(list);
            }
        });
    }


    /**
     * Renders one notification row from set_notify_layout and registers tv_click for child clicks.
     */
    static class SettingNotifyAdapter extends BaseQuickAdapter<SetNotifyEntity, BaseViewHolder> {

        SettingNotifyAdapter() {
            super(R.layout.set_notify_layout);
        }


        @Override
        protected void convert(@NonNull BaseViewHolder helper, SetNotifyEntity item) {
            helper.setText(R.id.tv_title, Utils.getString(item.getTitle()));
            helper.setText(R.id.tv_date, Utils.getString(item.getSubTitle()));
            helper.setText(R.id.tv_desc, Utils.getString(item.getIntroduction()));

            // There are three cases. With no image and no content, both are hidden. With no image,
            // the text body is shown. With an image, the picture is shown and the text body is
            // hidden, even if content exists.
            if (Utils.isNull(item.getImage())) {
                helper.getView(R.id.iv_pic).setVisibility(View.GONE);
                if (Utils.isNull(item.getContent())) {
                    helper.getView(R.id.tv_topic_content).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.tv_topic_content).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_topic_content, Utils.getString(item.getContent()));
                }
            } else {
                helper.getView(R.id.iv_pic).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_topic_content).setVisibility(View.GONE);
                // The image is loaded by Glide into iv_pic, and the launcher icon is shown if
                // loading fails.
                Glide.with(helper.itemView.getContext())
                        .load(Utils.getString(item.getImage()))
                        .error(R.mipmap.ic_launcher)
                        .into(((ImageView) helper.getView(R.id.iv_pic))
                        );
            }

            // The link is shown and underlined only when the entry has a forward module. Adding
            // the underline flag with OR keeps the paint's existing flags.
            if (null != item.getForward()) {
                helper.getView(R.id.tv_click).setVisibility(View.VISIBLE);
                ((TextView) helper.getView(R.id.tv_click)).getPaint()
                        .setFlags(((TextView) helper.getView(R.id.tv_click)).getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            } else {
                helper.getView(R.id.tv_click).setVisibility(View.GONE);
            }

            // The child click listener is registered for every row, but a hidden link cannot be
            // tapped, so only rows with a forward module respond.
            helper.addOnClickListener(R.id.tv_click);
        }
    }
}
