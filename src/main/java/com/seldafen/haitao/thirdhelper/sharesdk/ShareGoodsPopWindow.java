/*
 * Shows a full-screen popup with a goods share card. The constructor inflates the layout, sets up
 * the window, shows a progress dialog and asks MOrders for the card data of goodsId, with itself
 * as the listener. onSuccess fills in the texts and Glide images, and only then attaches the
 * caller's listener to the five action rows, so the buttons do nothing until the data arrives.
 * onFailed only hides the progress dialog. show dims the activity window to 0.6, and the dismiss
 * listener restores it to full opacity.
 */
package com.seldafen.haitao.thirdhelper.sharesdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.order.model.MOrders;
import com.seldafen.haitao.act.product.model.entity.ShareCardGoods;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.util.Utils;

public class ShareGoodsPopWindow extends PopupWindow implements MOrders.IOrdersListener {
    private TextView tvTitle, tvContent;
    private TextView tvName;
    private TextView tvCode, tvPrice;
    private TextView tvDiscount;
    private ImageView imageView, ivCode;
    private LinearLayout llRoot;
    private LinearLayout llDownLoad, llWeiXin, llPengyouquan, llQQ, llQQizon;
    /**
     * The card region that getLinearLayout returns. ShareCardPopWindow draws it into a PNG for
     * saving and sharing.
     */
    CardView cardView;
    private Activity activity;
    /**
     * Attached to the download and four platform rows in onSuccess. ShareCardPopWindow passes
     * itself and tells the rows apart by view id.
     */
    private View.OnClickListener onClickListener;

    public ShareGoodsPopWindow(Activity context, String goodsId, View.OnClickListener onClickListener) {
        activity = context;
        this.onClickListener = onClickListener;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.share_goods_card_layout, null);
        llRoot = view.findViewById(R.id.ll_root);
        cardView = view.findViewById(R.id.cv_card);
        tvTitle = view.findViewById(R.id.tv_title);
        tvContent = view.findViewById(R.id.tv_content);
        tvName = view.findViewById(R.id.tv_name);
        tvCode = view.findViewById(R.id.tv_code);
        tvPrice = view.findViewById(R.id.tv_price);
        tvDiscount = view.findViewById(R.id.tv_discount);
        imageView = view.findViewById(R.id.iv_pic);
        ivCode = view.findViewById(R.id.iv_code);
        llDownLoad = view.findViewById(R.id.ll_download);
        llWeiXin = view.findViewById(R.id.ll_weixin);
        llPengyouquan = view.findViewById(R.id.ll_pengyouquan);
        llQQ = view.findViewById(R.id.ll_qq);
        llQQizon = view.findViewById(R.id.ll_qqkongjian);
        // 设置PopupWindow的View
        this.setContentView(view);
        // 设置PopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置PopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置动画效果
        this.setAnimationStyle(R.style.popumAnimation);
        // 设置可以获取点击
        this.setFocusable(true);
        // A background drawable is set together with focusable so that outside touches and the
        // back key can dismiss the popup.
        this.setBackgroundDrawable(new ColorDrawable());
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Both this call and the lines below set alpha back to 1. The dim flag that
                // backgroundAlpha adds is cleared last, so the activity stops dimming once the
                // popup closes.
                backgroundAlpha(1F);
                Window window = activity.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.alpha = 1F;
                window.setAttributes(lp);
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        });

        // MOrders reports back through onSuccess or onFailed on this object, and both hide the
        // progress dialog shown just before the request.
        MOrders mOrders = new MOrders(this);
        DialogTools.instance().showProgressDialog();
        mOrders.requestShareGoodsCard(0, goodsId);
    }

    /**
     * 设置窗体背景变暗
     *
     * @param bgAlpha
     */
    private void backgroundAlpha(float bgAlpha) {
        // Changes the attributes of the activity's window, not the popup's. show passes 0.6 and
        // dismissal passes 1.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        //不是完全的黑色，有层次感
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    public CardView getLinearLayout() {
        return cardView;
    }

    @Override
    public void onFailed(String errMsg) {
        DialogTools.instance().hideProgressDialog();
    }

    @Override
    public void onSuccess(MOrders.OrdersRequestType requestType, Object obj) {
        DialogTools.instance().hideProgressDialog();
        // A result of any other type is ignored, which leaves the action rows without listeners.
        if (obj instanceof ShareCardGoods) {
            ShareCardGoods shareCardGoods = (ShareCardGoods) obj;
            tvContent.setText(Utils.getString(shareCardGoods.getPosterText()));
            tvTitle.setText(Utils.getString(shareCardGoods.getTitle()));
            // When there is no brand, the name label is hidden rather than shown empty. The
            // promotion label below follows the same rule.
            if (shareCardGoods.getBrand() != null) {
                tvName.setText(Utils.getString(shareCardGoods.getBrand().getTitle()));
                tvName.setBackgroundResource(R.drawable.shape_share_card_corner);
            } else {
                tvName.setVisibility(View.GONE);
            }
            // Glide shows ic_default if the product image fails to load. The QR code image below
            // is loaded the same way.
            Glide.with(activity).load(Utils.getString(shareCardGoods.getImage())).error(R.mipmap.ic_default).into(imageView);

            if (shareCardGoods.getPromotion() != null) {
                tvDiscount.setText(Utils.getString(shareCardGoods.getPromotion().getTitle()));
                tvDiscount.setBackgroundColor(Color.parseColor("#ff6d6d"));
            } else {
                tvDiscount.setVisibility(View.GONE);
            }
            tvCode.setText("长按识别二维码\n查看商品详情");
            tvPrice.setText(activity.getString(R.string.STR_SHOPING_CART_23, Utils.getString(shareCardGoods.getRmbPrice())));
            Glide.with(activity).load(Utils.getString(shareCardGoods.getAppletCode())).error(R.mipmap.ic_default).crossFade().into(ivCode);

            // Tapping the root area dismisses the popup. Like the action rows, this is only wired
            // up once the data has arrived.
            llRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            llDownLoad.setOnClickListener(onClickListener);
            llWeiXin.setOnClickListener(onClickListener);
            llPengyouquan.setOnClickListener(onClickListener);
            llQQ.setOnClickListener(onClickListener);
            llQQizon.setOnClickListener(onClickListener);
        }
    }

    /**
     * Does nothing for a null anchor. Otherwise it shows the popup at the bottom with no offset
     * and then dims the activity. The dismiss listener undoes the dim.
     */
    public void show(View rootView) {
        if (rootView == null)
            return;
        this.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        backgroundAlpha(0.6F);
    }
}
