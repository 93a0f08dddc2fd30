/*
 * Provides a share panel for an order poster. The constructor builds a detached poster view from a
 * ShareCardGoods, sized to the screen, and keeps it for later. For WeChat and WeChat Moments,
 * shareTo snapshots that poster through the inherited shareCardImage; every other platform shares
 * the ShareModel passed to the constructor. The panel drops the image-card entry and logs a
 * separate event in the red-packet scene. Poster images arrive asynchronously from Glide, so a
 * share made before they finish captures whatever the image views hold at that moment.
 */
package com.seldafen.haitao.thirdhelper.sharesdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.product.model.entity.ShareCardGoods;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.thirdhelper.sharesdk.shareService.SSType;
import com.seldafen.haitao.thirdhelper.sharesdk.shareService.SSUtilFactory;
import com.seldafen.haitao.util.STEventIDs;
import com.seldafen.haitao.util.Utils;

import java.util.ArrayList;

/**
 * 二维码带用户名和商品的图片分享弹框
 */
public class ShareOrderPopWindow extends ShareCardPopWindow {
    private ImageView ivPic;
    /**
     * Never attached to a window; it exists only to be drawn into a bitmap. It stays null when
     * goods is null.
     */
    private View view; //海报
    /**
     * When null, no poster is built, and shareTo only shows a loading toast for the WeChat
     * targets.
     */
    private ShareCardGoods goods;//海报信息

    /**
     * @param goods      生成海报的参数信息
     */
    public ShareOrderPopWindow(Activity activity, String shareTitle, int shareMode, ShareModel shareModel, ShareCardGoods goods) {
        super(activity, shareTitle, shareMode, shareModel);
        this.goods = goods;
        if (goods == null)
            return;
        view = measureSize(activity, goods);

    }

    /**
     * Sets the text fields synchronously and starts three Glide bitmap loads (avatar, QR code,
     * product image) that write into the view whenever they finish. It then measures and lays out
     * the view so it has a real size before any snapshot.
     */
    private View layoutView(final View view, int width, int height, ShareCardGoods goods, Activity activity) {
        //加载头像
        Glide.with(activity).load(Utils.getString(goods.getUserAvatar())).asBitmap().error(R.mipmap.ic_default).placeholder(R.mipmap.ic_default).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                ((ImageView) view.findViewById(R.id.cv_header_view)).setImageBitmap(resource);
            }
        });
        ((TextView) view.findViewById(R.id.tv_user_name)).setText(Utils.getString(goods.getPosterText()));//用户名
        // When there is no brand, the brand label is hidden; the promotion label further down
        // follows the same rule.
        if (goods.getBrand() != null) {//品牌
            ((TextView) view.findViewById(R.id.tv_brand)).setText(Utils.getString(goods.getBrand().getTitle()));
        } else {
            ((TextView) view.findViewById(R.id.tv_brand)).setVisibility(View.GONE);
        }
        ((TextView) view.findViewById(R.id.tv_title)).setText(Utils.getString(goods.getTitle()));//标题
        ((TextView) view.findViewById(R.id.tv_price)).setText(activity.getResources().getString(R.string.price_sign) + Utils.getString(goods.getRmbPrice()));//价格
        //促销
        if (goods.getPromotion() != null) {
            (view.findViewById(R.id.tv_discount)).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.tv_discount)).setText(Utils.getString(goods.getPromotion().getTitle()));
        } else {
            (view.findViewById(R.id.tv_discount)).setVisibility(View.GONE);
        }
        //二维码
        Glide.with(activity).load(Utils.getString(goods.getAppletCode())).asBitmap().error(R.mipmap.ic_default).into(new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                ((ImageView) view.findViewById(R.id.iv_code)).setImageBitmap(resource);
            }
        });

        //商品图片
        Glide.with(activity).load(Utils.getString(goods.getImage())).asBitmap().error(R.mipmap.ic_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // Uses the ivPic field, which measureSize assigns before calling layoutView.
                ivPic.setImageBitmap(resource);
            }
        });

        // 整个View的大小 参数是左上角 和右下角的坐标
        view.layout(0, 0, width, height);
        // Width is fixed to the screen width, while height is capped at the screen height. For
        // example, on a 1080x1920 screen the poster is 1080 wide and as tall as its content, up to
        // 1920.
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST);
        view.measure(measuredWidth, measuredHeight);
        // Lays the view out at its measured size, so the getWidth and getHeight used by
        // loadBitmapFromView match the poster.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view;
    }

    private View measureSize(Activity activity, ShareCardGoods goods) {
        // Inflated with no parent, so it stays off-screen. ivPic is stored before layoutView so
        // the product image callback can find it.
        View view = LayoutInflater.from(activity).inflate(R.layout.share_order_card_layout, null);
        ivPic = view.findViewById(R.id.iv_pic);
        WindowManager wm = activity.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return layoutView(view, dm.widthPixels, dm.heightPixels, goods, activity);
    }

    @Override
    protected ArrayList<ShareViewData> createShareViewDataList() {
        // Lists the same six platforms as the parent, without the image-card entry.
        ArrayList<ShareViewData> shareViewDataArrayList = new ArrayList<>();
        shareViewDataArrayList.add(new ShareViewData(R.mipmap.weixin, SSType.SS_Wechat));
        shareViewDataArrayList.add(new ShareViewData(R.mipmap.pengyouquan, SSType.SS_WechatMoments));
        shareViewDataArrayList.add(new ShareViewData(R.mipmap.qq, SSType.SS_QQ));
        shareViewDataArrayList.add(new ShareViewData(R.mipmap.qqkongjian, SSType.SS_QZone));
        shareViewDataArrayList.add(new ShareViewData(R.mipmap.weibo, SSType.SS_SinaWeibo));
        shareViewDataArrayList.add(new ShareViewData(R.mipmap.link, SSType.SS_CopyLinkName));
        return shareViewDataArrayList;
    }

    @Override
    protected void shareTo(SSType ssType) {
        // The red-packet scene logs its own event; every other scene logs the generic share event.
        if (shareScene == ThirdShareHelper.SHARE_RED_PACKET) {
            AppGlobal.getInstance().mobOnEvent(STEventIDs.P027_02);
        } else {
            AppGlobal.getInstance().mobOnEvent(STEventIDs.P000_05);
        }
        // The case labels above default all fall into the direct share with shareModel. Only
        // WeChat and Moments take the poster path.
        switch (ssType) {
            case SS_CopyLinkName:
            case SS_SinaWeibo:
            case SS_QQ:
            case SS_QZone:
            default:
                SSUtilFactory.getUtil().share(activity, ssType, shareModel);
                break;
            case SS_Wechat:
                //微信分享订单海报
            case SS_WechatMoments:
                //朋友圈分享
                if (goods != null)
                    shareCardImage(ssType, view);
                else
                    CustomToast.toastShort("商品加载中");
                break;
        }
        // The panel closes right after the share is started. For poster shares, the permission
        // result and the snapshot arrive later through shareCardImage.
        dismiss();
    }

}
