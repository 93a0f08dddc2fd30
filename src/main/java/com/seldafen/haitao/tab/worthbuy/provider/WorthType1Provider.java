/*
 * Binds a single-product card and handles two kinds of click. Tapping the card logs the click
 * event given to the constructor and forwards to the item's destination. Tapping tv_close sends
 * the item id to the M_DISLIKE endpoint and, on success, posts an AdBean carrying that id on the
 * default EventBus. convert stores the item on tv_close under R.id.item_tag so that onClick(View)
 * can recover it.
 */
package com.seldafen.haitao.tab.worthbuy.provider;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.network.IRequestListener;
import com.seldafen.haitao.tab.home.model.AdBean;
import com.seldafen.haitao.tab.home.model.MHomeForwardEntity;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.worthbuy.WorthAdapter;
import com.seldafen.haitao.util.STEventIDs;
import com.seldafen.haitao.util.Utils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

//单品卡片
public class WorthType1Provider extends BaseWorthProvider {
    /**
     * The event logged on each card tap is supplied by the code that creates the provider, so
     * different instances can report different events.
     */
    private STEventIDs clickEventId;

    public WorthType1Provider(STEventIDs clickEventId) {
        super();
        this.clickEventId = clickEventId;
    }


    @Override
    public void convert(BaseViewHolder helper, MHomeItemEntity item, int position) {
        // setGone shows tv_close only when the item's category id equals the string "1000"; any
        // other id hides it.
        helper.setText(R.id.hot_goods_title, item.getTitle()).setText(R.id.tv_shipper, item.getPlatformName())
                .setGone(R.id.tv_close, TextUtils.equals("1000", item.getCategory().getId()));

        TextView tvSubtitle = (TextView) helper.getView(R.id.hot_goods_sub_title);
        TextView tvOldPrice = (TextView) helper.getView(R.id.tv_old_price);
        TextView tvRabate = (TextView) helper.getView(R.id.tv_discount);
        // A price takes precedence. With rmbPrice 199, the subtitle reads the price_sign string
        // followed by 199; the plain subtitle appears only when there is no price.
        if (!Utils.isNull(item.getRmbPrice())) {
            tvSubtitle.setText(mContext.getResources().getString(R.string.price_sign) + item.getRmbPrice());
        } else {
            tvSubtitle.setText(Utils.getString(item.getSubtitle()));
        }
        if (item.getReservedTitle() != null) {
            tvOldPrice.setVisibility(View.VISIBLE);
            tvOldPrice.setText(mContext.getResources().getString(R.string.price_sign) + item.getReservedTitle());
            // OR-ing the strike-through flag into the current paint flags keeps the other flags
            // already set on the paint.
            tvOldPrice.getPaint().setFlags(tvOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            tvOldPrice.setVisibility(View.GONE);
        }

        // The rebate label needs both a promotion and a promotion title; if either is missing, the
        // label is hidden.
        if (item.getPromotion() != null) {
            if (item.getPromotion().getTitle() != null) {
                tvRabate.setVisibility(View.VISIBLE);
                tvRabate.setText(item.getPromotion().getTitle());
            } else {
                tvRabate.setVisibility(View.GONE);
            }
        } else {
            tvRabate.setVisibility(View.GONE);
        }
        TextView tvClose = (TextView) helper.getView(R.id.tv_close);
        tvClose.setTag(R.id.item_tag, item);
        tvClose.setOnClickListener(this);
        // The corner mark is hidden with GONE, but an empty trimmed introduction uses setVisible,
        // which makes good_desc invisible while keeping its space.
        helper.setGone(R.id.tv_top, !TextUtils.isEmpty(item.getCornerMark())).setText(R.id.tv_top, item.getCornerMark())
                .setText(R.id.good_desc, item.getIntroduction().trim()).setVisible(R.id.good_desc, !TextUtils.isEmpty(item.getIntroduction().trim()));

        // Without a platform logo, the logo view is removed from the layout; otherwise it is shown
        // and its image is loaded.
        if (Utils.isNull(item.getPlatformLogo())) {
            helper.setGone(R.id.iv_logo, false);
        } else {
            helper.setGone(R.id.iv_logo, true);
            HttpUtil.getImage(item.getPlatformLogo(), helper.getView(R.id.iv_logo), 0);
        }

        HttpUtil.getImage(item.getImageUrl(), helper.getView(R.id.hot_goods_image), 0);
    }

    @Override
    public void onClick(BaseViewHolder helper, MHomeItemEntity data, int position) {
        // Logs the event injected at construction before forwarding.
        AppGlobal.getInstance().mobOnEvent(clickEventId);
        MHomeForwardEntity entity = data.getForwardUrl();
        SecondForwardHelper.forward(mContext, data.getForwardWeb(), entity, data.getShare());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        MHomeItemEntity entity = (MHomeItemEntity) v.getTag(R.id.item_tag);
        final String id = entity.getId();
        // Without an id there is nothing to dislike, so no request is sent.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        Map<String, String> map = new ArrayMap<>();
        map.put("id", id);
        HttpUtil.get(IDs.M_DISLIKE, map, new IRequestListener() {
            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
                // A failed request only shows a short toast, and no event is posted.
                CustomToast.toastShort("操作失败，请重试");
            }

            @Override
            public void onSuccess(String response) {
                // Posting an AdBean that holds the disliked id lets AdBean subscribers on the
                // default EventBus act on it.
                EventBus.getDefault().post(new AdBean().setAdId(id));
            }
        });
    }

    @Override
    public int layout() {
        return R.layout.home_worth_buy_item;
    }

    @Override
    public int viewType() {
        return WorthAdapter.Worth_Type_1;
    }
}
