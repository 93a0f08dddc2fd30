/*
 * Shows message entries with an optional time, title, subtitle and image, and opens the entry's
 * forward URL in a web page activity when the row is tapped. setData swaps in a new list and
 * refreshes all rows. Binding handles each field both ways: it shows the field with its value when
 * non-empty and sets it to GONE otherwise, because the same holder is rebound for different
 * entries.
 */
package com.seldafen.haitao.act.forward.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.seldafen.haitao.R;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.recyclerview.CustomRecyclerAdapter;
import com.seldafen.haitao.customview.recyclerview.CustomViewHolder;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.home.model.MMessageListEntity;

import java.util.List;

public class MessageListAdapter extends CustomRecyclerAdapter {
    private List<MMessageListEntity.DataBean> mDataBeanList = null;

    @Override
    public int getMyItemCount() {
        // The field starts null, so zero rows are reported until a list is set.
        return mDataBeanList == null ? 0 : mDataBeanList.size();
    }

    @Override
    public void onBindMyViewHolder(CustomViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final MMessageListEntity.DataBean dataBean = mDataBeanList.get(position);
        // A null entry in the list is skipped and nothing in the row is changed.
        if (dataBean == null) {
            return;
        }
        if (!TextUtils.isEmpty(dataBean.getDateTime())) {
            viewHolder.mTvtime.setVisibility(View.VISIBLE);
            viewHolder.mTvtime.setCustomText(dataBean.getDateTime());
        } else {
            viewHolder.mTvtime.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(dataBean.getTitle())) {
            viewHolder.mTvTile.setVisibility(View.VISIBLE);
            viewHolder.mTvTile.setCustomText(dataBean.getTitle());
        } else {
            viewHolder.mTvTile.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(dataBean.getSubtitle())) {
            viewHolder.mTvSubtitle.setVisibility(View.VISIBLE);
            viewHolder.mTvSubtitle.setCustomText(dataBean.getSubtitle());
        } else {
            viewHolder.mTvSubtitle.setVisibility(View.GONE);
        }
        // A tap target exists only when the entry has a forward URL object with a non-empty url; a
        // missing object and an empty string both fall into the else branch.
        if (dataBean.getForwardUrl() != null && !TextUtils.isEmpty(dataBean.getForwardUrl().getUrl())) {
            viewHolder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dataBean is final, so the listener reads the URL of the entry bound here
                    // when tapped; the title is passed as an empty string.
                    ActManager.instance().forwardRedWebActivity(v.getContext(), dataBean.getForwardUrl().getUrl(), "", null);
                }
            });
        } else {
            // Clearing the listener stops a reused row from opening the previous entry's link.
            viewHolder.view.setOnClickListener(null);
        }
        // The image view is hidden, rather than left showing an old picture, when the entry has no
        // image URL.
        if (!TextUtils.isEmpty(dataBean.getImageUrl())) {
            viewHolder.mImageView.setVisibility(View.VISIBLE);
            HttpUtil.getImage(dataBean.getImageUrl(), viewHolder.mImageView, 0);
        } else {
            viewHolder.mImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public CustomViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_list_item, parent, false);
        return new ViewHolder(view);
    }

    public void setData(List<MMessageListEntity.DataBean> mDataBeanList) {
        this.mDataBeanList = mDataBeanList;
        notifyDataSetChanged();
    }

    /**
     * Views are looked up once when the row is created and reused on every bind.
     */
    static class ViewHolder extends CustomViewHolder {
        private View view;
        private CustomTextView mTvtime;
        private CustomTextView mTvTile;
        private CustomTextView mTvSubtitle;
        private ImageView mImageView;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            mTvtime = view.findViewById(R.id.tv_time);
            mTvTile = view.findViewById(R.id.tv_title);
            mTvSubtitle = view.findViewById(R.id.tv_subtitle);
            mImageView = view.findViewById(R.id.iv_img);
        }
    }
}
