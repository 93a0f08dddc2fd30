/*
 * Renders a home-page module as a title row above a vertical list of items, each with an image,
 * title, subtitle, platform name, corner badge and an optional close button. setData keeps the
 * entity in modelEntity, fills the title row and feeds the list to the nested Model117Adapter. The
 * header "more" link and a list footer share one click handler, and both carry the same
 * MMoreEntity as their tag. An item tap logs an analytics event chosen by the type set through
 * setType, then forwards to that item's target. Tapping close sends a dislike request with the
 * item id and, on success, posts an AdBean event on EventBus.
 */
package com.seldafen.haitao.tab.home.view.layout;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.network.IRequestListener;
import com.seldafen.haitao.tab.home.model.AdBean;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.model.MHomeModelEntity;
import com.seldafen.haitao.tab.home.model.MMoreEntity;
import com.seldafen.haitao.tab.home.view.adapter.HomeModelBase;
import com.seldafen.haitao.util.STEventIDs;
import com.seldafen.haitao.util.Utils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class Model117Layout extends LinearLayout implements View.OnClickListener,HomeModelBase{
    private Model117Adapter quickAdapter;
    private TextView tvTitle;
    private TextView tvFooterView;
    private CustomTextView tvMore;
    private ImageView ivIcon;
    /**
     * Entity from the latest setData; the close handler reads its list size, so a bind must happen
     * before any row can be tapped.
     */
    private MHomeModelEntity modelEntity;
    /**
     * Chooses the analytics event for item taps: 1 separates the first item from the rest, and any
     * other value logs one event for every item.
     */
    private int type;

    public Model117Layout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public Model117Layout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setShowDividers(SHOW_DIVIDER_MIDDLE);
        setBackgroundColor(Color.WHITE);
        LayoutInflater.from(context).inflate(R.layout.home_title_include_view, this, true);
        ivIcon = (ImageView) findViewById(R.id.img_icon);
        tvMore = (CustomTextView) findViewById(R.id.tv_more);
        tvTitle = (TextView) findViewById(R.id.tv_hot_recommend);
        tvMore.setOnClickListener(this);
        // Built in code with a vertical LinearLayoutManager and appended after the inflated title
        // row.
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        quickAdapter = new Model117Adapter();
        quickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // BaseQuickAdapter.getItem returns null for an out-of-range position, which the
                // check below guards.
                MHomeItemEntity entity = quickAdapter.getItem(position);
                if (entity == null) return;
                //统计
                if (type == 1) {
                    // With type 1, position 0 logs P001_70 and every later position logs P001_71;
                    // for example, tapping the third item (position 2) logs P001_71.
                    if (position == 0) {
                        AppGlobal.getInstance().mobOnEvent(STEventIDs.P001_70);
                    } else {
                        AppGlobal.getInstance().mobOnEvent(STEventIDs.P001_71);
                    }
                } else {
                    AppGlobal.getInstance().mobOnEvent(STEventIDs.P041_02);
                }

                SecondForwardHelper.forward(view.getContext(), entity.getForwardWeb(), entity.getForwardUrl(), entity.getShare());
            }
        });

        quickAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                final MHomeItemEntity entity = quickAdapter.getItem(position);
                if (entity == null) return;
                // Only the close button is registered as a child click in convert, and this id
                // check keeps any other child view from sending a dislike.
                if (view.getId() == R.id.tv_close) {
                    if (modelEntity.getData().size() > 0) {
                        final String adId = entity.getId();
                        // An item without an id sends no request.
                        if (!TextUtils.isEmpty(adId)) {
                            Map<String, String> params = new ArrayMap<String, String>();
                            params.put("id", adId);
                            HttpUtil.get(IDs.M_DISLIKE, params, new IRequestListener() {
                                @Override
                                public void onFailure(int statusCode, Throwable error, String content) {
                                    CustomToast.toastShort("操作失败，请重试");
                                }

                                @Override
                                public void onSuccess(String result) {
                                    // The captured adId tells EventBus subscribers which item was
                                    // disliked; this handler does not remove the row itself.
                                    EventBus.getDefault().post(new AdBean().setAdId(adId));
                                }
                            });
                        }
                    }
                }

            }
        });

        // Inflated with attachToRoot false so that the adapter holds it as its footer, instead of
        // this layout.
        View footer = LayoutInflater.from(context).inflate(R.layout.footer_view, this, false);
        quickAdapter.setFooterView(footer);
        tvFooterView = (TextView) footer.findViewById(R.id.tv_footer_view);
        // The footer and the header link use the same onClick, so both forward to the module's
        // more target.
        tvFooterView.setOnClickListener(this);

        recyclerView.setAdapter(quickAdapter);
        addView(recyclerView);
    }

    @Override
    public void onClick(View v) {
        if (v == tvMore || v == tvFooterView) {
            MMoreEntity moreEntity= (MMoreEntity) v.getTag();
            // A null tag before the first bind, or an entity marked defaultInit, makes the click
            // do nothing.
            if(moreEntity!=null&&!moreEntity.defaultInit){
                AppGlobal.getInstance().mobOnEvent(STEventIDs.P001_107);
                SecondForwardHelper.forward(v.getContext(), moreEntity.getForwardWeb(), moreEntity.getForwardUrl(), moreEntity.getShare());
            }

        }
    }

    @Override
    public void setData(boolean hasMargin, int margin, MHomeModelEntity entity) {
        if (entity == null) return;
        if (hasMargin) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0,0, margin <= 0 ? AppConfig.dp2px(8) : margin);
            setLayoutParams(layoutParams);
        }
        modelEntity = entity;
        // The whole title row is hidden when the title is blank after trimming; for example, a
        // title of three spaces hides it.
        if(TextUtils.isEmpty(modelEntity.getTitle().trim())){
            findViewById(R.id.ll_title).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_title).setVisibility(View.VISIBLE);
        }
        tvMore.setText(modelEntity.getMore().getForwardTitle());
        tvTitle.setText(modelEntity.getTitle());
        if (!Utils.isNull(entity.getIcon())) {
            ivIcon.setVisibility(VISIBLE);
            HttpUtil.getImage(entity.getIcon(), ivIcon, 0);
        } else {
            ivIcon.setVisibility(GONE);
        }
        tvMore.setTag(modelEntity.getMore());
        // setNewData replaces the adapter's list rather than appending to it, so a rebind shows
        // only the new items.
        quickAdapter.setNewData(modelEntity.getData());

        tvFooterView.setText(modelEntity.getMore().getForwardTitle());
        tvFooterView.setTag(modelEntity.getMore());
    }

    /**
     * Returns this so it can be chained after construction; it only affects taps made after the
     * call.
     */
    public Model117Layout setType(int type) {
        this.type = type;
        return this;
    }

    /**
     * Binds one row using home_worth_buy_item, and registers the close button as a child click so
     * its taps reach the layout's child-click listener.
     */
    static class Model117Adapter extends BaseQuickAdapter<MHomeItemEntity, BaseViewHolder> {

        Model117Adapter() {
            super(R.layout.home_worth_buy_item);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, MHomeItemEntity item) {

            // BaseQuickAdapter's setGone shows a view when the flag is true and removes it
            // otherwise, so the close button appears only for category id "1000". setVisible makes
            // an empty introduction invisible while it still takes up space.
            helper.setGone(R.id.tv_close, TextUtils.equals(item.getCategory().getId(),"1000"))
                    .setGone(R.id.tv_top,!TextUtils.isEmpty(item.getCornerMark()))
                    .setVisible(R.id.tv_introduction,!TextUtils.isEmpty(item.getIntroduction()))
                    .setText(R.id.tv_top, item.getCornerMark())
                    .setText(R.id.tv_introduction,item.getIntroduction())
                    .setText(R.id.hot_goods_title, item.getTitle())
                    .setText(R.id.hot_goods_sub_title, item.getSubtitle())
                    .setText(R.id.tv_shipper, item.getPlatformName())
                    .addOnClickListener(R.id.tv_close);


            // With the SOURCE disk strategy, Glide caches the originally downloaded data; a failed
            // load shows ic_default.
            Glide.with(mContext)
                    .load(item.getImageUrl())
                    .error(R.mipmap.ic_default)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(((ImageView) helper.getView(R.id.hot_goods_image)));
            // The logo view is removed when Utils.isNull reports the URL as missing; otherwise it
            // is shown and loaded.
            if (Utils.isNull(item.getPlatformLogo())) {
                helper.setGone(R.id.iv_logo, false);
            } else {
                helper.setGone(R.id.iv_logo, true);
                HttpUtil.getImage(item.getPlatformLogo(), helper.getView(R.id.iv_logo), 0);
            }

        }
    }
}
