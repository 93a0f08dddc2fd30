/*
 * Renders one worth-buying product card on the home page, with price lines, a discount, a corner
 * tag, an introduction, platform details and a not-interested button. init inflates the layout,
 * caches the child views and shares one click listener between the whole card and the
 * not-interested text. The listener tells the two apart by the view it receives. setData stores
 * the entity and sets each child's text and visibility, and the listener later reads that stored
 * entity. setType stores a number that the card-tap path uses to pick one extra reported event.
 */
package com.seldafen.haitao.tab.home.view.presidentRecommend;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.network.IRequestListener;
import com.seldafen.haitao.tab.home.model.AdBean;
import com.seldafen.haitao.tab.home.model.Category;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.util.STEventIDs;
import com.seldafen.haitao.util.Utils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页值得买
 */
public class HomeWorthBuyView extends FrameLayout {
    //右上角红色替换标签
    private CustomTextView tvTop;
    //不感冒
    private TextView tvClose;
    //图片
    private ImageView mHotGoodImage;
    //主标题（劵）
    private CustomTextView mHotGoodTitle;
    //副标题（折线）
    private CustomTextView mHotGoodSubTitle;
    //原价
    TextView tvOldPrice;
    //折扣
    TextView tvDiscount;
    //logo
    private ImageView ivLogo;
    //平台名称
    private CustomTextView platformName;
    //简介
    private CustomTextView mTvIntroduce;
    //数据
    private MHomeItemEntity homeItemEntity;

    /**
     * Set through setType. On a card tap, 1 adds event P043_02, 2 adds P043_04, and any other
     * value adds nothing beyond P001_10.
     */
    private int type;

