/*
 * Renders the recommendation feed as two card kinds chosen by the holder's view type: type 1 is a
 * post card with cover image, author name, avatar and like counter, and type 7 is a colored card
 * with a title and a count line. Every field is reset on each bind before it is filled from the
 * CommunityRecommendContentModule, since holders are recycled. Taps on the like counter are
 * reported as child clicks, which the listener installed by SquarePresenter handles.
 */
package com.seldafen.haitao.tab.topic.square;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.customview.LCardView;
import com.seldafen.haitao.module.BasicModule;
import com.seldafen.haitao.module.BehaviorModule;
import com.seldafen.haitao.module.UserBehaviorType;
import com.seldafen.haitao.tab.topic.bean.CommunityRecommendContentModule;
import com.seldafen.haitao.util.Utils;

import java.util.List;

public class SquareAdapter extends BaseMultiItemQuickAdapter<CommunityRecommendContentModule, BaseViewHolder> {

    public SquareAdapter() {
        // Starts with no data; items arrive later through setNewData and addData from the
        // presenter.
        super(null);
        // Types 1 and 7 are the only registered layouts; each item's type selects one of them.
        addItemType(1, R.layout.item_recommend_child1);
        addItemType(7, R.layout.item_recommend_child7);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommunityRecommendContentModule item) {
        switch (helper.getItemViewType()) {
            case 1: {
                // Registers the counter as a child view so its taps reach the item-child listener
                // rather than the item click listener.
                helper.addOnClickListener(R.id.tv_praise);
                helper.setText(R.id.title, Utils.getString(item.getIntroduction()));
                List<String> images = item.getImages();
                // Only the first image becomes the cover; when Utils.isNull reports the list
                // missing, the default image is loaded so a recycled holder never keeps an old
                // cover.
                if (!Utils.isNull(images)) {
                    Glide.with(helper.itemView.getContext()).load(images.get(0))
                            .error(R.mipmap.ic_default)
                            .crossFade().into((ImageView) helper.getView(R.id.iv_product_image));
                } else {
                    Glide.with(helper.itemView.getContext()).load(R.mipmap.ic_default)
                            .crossFade().into((ImageView) helper.getView(R.id.iv_product_image));
                }
                BasicModule userForward = item.getUserForward();
                if (userForward != null) {
                    helper.setText(R.id.tv_name, Utils.getString(userForward.getTitle()));
                    Glide.with(helper.itemView.getContext()).load(userForward.getImage())
                            .error(R.mipmap.ic_default)
                            .into((ImageView) helper.getView(R.id.iv_logo));
                } else {
                    helper.setText(R.id.tv_name, "");
                    Glide.with(helper.itemView.getContext()).load(R.mipmap.ic_default)
                            .into((ImageView) helper.getView(R.id.iv_logo));
                }

                List<BehaviorModule> behaviors = item.getBehaviors();
                // Resets the counter to 0 with the unpressed icon before scanning behaviors, so a
                // post with no LIKE entry does not inherit a recycled holder's state.
                helper.setText(R.id.tv_praise, "0");
                ((TextView) helper.getView(R.id.tv_praise))
                        .setCompoundDrawablesWithIntrinsicBounds(R.drawable.zan, 0, 0, 0);
                if (behaviors != null && !behaviors.isEmpty()) {
                    for (BehaviorModule module : behaviors) {
                        if (module.getBehaviorType() == UserBehaviorType.LIKE) {
                            // Empty or -1 titles are rewritten to 0 on the model itself, so later
                            // reads see 0; if several LIKE entries exist, the last one decides the
                            // text and icon.
                            if (TextUtils.isEmpty(module.getTitle()) || TextUtils.equals(module.getTitle(),"-1")) {
                                module.setTitle("0");
                            }
                            helper.setText(R.id.tv_praise, module.getTitle());
                            TextView praise = helper.getView(R.id.tv_praise);
                            praise.setCompoundDrawablesWithIntrinsicBounds(module.getDone()
                                    ? R.drawable.zan_press : R.drawable.zan, 0, 0, 0);
                        }
                    }
                }
                break;
            }
            case 7: {
                LCardView cardView = helper.getView(R.id.lc_card);
                try {
                    // Uses a fixed default color when the icon text is missing; Color.parseColor
                    // throws on text it cannot parse, and the catch keeps the card's current color
                    // and lets the bind continue with title and count.
                    cardView.setCardBackgroundColor(Color.parseColor(!Utils.isNull(item.getIcon())
                            ? item.getIcon() : "#c5b6a1"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                helper.setText(R.id.title, Utils.getString(item.getTitle()));
                helper.setText(R.id.tv_num, Utils.getString(item.getSubTitle()));
                break;

            }
        }
    }
}
