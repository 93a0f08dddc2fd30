/*
 * Binds an article card with a title, corner mark, introduction, cover image and optional collect
 * and like counts. When the card is tapped, it logs event P003_03 and then opens the article's
 * destination.
 */
package com.seldafen.haitao.tab.worthbuy.provider;

import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.home.model.MHomeForwardEntity;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.worthbuy.WorthAdapter;
import com.seldafen.haitao.util.STEventIDs;
import com.seldafen.haitao.util.Utils;

//文章卡片
public class WorthType3Provider extends BaseWorthProvider {

    @Override
    public void convert(BaseViewHolder helper, MHomeItemEntity item, int position) {
        helper.setText(R.id.hot_goods_title, item.getTitle())
                .setText(R.id.tv_mark, item.getCornerMark())
                .setText(R.id.good_desc, item.getIntroduction());
        HttpUtil.getImage(item.getImageUrl(), helper.getView(R.id.hot_goods_image), 0);
        // Without user behavior data, both counts are hidden.
        if (item.getUserBehavior() == null) {
            helper.setGone(R.id.tv_heart_num, false).setGone(R.id.tv_praise_num, false);
        }else {
            // Each count is shown only when its own string is non-empty, so one count can appear
            // without the other.
            helper.setText(R.id.tv_heart_num, item.getUserBehavior().getCollect()).setGone(R.id.tv_heart_num, !TextUtils.isEmpty(item.getUserBehavior().getCollect()))
                    .setText(R.id.tv_praise_num, item.getUserBehavior().getLike()).setGone(R.id.tv_praise_num, !TextUtils.isEmpty(item.getUserBehavior().getLike()));
        }
        // A present mark gets a green_mark shape background sized from a 16dp value, built anew on
        // each bind.
        if (TextUtils.isEmpty(item.getCornerMark())) {
            helper.setGone(R.id.tv_mark, false);
        } else {
            helper.setGone(R.id.tv_mark, true);
            helper.getView(R.id.tv_mark).setBackground(Utils.getShapeDrawable(AppConfig.dp2px(16), ContextCompat.getColor(mContext, R.color.green_mark)));
        }
    }

    @Override
    public void onClick(BaseViewHolder helper, MHomeItemEntity data, int position) {
        // Logs P003_03 for every tap, then forwards using the item's forward entity, forward web
        // value and share data.
        AppGlobal.getInstance().mobOnEvent(STEventIDs.P003_03);
        MHomeForwardEntity entity = data.getForwardUrl();
        SecondForwardHelper.forward(mContext, data.getForwardWeb(), entity, data.getShare());
    }

    @Override
    public int layout() {
        return R.layout.home_article_item_view;
    }

    @Override
    public int viewType() {
        return WorthAdapter.Worth_Type_3;
    }
}
