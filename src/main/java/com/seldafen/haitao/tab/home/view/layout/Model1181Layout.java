/*
 * Presents a home module as a titled three-column grid of goods with a rounded "more" button, and
 * sends every tap, on the button or on any grid cell, to one shared forward target. setData logs a
 * view event, keeps the entity's MMoreEntity in more, fills the title and icon, and builds a fresh
 * adapter from getDataNew's list. goToNext is the single exit: it logs a click event and forwards
 * using more, and it does nothing while more is null.
 */
package com.seldafen.haitao.tab.home.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.RecyclerGridLayoutManager;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.home.model.MHomeGoodsItemEntity;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.model.MHomeModelEntity;
import com.seldafen.haitao.tab.home.model.MMoreEntity;
import com.seldafen.haitao.tab.home.view.adapter.HomeModelBase;
import com.seldafen.haitao.tab.home.view.adapter.Model1181Adapter;
import com.seldafen.haitao.util.STEventIDs;
import com.seldafen.haitao.util.Utils;

import java.util.List;

public class Model1181Layout extends LinearLayout implements View.OnClickListener, HomeModelBase {
    private ImageView ivIcon;
    RecyclerView recyclerView;
    private TextView tvTitle;
    private CustomTextView tvMore;
    private Model1181Adapter adapter;
    /**
     * The forward target shared by the more button and every grid item; each setData replaces it,
     * possibly with null.
     */
    private MMoreEntity more;

    public Model1181Layout(Context context) {
        super(context);
        initViews();
    }

    public Model1181Layout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        // The inflated layout supplies recycle_view itself, so the grid is looked up rather than
        // created in code.
        LayoutInflater.from(getContext()).inflate(R.layout.model_1181_layout, this, true);
        // Default match-parent width and wrap-content height; setData replaces these only when it
        // is asked for a margin.
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ivIcon = (ImageView) findViewById(R.id.img_icon);
        tvMore = (CustomTextView) findViewById(R.id.tv_more);
        tvTitle = (TextView) findViewById(R.id.tv_hot_recommend);
        tvMore.setOnClickListener(this);
        // Rounded background built by AppConfig.getRoundShape with a 5f radius and a fixed ARGB
        // colour.
        tvMore.setBackground(AppConfig.getRoundShape(5f, 0xFFFF3D4C));
        recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new RecyclerGridLayoutManager(getContext(), 3));


    }

    private void goToNext() {
        // more is null before the first bind or when the entity had no more entry, and then no
        // event is logged and no navigation happens.
        if (more != null) {
            AppGlobal.getInstance().mobOnEvent(STEventIDs.P001_121);
            SecondForwardHelper.forward(getContext(), more.getForwardWeb(), more.getForwardUrl(), more.getShare());
        }

    }

    @Override
    public void onClick(View v) {
        // Only tvMore is registered with this listener; grid cells reach goToNext through the
        // adapter's item listener.
        if (v == tvMore)
            goToNext();
    }

    @Override
    public void setData(boolean hasMargin, int margin, MHomeModelEntity entity) {
        if (entity == null) return;
        if (hasMargin) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The bottom margin falls back to 8dp when margin is zero or negative; for example
            // margin 0 gives dp2px(8), while margin 16 gives 16 pixels.
            layoutParams.setMargins(0, 0, 0, margin <= 0 ? AppConfig.dp2px(8) : margin);
            setLayoutParams(layoutParams);
        }
        // Logged on every setData call, so rebinding the same entity logs it again.
        AppGlobal.getInstance().mobOnEvent(STEventIDs.P001_120);
        this.more = entity.getMore();
        if (more != null)
            tvMore.setText(Utils.getString(more.getForwardTitle()));
        // Unlike the other home modules, the title text is set even when it is empty.
        tvTitle.setText(entity.getTitle());
        if (!Utils.isNull(entity.getIcon())) {
            ivIcon.setVisibility(VISIBLE);
            HttpUtil.getImage(entity.getIcon(), ivIcon, 0);
        } else {
            ivIcon.setVisibility(GONE);
        }
        MHomeGoodsItemEntity item = entity.getDataNew();
        // Without getDataNew(), the adapter from an earlier bind is cleared.
        if (item != null) {
            List<MHomeItemEntity> list = item.getData();
            boolean hasDiscount = Utils.hasDiscount2(list);
            // A new adapter is built on each bind. The hasDiscount flag is worked out once for the
            // whole list and passed in.
            adapter = new Model1181Adapter(list, hasDiscount);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The position is ignored: any cell forwards to the module's more target, not
                    // to a target of its own.
                    goToNext();
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.setAdapter(null);
        }

    }
}
