/*
 * Shows a message list in a RecyclerView: bindRecycler adds a divider and an adapter that draws
 * each MsgBean with its title, optional description, icon and an unread badge, and opens the
 * item's forward target when a row is tapped. requestData fetches the whole list in one unpaged
 * GET and hands it to the adapter with setNewData, so bindRecycler must run first or quickAdapter
 * is still null when a response arrives. Both outcomes report to the view through updateRefresh.
 * The empty flag comes from the NO_DATA code on failure or from an empty list on success.
 */
package com.seldafen.haitao.act.forward.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.contract.MyChatContract;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.BasePresenter;
import com.seldafen.haitao.base.BaseView;
import com.seldafen.haitao.customview.BadgeView;
import com.seldafen.haitao.customview.ItemDecoration;
import com.seldafen.haitao.module.ForwardModule;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.home.model.MsgBean;
import com.seldafen.haitao.util.Utils;

import java.util.List;

public class MyChatPresenter extends BasePresenter<BaseView> implements MyChatContract.IPresenter{
    private BaseQuickAdapter<MsgBean, BaseViewHolder> quickAdapter;

    @Override
    public void bindRecycler(RecyclerView recyclerView) {
        Context context = recyclerView.getContext();
        // The divider drawable is set on the decoration before it is attached, so the first layout
        // pass already draws it between rows.
        recyclerView.addItemDecoration(new ItemDecoration(context, LinearLayout.VERTICAL)
                .setDrawables(ContextCompat.getDrawable(context, R.drawable.divider_horizontal)));
        recyclerView.setAdapter(quickAdapter = new BaseQuickAdapter<MsgBean, BaseViewHolder>(R.layout.item_my_chat) {
            @Override
            protected void convert(BaseViewHolder holder, MsgBean item) {
                holder.setText(R.id.tv_title, Utils.getString(item.getTitle()))
                        .setText(R.id.tv_desc, Utils.getString(item.getIntroduction()))
                        .setGone(R.id.tv_desc, !TextUtils.isEmpty(item.getIntroduction()));
                HttpUtil.getImage(item.getIcon(), holder.getView(R.id.iv_icon), 0);

                // The badge is cached on the icon view under item_tag, so a recycled row reuses
                // its one BadgeView instead of wrapping the icon again on every bind.
                ImageView chatView = holder.getView(R.id.iv_icon);
                Object tag = chatView.getTag(R.id.item_tag);
                if(tag == null){
                    tag = new BadgeView(chatView.getContext(), chatView, 2);
                    chatView.setTag(R.id.item_tag, tag);
                }
                showOrHide(((BadgeView) tag), item.getMark());
            }

            // An empty mark or a count of zero or less hides the badge. Otherwise the raw mark is
            // shown, capped at two digits: "5" shows 5, "99" shows 99, "150" shows "...".
            private void showOrHide(BadgeView badgeView, String mark){
                if(TextUtils.isEmpty(mark)){
                    badgeView.hide();
                } else {
                    int count = Integer.parseInt(mark);
                    if(count <= 0){
                        badgeView.hide();
                    } else {
                        badgeView.setText(count > 99 ? "..." : mark);
                        badgeView.show();
                    }
                }
            }
        });
        quickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is read back from quickAdapter by position. Rows without a forward
                // module ignore the tap.
                MsgBean item = (MsgBean) quickAdapter.getItem(position);
                if(item != null){
                    ForwardModule forward = item.getForward();
                    if(forward != null)
                        SecondForwardHelper.forward(view.getContext(), forward.getForwardWeb(), forward.getForwardUrl(), null);
                }
            }
        });
    }

    @Override
    public void requestData(boolean first) {
        // The first flag is not used; every call replaces the full list.
        HttpUtil.get(IDs.M_MESSAGE_NUM1, new BaseResponse<List<MsgBean>>(){
            @Override
            public void failure(int code, String error, Throwable e) {
                super.failure(code, error, e);
                // The view may already be detached when the callback runs, so both callbacks check
                // it before touching the UI.
                if(view != null)
                    view.updateRefresh(true, false, code == IDs.NO_DATA);
            }

            @Override
            public void success(List<MsgBean> listMsg) {
                if(view != null){
                    view.updateRefresh(true, true, listMsg.isEmpty());
                    // The adapter is only updated while a view is attached, so a late response
                    // after detach leaves the list unchanged.
                    quickAdapter.setNewData(listMsg);
                }
            }
        });
    }
}
