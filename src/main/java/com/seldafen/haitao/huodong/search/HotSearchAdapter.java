/*
 * Binds hot-search entries into a ranked list. Each row shows its 1-based rank prefix and the
 * entry name. The first three rows get a hot icon and a red prefix, and every other row gets a
 * grey prefix and no icon.
 */
package com.seldafen.haitao.huodong.search;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.huodong.search.model.HotSearchData;

/**
 * 热门搜索adapter
 */
public class HotSearchAdapter extends BaseQuickAdapter<HotSearchData, BaseViewHolder> {

    private Context mContext;
    private Drawable iconHot;
    public HotSearchAdapter(Context context){
        super(R.layout.item_act_search);
        this.mContext = context;
        // setCompoundDrawables draws with the drawable's own bounds, so they are set once here to
        // 14×15 dp, and this single drawable is shared by all top rows.
        iconHot = context.getResources().getDrawable(R.mipmap.icon_hot_search);
        iconHot.setBounds(0, 0, AppConfig.dp2px(14), AppConfig.dp2px(15));

    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, HotSearchData item) {
        TextView tv = helper.getView(R.id.tv);
        // Example: position 0 and name "abc" give "1. abc", and the red span covers "1. ".
        String text =  (helper.getLayoutPosition() + 1) + ". ";
        if(helper.getLayoutPosition() == 0
                || helper.getLayoutPosition() == 1
                || helper.getLayoutPosition() == 2){
            tv.setCompoundDrawables(null, null, iconHot, null);
            tv.setCompoundDrawablePadding(AppConfig.dp2px(10));

            tv.setText(setColor(text + item.getName(), text, mContext.getResources().getColor(R.color.red)));
        }else{
            // Rows are recycled, so the icon has to be cleared here or a row that once showed a
            // top-three entry would keep it.
            tv.setCompoundDrawables(null, null, null, null);
            tv.setText(setColor(text + item.getName(), text, mContext.getResources().getColor(R.color.grey_666)));
        }

    }

    //设置TextView中不同的颜色
    public CharSequence setColor(String text,String key, int color){
        // Colors characters 0 to key.length of text, so key must be no longer than text.
        SpannableStringBuilder style=new SpannableStringBuilder(text);
        style.setSpan(new ForegroundColorSpan(color), 0, key.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置文字颜色
        return style;
    }
}
