/*
 * Shows a full-screen dimmed popup with a grid of share targets and passes the chosen target to
 * the share utility from SSUtilFactory. The full constructor stores the activity, title, scene and
 * model, builds the target list with createShareViewDataList, applies the red-packet defaults,
 * then calls initView. initView inflates the layout, binds that same list to the grid and
 * registers this popup as the item listener. show places the popup at the bottom of a view and
 * dims the activity window to 0.6, and the dismiss listener set in initView brings it back to 1.
 * Subclasses can override createShareViewDataList and shareTo, while initView and onItemClick are
 * final.
 */
package com.seldafen.haitao.thirdhelper.sharesdk;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.seldafen.haitao.R;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.CustomButton;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.thirdhelper.sharesdk.shareService.SSType;
import com.seldafen.haitao.thirdhelper.sharesdk.shareService.SSUtil;
import com.seldafen.haitao.thirdhelper.sharesdk.shareService.SSUtilFactory;
import com.seldafen.haitao.util.STEventIDs;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 与第三方分享sdk无耦合的分享弹窗
 * <br/>图标信息通过 创建的时候配置
 * @see #createShareViewDataList()
 * @see ShareViewData
 * */
public class SharePopupWindow extends PopupWindow implements AdapterView.OnItemClickListener {

    protected Activity activity;
    protected ShareModel shareModel;
    /**
     * Compared with ThirdShareHelper.DEFAULT (0) and SHARE_RED_PACKET (1). It decides the target
     * list, the grid column count, the default title and the analytics event.
     */
    protected int shareScene;
    private String tittle;
    private ArrayList<ShareViewData> shareViewDataList;
    /**
     * Zero keeps the column count from the layout; only the red-packet scene sets it, to 4.
     */
    private int numberOfGridColumns=0;
    private SSUtil.ShareActionListener shareActionListener;

    /**
     * @param activity
     * @param shareModel 分享的数据模型
     * */
    public SharePopupWindow(Activity activity, ShareModel shareModel) {
        this(activity, shareModel, null);
    }


