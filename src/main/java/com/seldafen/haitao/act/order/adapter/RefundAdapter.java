/*
 * Draws a vertical timeline of status entries, one row per entry, showing the entry's reason text
 * and its formatted creation time. Each row has a line above a dot and a line below it. The first
 * row's dot is highlighted at its layout size, and later rows get a grey circle 10dp wide. The
 * outer ends of the lines are hidden, so the timeline starts at the first dot and stops at the
 * last one.
 */
package com.seldafen.haitao.act.order.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.order.model.entity.MOrderFlowOptStatusEntity;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.recyclerview.CustomRecyclerAdapter;
import com.seldafen.haitao.customview.recyclerview.CustomViewHolder;
import com.seldafen.haitao.util.DateTools;

import java.util.List;

public class RefundAdapter extends CustomRecyclerAdapter {

    private List<MOrderFlowOptStatusEntity> dataList = null;

    @Override
    public int getMyItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public void onBindMyViewHolder(CustomViewHolder viewHolder, int position) {

        ViewHolder holder = (ViewHolder) viewHolder;

        MOrderFlowOptStatusEntity entity = dataList.get(position);

        // With three entries, row 0 hides its top line and shows its bottom line, row 1 shows
        // both, and row 2 shows its top line and hides its bottom line; a single entry hides both.
        if (position == 0) { //第一条
            holder.beginLine.setVisibility(View.INVISIBLE);

            if (1 == getMyItemCount()) {
                holder.endLine.setVisibility(View.INVISIBLE);
            } else {
                holder.endLine.setVisibility(View.VISIBLE);
            }

            ViewGroup.LayoutParams portParams = holder.port.getLayoutParams();
            // Restores the dot size captured when the holder was built, because a recycled holder
            // may still have the 10dp size set for a later row.
            portParams.width = holder.portWidth;
            portParams.height = holder.portHeight;
            holder.port.setBackgroundResource(R.drawable.shape_timeline_highlight);
        } else {
            holder.beginLine.setVisibility(View.VISIBLE);

            if (position == getMyItemCount() - 1) {
                holder.endLine.setVisibility(View.INVISIBLE);
            } else {
                holder.endLine.setVisibility(View.VISIBLE);
            }

            Drawable drawable = AppConfig.getCircleShape(0xffbebebe);
            // The size is converted from dp, so the grey dot has the same physical size at any
            // screen density.
            int wh = AppConfig.dp2px(10.0f);

            ViewGroup.LayoutParams params = holder.port.getLayoutParams();
            params.width = wh;
            params.height = wh;

            holder.port.setBackground(drawable);
        }

        holder.content.setCustomText(entity.getReason());

        // The creation time is formatted as year-month-day followed by 24-hour hours, minutes and
        // seconds.
        holder.time.setCustomText(DateTools.dateFormat("yyyy-MM-dd HH:mm:ss", entity.getCreatedTime()));
    }

    @Override
    public CustomViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_refund_item, parent, false);

        return new ViewHolder(contentView);
    }

    public void setData(List<MOrderFlowOptStatusEntity> dataList) {
        this.dataList = dataList;

        notifyDataSetChanged();
    }

    public static class ViewHolder extends CustomViewHolder {

        ImageView beginLine;

        ImageView port;

        int portWidth;

        int portHeight;

        ImageView endLine;

        CustomTextView content;

        CustomTextView time;

        public ViewHolder(View itemView) {
            super(itemView);

            beginLine = itemView.findViewById(R.id.iv_begin_line);
            port = itemView.findViewById(R.id.iv_port);
            // Read before any bind changes the params, so these hold the dot size from the item
            // layout and serve as the highlight size for the first row.
            portWidth = port.getLayoutParams().width;
            portHeight = port.getLayoutParams().height;
            endLine = itemView.findViewById(R.id.iv_end_line);

            content = itemView.findViewById(R.id.tv_content);
            time = itemView.findViewById(R.id.tv_time);
        }
    }
}
