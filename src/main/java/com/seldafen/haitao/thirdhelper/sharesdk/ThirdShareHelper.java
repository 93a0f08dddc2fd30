/*
 * Static entry points that build a share popup for an activity and show it at the bottom of the
 * activity's decor view. Each one returns without showing anything when the activity or the model
 * is null, and the plain share also checks isFinishing. The two card variants pass a null title,
 * plus an extra first-item argument, to their own popup classes.
 */
package com.seldafen.haitao.thirdhelper.sharesdk;

import android.app.Activity;

import com.seldafen.haitao.act.product.model.entity.ShareCardGoods;

/**
 * 分享的帮助类
 * <br/>简化调用步骤
 * */
public class ThirdShareHelper {
    /**
     * Scene values passed as shareScene; SharePopupWindow checks against both of them.
     */
    public static final int DEFAULT=0;
    public static final int SHARE_RED_PACKET=1;

    /**
     * @param shareModel 分享信息的封装类
     * @see ShareModel
     * */
    public static void share(Activity activity,ShareModel shareModel){
        // Delegates with a null title and the DEFAULT scene, so the popup shows its full default
        // target list.
        share(activity,null,
                shareModel, DEFAULT);
    }

    /**
     * @param shareModel 分享信息的封装类
     * @param shareScene 分享的场景
     * @see ShareModel
     * */
    public static void shareGoodsCard(Activity activity,ShareModel shareModel, int shareScene, String firstId){
        if(activity == null || shareModel == null){
            return;
        }
        ShareCardPopWindow shareCardPopWindow = new ShareCardPopWindow(activity,  null, shareScene,shareModel, firstId);
        shareCardPopWindow.show(activity.getWindow().getDecorView());
    }


    /**
     * @param shareModel 分享信息的封装类
     * @param shareScene 分享的场景
     * @see ShareModel
     * */
    public static void shareOrderCard(Activity activity, ShareModel shareModel, int shareScene, ShareCardGoods firstId){
        if(activity == null || shareModel == null){
            return;
        }
        ShareOrderPopWindow shareOrderPopWindow = new ShareOrderPopWindow(activity,  null, shareScene,shareModel, firstId);
        shareOrderPopWindow.show(activity.getWindow().getDecorView());
    }

    /**
     * @param shareModel 分享信息的封装类
     * @param shareScene 分享的场景
     * @see ShareModel
     * */
    public static void share(Activity activity,String tittle,
                             ShareModel shareModel, int shareScene){
        if(activity == null || shareModel == null||activity.isFinishing()){
            return;
        }
        SharePopupWindow sharePopupWindow=new SharePopupWindow(activity,tittle,shareScene,shareModel);
        sharePopupWindow.show(activity.getWindow().getDecorView());
    }

}