    /**
     * 设置背景透明度
     */
    private void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, so the activity content fades behind the
        // popup. Does nothing if the activity or its window is null.
        if(activity!=null&&activity.getWindow()!=null){
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = bgAlpha; //0.0-1.0
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            activity.getWindow().setAttributes(lp);
        }
    }

    /**
     * 创建要显示的分享信息
     * @see ShareViewData
     * @return list
     *
     * */
    protected ArrayList<ShareViewData> createShareViewDataList() {
        // Runs from the constructor before initView, and both the grid and onItemClick index this
        // list, so its order is the order of the cells. Example: scene 0 gives six targets, while
        // the red-packet scene gives only the first four, which fit in one row of the 4 columns
        // set in the constructor.
        ArrayList<ShareViewData> list=new ArrayList<>();
        list.add(new ShareViewData(R.mipmap.weixin,SSType.SS_Wechat));
        list.add(new ShareViewData(R.mipmap.pengyouquan,SSType.SS_WechatMoments));
        list.add(new ShareViewData(R.mipmap.qq,SSType.SS_QQ));
        list.add(new ShareViewData(R.mipmap.qqkongjian,SSType.SS_QZone));
        if(shareScene==0){
            list.add(new ShareViewData(R.mipmap.weibo,SSType.SS_SinaWeibo));
            list.add(new ShareViewData(R.mipmap.link,SSType.SS_CopyLinkName));
        }
        return list;
    }

    /**
     * 分享的方式
     * @param ssType 分享的类型
     * */
    protected void shareTo(SSType ssType){
        // The analytics event is sent before sharing, whichever target was picked.
        if(shareScene == ThirdShareHelper.SHARE_RED_PACKET){
            AppGlobal.getInstance().mobOnEvent(STEventIDs.P027_02);
        }else{
            AppGlobal.getInstance().mobOnEvent(STEventIDs.P000_05);
        }

        // Either way the popup is dismissed as soon as the share call returns, not when the share
        // result arrives.
        if(shareActionListener!=null){
            SSUtilFactory.getUtil().share(activity,ssType,shareModel,shareActionListener);
        }else{
            SSUtilFactory.getUtil().share(activity,ssType,shareModel);
        }

        dismiss();
    }

    /**
     * 初始化View
     * */
    protected final void initView() {
        LayoutInflater mLayoutInflater = LayoutInflater.from(activity);
        View view = mLayoutInflater.inflate(R.layout.share_layout, null);
        GridView shareGridView = view.findViewById(R.id.share_gridview);
        CustomTextView shareTitle = view.findViewById(R.id.share_title);
        View viewCancel = view.findViewById(R.id.view_cancel);
        // The adapter gets the same list that onItemClick reads, so a clicked position maps
        // straight to its SSType.
        ShareAdapter shareAdapter=new ShareAdapter(activity);
        shareAdapter.setData(shareViewDataList);
        shareGridView.setAdapter(shareAdapter);

        if(numberOfGridColumns!=0){
            shareGridView.setNumColumns(numberOfGridColumns);
        }
        CustomButton shareCancel = (CustomButton) view.findViewById(R.id.btn_cancel);
        shareCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // tittle already holds the red-packet default when one applies, because the constructor
        // sets it before calling initView.
        if(TextUtils.isEmpty(tittle)==false){
            shareTitle.setCustomText(tittle);
        }

        // For award type 1 the title is replaced by the PopContents segments joined together, each
        // in its own color. An optional icon is also loaded from the model's URL, with a gold-coin
        // placeholder.
        if (shareModel != null && shareModel.getAwardType() == 1) {
            List<ShareModel.PopContents> popContentsList = shareModel.getPopContents();
            if (popContentsList != null && !popContentsList.isEmpty()) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                for (ShareModel.PopContents popContents : popContentsList) {
                    SpannableString spannableString = new SpannableString(popContents.getText());
                    // Each segment color must be in a form Color.parseColor accepts, such as
                    // #FF3300, or it throws IllegalArgumentException.
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(popContents.getColor()));
                    spannableString.setSpan(colorSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(spannableString);
                }
                shareTitle.setText(builder);
            }

            String popIcon = shareModel.getPopIcon();
            if (!TextUtils.isEmpty(popIcon)) {
                ImageView ivLogo = view.findViewById(R.id.iv_logo);
                ivLogo.setVisibility(View.VISIBLE);
                HttpUtil.getImage(popIcon, ivLogo, R.drawable.icon_gold_coin);
            }
        }

        viewCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        // The cancel button, the outside view and a share all close the popup through dismiss, so
        // this is the one place the window brightness is restored.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);//变亮
            }
        });
        // 设置弹出窗体的View
        this.setContentView(view);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(new ColorDrawable(0xB0000000));
        //让弹窗覆盖状态栏
        fitPopupWindowOverStatusBar(true);
        shareGridView.setOnItemClickListener(this);
    }

    /**
     * Sets PopupWindow's private mLayoutInScreen field by reflection so the popup is laid out over
     * the status bar. This is applied only on API 21 to 28. If the field is missing or
     * inaccessible, the stack trace is printed and the popup keeps its normal layout.
     */
    public void fitPopupWindowOverStatusBar(boolean needFullScreen) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            try {
                Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                mLayoutInScreen.setAccessible(true);
                mLayoutInScreen.set(this, needFullScreen);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    public SSUtil.ShareActionListener getShareActionListener() {
        return shareActionListener;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is an index into shareViewDataList, the list bound to the adapter in initView.
        shareTo(shareViewDataList.get(position).getSsType());
    }

    public void setShareActionListener(SSUtil.ShareActionListener shareActionListener) {
        this.shareActionListener = shareActionListener;
    }

    /**
     * Only changes the model used by later shares; the title and icon built from the model in
     * initView stay as they were.
     */
    public void setShareModel(ShareModel shareModel) {
        this.shareModel = shareModel;
    }


    /**
     * 显示在对应的view
     * <br/>view 不为空*/
    public void show(View view){
        // A null anchor leaves the popup hidden and the window undimmed.
        if(view==null){
            return;
        }
        // The popup is placed at the bottom of the anchor's window with no offset, and only then
        // is the activity window dimmed.
        this.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        backgroundAlpha(0.6f);
    }

    public SharePopupWindow(Activity activity, ShareModel shareModel, SSUtil.ShareActionListener listener) {
        // Uses the DEFAULT scene and no title, so the layout's own title text is kept.
        this(activity, null, ThirdShareHelper.DEFAULT, shareModel, listener);
    }

    public SharePopupWindow(Activity activity,String title, int shareScene, ShareModel shareModel) {
        this(activity,title,shareScene,shareModel,null);
    }




    /**
     * @param activity 启动popWindow的activity
     * @param title 标题
     * @param shareScene  分享的场景，默认场景0，分享红包的场景1
     * @param shareModel 分享模板
     * @param shareActionListener 分享回调 可以为null
     */
    public SharePopupWindow(Activity activity, String title, int shareScene, ShareModel shareModel,
                            SSUtil.ShareActionListener shareActionListener) {
        super();
        // A null or finishing activity leaves the popup with no content or targets, and initView
        // is never called.
        if(activity==null||activity.isFinishing()){
            return;
        }
        this.activity = activity;
        this.tittle=title;
        this.shareScene=shareScene;
        this.shareModel = shareModel;

        // shareScene must already be set at this point, because createShareViewDataList reads it.
        this.shareViewDataList=createShareViewDataList();
        this.shareActionListener = shareActionListener;
        // Red-packet example: scene 1 gives 4 columns and, when the title is null or empty, the
        // default red-packet title.
        if (shareScene == ThirdShareHelper.SHARE_RED_PACKET) {
            numberOfGridColumns = 4;
            if (TextUtils.isEmpty(tittle)) {
                tittle = "分享领红包";
            }
        }
        initView();
    }
}