    public HomeWorthBuyView(@NonNull Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        LayoutInflater.from(context).inflate(R.layout.home_worth_buy_item, this, true);
        setLayoutParams(layoutParams);
        //图片
        mHotGoodImage = findViewById(R.id.hot_goods_image);
        //商品名称
        mHotGoodTitle = findViewById(R.id.hot_goods_title);
        //商品原价
        mHotGoodSubTitle = findViewById(R.id.hot_goods_sub_title);
        //原价
        tvOldPrice = findViewById(R.id.tv_old_price);
        //折扣
        tvDiscount = findViewById(R.id.tv_discount);
        //logo
        ivLogo = findViewById(R.id.iv_logo);
        //商品服务商名称
        platformName = findViewById(R.id.tv_shipper);
        //简介
        mTvIntroduce = findViewById(R.id.tv_introduce);
        //角标
        tvTop = findViewById(R.id.tv_top);
        //不感兴趣
        tvClose = findViewById(R.id.tv_close);

        // The same listener serves the card and tvClose; comparing v with tvClose decides whether
        // the tap is a dislike request or a forward.
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == tvClose) {
                    final String id = homeItemEntity.getId();
                    // No request is sent when the stored entity's id is null or empty.
                    if (!TextUtils.isEmpty(id)) {
                        Map<String, String> map = new ArrayMap<>();
                        map.put("id", id);
                        // Sends the id to the M_DISLIKE endpoint. On success an AdBean carrying
                        // the same id is posted on the default EventBus, and this view itself
                        // changes nothing. On failure a short toast asks the user to retry.
                        HttpUtil.get(IDs.M_DISLIKE, map, new IRequestListener() {
                            @Override
                            public void onSuccess(String s) {
                                EventBus.getDefault().post(new AdBean().setAdId(id));
                            }

                            @Override
                            public void onFailure(int i, Throwable throwable, String s) {
                                CustomToast.toastShort("操作失败，请重试");
                            }
                        });
                    }
                } else {
                    // Card taps report P001_10 even before setData; the type-specific event and
                    // the forward need the stored entity.
                    AppGlobal.getInstance().mobOnEvent(STEventIDs.P001_10);
                    if (homeItemEntity != null) {
                        if (type == 1) {
                            AppGlobal.getInstance().mobOnEvent(STEventIDs.P043_02);
                        } else if (type == 2) {
                            AppGlobal.getInstance().mobOnEvent(STEventIDs.P043_04);
                        }
                        SecondForwardHelper.forward(context, homeItemEntity.getForwardWeb(), homeItemEntity.getForwardUrl(), homeItemEntity.getShare());
                    }
                }
            }
        };
        // Registering tvClose as well makes it clickable, so its taps arrive with v == tvClose and
        // don't take the card's branch.
        setOnClickListener(clickListener);
        tvClose.setOnClickListener(clickListener);
    }

    /**
     * 填充数据
     */
    public void setData(MHomeItemEntity homeItemEntity) {

        this.homeItemEntity = homeItemEntity;
        //商品标题
        mHotGoodTitle.setCustomText(Utils.getString(homeItemEntity.getTitle()));
        // The RMB price takes priority over the subtitle. For a price of 99 the line reads the
        // price_sign string followed by 99. The subtitle shows only when Utils.isNull reports the
        // price as empty.
        if (!Utils.isNull(homeItemEntity.getRmbPrice())) {
            mHotGoodSubTitle.setCustomText(getResources().getString(R.string.price_sign) + homeItemEntity.getRmbPrice());
        } else {
            mHotGoodSubTitle.setCustomText(Utils.getString(homeItemEntity.getSubtitle()));
        }
        //价格（被删除线）
        if (homeItemEntity.getReservedTitle() != null) {
            // A reserved title that is non-null but empty by Utils.isNull hides the old-price
            // line, the same as null.
            if (!Utils.isNull(homeItemEntity.getReservedTitle())) {
                tvOldPrice.setText(getResources().getString(R.string.price_sign) + homeItemEntity.getReservedTitle());
                // The strike-through flag is ORed into the paint's existing flags, so the other
                // flags stay set.
                tvOldPrice.getPaint().setFlags(tvOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                tvOldPrice.setVisibility(VISIBLE);
            } else {
                tvOldPrice.setVisibility(GONE);
            }
        } else {
            tvOldPrice.setVisibility(GONE);
        }
        //折扣
        if (homeItemEntity.getPromotion() != null) {
            // The discount shows only when there is both a promotion and a non-null title. An
            // empty title still leaves the view visible with empty text.
            if (homeItemEntity.getPromotion().getTitle() != null) {
                tvDiscount.setVisibility(VISIBLE);
                tvDiscount.setText(homeItemEntity.getPromotion().getTitle());
            } else {
                tvDiscount.setVisibility(GONE);
            }
        } else {
            tvDiscount.setVisibility(GONE);
        }
        //角标
        if (!TextUtils.isEmpty(homeItemEntity.getCornerMark())) {
            tvTop.setVisibility(VISIBLE);
            tvTop.setCustomText(homeItemEntity.getCornerMark());
        } else {
            tvTop.setVisibility(GONE);
        }
        //简介
        if (homeItemEntity.getIntroduction() != null && !TextUtils.isEmpty(homeItemEntity.getIntroduction().trim())) {
            // Whitespace-only text counts as blank because of trim(). Blank text uses INVISIBLE
            // rather than GONE, so the introduction keeps its space in the layout.
            mTvIntroduce.setVisibility(VISIBLE);
            // The untrimmed text is passed to setHtml; trimming is used only for the blank check.
            mTvIntroduce.setHtml(homeItemEntity.getIntroduction());
        } else {
            mTvIntroduce.setVisibility(INVISIBLE);
        }
        //图片
        HttpUtil.getImage(homeItemEntity.getImageUrl(), mHotGoodImage, 0);
        //logo
        if (Utils.isNull(homeItemEntity.getPlatformLogo())) {
            // The logo view is hidden when Utils.isNull reports no logo URL. Otherwise it is
            // loaded the same way as the main image.
            ivLogo.setVisibility(GONE);
        } else {
            ivLogo.setVisibility(VISIBLE);
            HttpUtil.getImage(homeItemEntity.getPlatformLogo(), ivLogo, 0);
        }
        //商品服务商名称
        platformName.setCustomText(homeItemEntity.getPlatformName());
        //分类id为1000时才显示不感兴趣按钮
        Category category = homeItemEntity.getCategory();
        // A missing category or any other id hides the button, so a reused card loses it when it
        // is rebound to such an entity.
        tvClose.setVisibility(category != null && TextUtils.equals(category.getId(), "1000") ? VISIBLE : GONE);
    }

    /**
     * Returns this so a caller can chain it after construction. The value is read only when a tap
     * happens, so it can be set before or after setData.
     */
    public HomeWorthBuyView setType(int type) {
        this.type = type;
        return this;
    }

    /**
     * Every constructor ends in init, so cards inflated from XML get the same children, params and
     * listener.
     */
    public HomeWorthBuyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeWorthBuyView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

}
