/*
 * Lists point records, each with a task name, a signed amount, a description and a creation date.
 * onCreateMyViewHolder inflates the row and gives it a white background built by
 * Utils.getShapeDrawable once. onBindMyViewHolder fills the texts and colors the amount by its
 * sign. setData replaces the list and refreshes every row.
 */
package com.seldafen.haitao.act.forward.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.entity.IntegralBean;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.recyclerview.CustomRecyclerAdapter;
import com.seldafen.haitao.customview.recyclerview.CustomViewHolder;
import com.seldafen.haitao.util.DateTools;
import com.seldafen.haitao.util.StringUtil;
import com.seldafen.haitao.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class MyIntegralAdapter extends CustomRecyclerAdapter {
    /**
     * Starts as an empty list so the count is 0 before setData; setData may still store null,
     * which getMyItemCount also treats as 0.
     */
    private List<IntegralBean.ContentsBean> dataList = new ArrayList<>();

    @Override
    public int getMyItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public void onBindMyViewHolder(CustomViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        IntegralBean.ContentsBean data = dataList.get(position);

        viewHolder.tvTaskName.setCustomText(StringUtil.replaceEmptyStr(data.getTaskName(), ""));
        // Positive amounts get an explicit plus sign and light_red, negatives print their own
        // minus sign in green, and zero uses title_text_color: 5 shows "+5", -3 shows "-3" and 0
        // shows "0".
        if (data.getAmount() > 0) {
            viewHolder.tvNum.setCustomText("+" + data.getAmount());
            viewHolder.tvNum.setTextColor(ContextCompat.getColor(viewHolder.tvNum.getContext(), R.color.light_red));
        } else if (data.getAmount() < 0) {
            viewHolder.tvNum.setCustomText("" + data.getAmount());
            viewHolder.tvNum.setTextColor(ContextCompat.getColor(viewHolder.tvNum.getContext(), R.color.green));
        } else {
            viewHolder.tvNum.setCustomText("" + data.getAmount());
            viewHolder.tvNum.setTextColor(ContextCompat.getColor(viewHolder.tvNum.getContext(),R.color.title_text_color));
        }
        viewHolder.tvDesc.setCustomText(StringUtil.replaceEmptyStr(data.getDescription(), ""));
        // createTime is formatted by DateTools as a year-month-day date with no time part.
        viewHolder.tvTime.setCustomText(DateTools.dateFormat("yyyy-MM-dd", data.getCreateTime()));
    }

    @Override
    public CustomViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_integral_item, parent, false);
        // The background is set once at creation, so every reused row keeps it without extra work
        // during binding.
        view.setBackground(Utils.getShapeDrawable(AppConfig.dp2px(4), Color.WHITE));
        return new ViewHolder(view);
    }

    public void setData(List<IntegralBean.ContentsBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    static class ViewHolder extends CustomViewHolder {
        private CustomTextView tvTaskName;
        private CustomTextView tvNum;
        private CustomTextView tvDesc;
        private CustomTextView tvTime;

        public ViewHolder(View view) {
            super(view);

            tvTaskName = view.findViewById(R.id.tv_task_name);
            tvNum = view.findViewById(R.id.tv_num);
            tvDesc = view.findViewById(R.id.tv_desc);
            tvTime = view.findViewById(R.id.tv_time);
        }
    }
}
