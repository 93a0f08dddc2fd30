/*
 * Binds a list of activity beans to rows built entirely in code, with no layout file. setData
 * stores the list and refreshes every row. CustomRecyclerAdapter turns each adapter position into
 * a list index; onBindMyViewHolder then reads that bean, loads its image, and sets its title and
 * tap action.
 */
package com.seldafen.haitao.huodong.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.recyclerview.CustomRecyclerAdapter;
import com.seldafen.haitao.customview.recyclerview.CustomViewHolder;
import com.seldafen.haitao.huodong.model.ActivityListEntity;
import com.seldafen.haitao.network.HttpUtil;

import java.util.List;

/**
 * Rows of the activity list: the activity's picture across the row with its title under it. A
 * tap opens the activity's forward target.
 */
public class ActivityRecyclerViewAdapter extends CustomRecyclerAdapter {

    /**
     * Null until setData is called; a null list counts as empty.
     */
    private List<ActivityListEntity.DataBean> dataList = null;

    @Override
    public int getMyItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public CustomViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent.getContext());
    }

    @Override
    public void onBindMyViewHolder(CustomViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The position is already shifted past any header, so it indexes dataList directly.
        final ActivityListEntity.DataBean bean = dataList.get(position);
        if (bean == null) {
            // A null bean leaves the recycled row showing the image, title and click action of its
            // earlier bean.
            return;
        }
        HttpUtil.getImage(bean.getImageUrl(), viewHolder.ivImage, 0);
        viewHolder.tvTitle.setCustomText(bean.getTitle());
        // A missing or empty title removes the text view, so the row ends at the picture plus its
        // padding.
        viewHolder.tvTitle.setVisibility(bean.getTitle() == null || bean.getTitle().isEmpty() ? View.GONE : View.VISIBLE);
        // A new listener on every bind replaces the one from the row's previous bean, so a tap
        // always uses the bean now shown.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SecondForwardHelper.forward(v.getContext(), bean.getForwardWeb(), bean.getForwardUrl(), bean.getShare());
            }
        });
    }

    /**
     * Keeps the caller's list, not a copy, and redraws every row.
     */
    public void setData(List<ActivityListEntity.DataBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    static class ViewHolder extends CustomViewHolder {
        private final ImageView ivImage;
        private final CustomTextView tvTitle;

        ViewHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout layout = (LinearLayout) itemView;
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackgroundColor(Color.WHITE);
            // RecyclerView params give the row the full list width; the adapter's fullRow step
            // applies only to the header and footer.
            layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int padding = AppConfig.dp2px(10);
            layout.setPadding(padding, padding, padding, padding);
            ivImage = new ImageView(context);
            ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The picture has a fixed height. CENTER_CROP fills that height and cuts off whatever
            // does not fit.
            layout.addView(ivImage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppConfig.dp2px(150)));
            tvTitle = new CustomTextView(context);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tvTitle.setTextColor(Color.parseColor("#333333"));
            tvTitle.setPadding(0, AppConfig.dp2px(8), 0, 0);
            layout.addView(tvTitle);
        }
    }
}
