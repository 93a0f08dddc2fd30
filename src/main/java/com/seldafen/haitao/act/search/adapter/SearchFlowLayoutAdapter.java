/*
 * Supplies keyword chips to a CVFlowLayout. Each chip is a single-line padded text view that opens
 * Second99977Activity with the keyword under the "content" extra. For history entries, the text
 * from the last '@' on is removed before forwarding. Every tap logs one of two events, chosen by
 * isHistory, and logs one more when the chip sits inside NewSearchActivity.
 */
package com.seldafen.haitao.act.search.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.Second99977Activity;
import com.seldafen.haitao.act.search.model.SearchItemData;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.CVFlowLayout;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.huodong.search.NewSearchActivity;
import com.seldafen.haitao.util.STEventIDs;

import java.util.List;

public class SearchFlowLayoutAdapter extends CVFlowLayout.FlowAdapter<SearchItemData.Element> {
    private boolean isHistory = false;
    private String keyword;

    @Override
    public void onBindChildView(View childView, final int index) {
        CustomTextView detailsTextView = (CustomTextView) childView;
        // dataList comes from the FlowAdapter base; a null entry skips all binding, including the
        // click listener.
        final SearchItemData.Element element = dataList.get(index);
        if (element == null) return;

        detailsTextView.setCustomText(element.getKeyword());
        detailsTextView.setTextColor(ContextCompat.getColorStateList(childView.getContext(), R.color.flow_child_text_selector));
        detailsTextView.setBackgroundResource(R.drawable.flow_child_bg_selector);
        detailsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getContext().getClass() == NewSearchActivity.class) {
                    AppGlobal.getInstance().mobOnEvent(STEventIDs.P024_01);
                }
                // isHistory is read when the tap happens, not when the chip is bound, so it
                // reflects the latest setData call.
                AppGlobal.getInstance().mobOnEvent(isHistory ? STEventIDs.P026_01 : STEventIDs.P026_02);
                String content = element.getKeyword();
                if (isHistory) {
                    // Example: "shoes@3" forwards "shoes"; text with no '@' is forwarded
                    // unchanged.
                    int index = content.lastIndexOf("@");
                    content = index > -1 ? content.substring(0, index) : content;
                }
                keyword = content;
                ActManager.instance().forwardActivity(v.getContext(), Second99977Activity.class, "content", content);
            }
        });
    }

    @Override
    public View onCreateChildView(Context context) {
        // The right and bottom margins space the chips horizontally and between wrapped lines.
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        layoutParams.rightMargin = AppConfig.dp2px(10f);
        layoutParams.bottomMargin = AppConfig.dp2px(15f);

        TextView detailsTextView = new CustomTextView(context);
        detailsTextView.setMaxLines(1);
        detailsTextView.setPadding(AppConfig.dp2px(8f), AppConfig.dp2px(3f), AppConfig.dp2px(8f), AppConfig.dp2px(3f));
        detailsTextView.setTextSize(12f);
        detailsTextView.setGravity(Gravity.CENTER);
        detailsTextView.setLayoutParams(layoutParams);

        return detailsTextView;
    }

    /**
     * Sets no redraw of its own; the caller must notify the adapter after this call.
     */
    public void setData(List<SearchItemData.Element> dataList, boolean isHistory) {
        super.setData(dataList);
        this.isHistory = isHistory;
    }
}
