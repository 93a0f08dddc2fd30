/*
 * Adds a goods "image card" option to the share panel. Choosing it closes the panel and opens a
 * ShareGoodsPopWindow that loads and draws the card, with this object as its click listener.
 * Clicks on that card's download and platform buttons come back to onClick. Download saves the
 * drawn card to the album; a platform button is mapped by view id to a platform, and a PNG
 * snapshot of the card is shared there. Both paths first request storage permissions through
 * RxPermissions, then draw the card view onto a white canvas and write it under a FileUtils
 * directory. All other platform choices fall through to the superclass shareTo.
 */
package com.seldafen.haitao.thirdhelper.sharesdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.product.model.entity.ShareCardGoods;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.thirdhelper.multi_image_selector.utils.FileUtils;
import com.seldafen.haitao.thirdhelper.sharesdk.shareService.SSType;
import com.seldafen.haitao.thirdhelper.sharesdk.shareService.SSUtilFactory;
import com.seldafen.haitao.util.STEventIDs;
import com.seldafen.haitao.util.rxpermission.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShareCardPopWindow extends SharePopupWindow implements View.OnClickListener {

    /**
     * Maps the card popup's platform button ids to platforms for onClick. The download button is
     * handled separately and is not in this map. Only the goodsId constructor fills it.
     */
    private Map<Integer, SSType> resIdSSTypeMap = new HashMap<>();
    /**
     * The card popup opened from shareTo, kept so onClick can dismiss it and take its card view
     * for the snapshot.
     */
    private ShareGoodsPopWindow cardPopWindow;
    private ShareCardGoods goods;
    private String goodsId;//商品ID

    public ShareCardPopWindow(Activity activity, String shareTitle, int shareMode, ShareModel shareModel, String goodsId) {
        super(activity, shareTitle, shareMode, shareModel);
        this.goodsId = goodsId;
        resIdSSTypeMap.put(R.id.ll_weixin, SSType.SS_Wechat);
        resIdSSTypeMap.put(R.id.ll_pengyouquan, SSType.SS_WechatMoments);
        resIdSSTypeMap.put(R.id.ll_qq, SSType.SS_QQ);
        resIdSSTypeMap.put(R.id.ll_qqkongjian, SSType.SS_QZone);
    }

    /**
     * This constructor leaves goodsId null and the id map empty. With it, the image-card choice
     * only dismisses the panel, and sharing goes through shareCardImage called directly, as in
     * ShareOrderPopWindow.
     */
    public ShareCardPopWindow(Activity activity, String shareTitle, int shareMode, ShareModel shareModel) {
        super(activity, shareTitle, shareMode, shareModel);
    }

    /**
     * 加载View生成Bitmap对象
     *
     * @param v 要生成的控件
     * @return Bitmap对象
     */
    private Bitmap loadBitmapFromView(View v) {
        // The bitmap takes the view's current laid-out size, so the view must already be measured.
        // A zero width or height makes Bitmap.createBitmap throw an IllegalArgumentException.
        int w = v.getWidth();
        int h = v.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.WHITE);
        /** 如果不设置canvas画布为白色，则生成透明 */
        v.layout(0, 0, w, h);
        v.draw(c);
        return bmp;
    }


    /**
     * 保存当前View到本地指定路径,生成png图片
     *
     * @param w view
     */
    private String viewToImageSave(Context context, View w, boolean isSaveAlbum) {
        // The drawing cache turned on here is released by destroyDrawingCache after the file is
        // written or the write has failed.
        w.setDrawingCacheEnabled(true);
        w.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        w.setDrawingCacheBackgroundColor(Color.WHITE);
        Bitmap bmp = loadBitmapFromView(w);
        if (bmp == null) {
            return "";
        }
        // Stays empty when external storage is not mounted or an IOException occurs. Callers read
        // empty as failure: shareCardImage returns early, and the album branch below skips the
        // scan and the toast.
        String path = "";
        try {
            String sdStatus = Environment.getExternalStorageState();
            if (sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
                // Names the file with the millisecond clock, e.g. 1234567890123.png, placed in the
                // album directory or the app's own share directory depending on isSaveAlbum.
                String filename = System.currentTimeMillis() + ".png";
                if (isSaveAlbum) {
                    filename = FileUtils.SHARE_CARD_CAMMERA + filename;
                } else {
                    filename = FileUtils.SHARE_CARD_HTYH + filename;
                }
                /** 保存图片到本地手机发开启相机刷新 */
                File file = new File(filename);
                File parentFile = file.getParentFile();
                // The result of mkdirs is not checked. If the directory cannot be made,
                // createNewFile throws an IOException, which the catch below handles.
                if (!parentFile.exists())
                    parentFile.mkdirs();

                file.createNewFile();
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    // PNG is lossless, so compress ignores the quality value 90.
                    bmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
                    fos.flush();
                } finally {
                    fos.close();
                }
                // Set only after a complete write, so any earlier exception leaves path empty.
                path = file.getAbsolutePath();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        w.destroyDrawingCache();

        // Only album saves are passed to the media scanner, so the gallery lists the new image.
        // The success toast appears only when a file was actually written.
        if (isSaveAlbum && !path.isEmpty()) {
            MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
            CustomToast.toastShort("保存成功");
        }
        return path;
    }


    /**
     * Puts the image-card entry ahead of the six direct platform entries.
     */
    @Override
    protected ArrayList<ShareViewData> createShareViewDataList() {
        ArrayList<ShareViewData> shareViewDataArrayList = new ArrayList<>();
        shareViewDataArrayList.add(new ShareViewData(R.mipmap.icon_share_card, SSType.SS_ImageCard));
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
        // Logs the share event for every choice, before the type is dispatched.
        AppGlobal.getInstance().mobOnEvent(STEventIDs.P000_05);
        // For the image card, this panel is closed first. The card popup is anchored to the decor
        // view only while the activity is not finishing. The method returns without calling super,
        // so nothing is shared directly.
        if (SSType.SS_ImageCard == ssType) {
            dismiss();
            if (goodsId != null) {
                cardPopWindow = new ShareGoodsPopWindow(activity, goodsId, this);
                if (activity != null && !activity.isFinishing())
                    cardPopWindow.show(activity.getWindow().getDecorView());
            }
            return;
        }
        super.shareTo(ssType);
    }

    @SuppressLint("CheckResult")
    void shareCardImage(final SSType ssType, final View view) {
        RxPermissions rxPermissions = new RxPermissions((FragmentActivity) activity);
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            String imagePath = viewToImageSave(activity, view, false);
                            if (imagePath == null || imagePath.isEmpty()) {
                                return;
                            }
                            ShareModel shareModel = new ShareModel();
                            shareModel.setImagePath(imagePath);
                            shareModel.setType(2);
                            SSUtilFactory.getUtil().share(activity, ssType, shareModel);
                        } else {
                            CustomToast.toastShort("请允许使用存储权限");
                        }
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void onClick(View view) {
        // Any button on the card closes the card popup first, before its action runs.
        if (cardPopWindow != null)
            cardPopWindow.dismiss();
        // Download saves the card to the album with isSaveAlbum true, so the scan and the success
        // toast happen there.
        if (R.id.ll_download == view.getId()) {
            RxPermissions rxPermissions = new RxPermissions((FragmentActivity) activity);
            rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            if (aBoolean) {
                                viewToImageSave(activity, cardPopWindow.getLinearLayout(), true);
                            } else {
                                CustomToast.toastShort("请允许使用存储权限");
                            }
                        }
                    });
            return;
        }
        // Other buttons are resolved by id, e.g. R.id.ll_qq gives SS_QQ. The card view is then
        // snapshotted and shared to that platform.
        SSType ssType = resIdSSTypeMap.get(view.getId());
        shareCardImage(ssType, cardPopWindow.getLinearLayout());
    }

}
