/*
 * Shows a focusable popup of four shortcut entries, each of which navigates through the ActManager
 * singleton. The constructor inflates and configures the popup once. show(View) places it just
 * below the target view, with its right edge 10 dp inside the target's right edge. The constructor
 * is package-private, so only code in this package can create it.
 */
package com.seldafen.haitao.customview.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.seldafen.haitao.R;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.customview.CustomTextView;

public class ShortCutPopup extends PopupWindow {
    /**
     * Used by backgroundAlpha, which casts it to Activity.
     */
    private Context context;

    ShortCutPopup(Context context) {
        super();
        this.context = context;
        initViews(context);
    }

    private void initViews(Context context) {
        // The view is inflated with a null root, so the size comes from the setWidth and setHeight
        // calls below.
        View view = LayoutInflater.from(context).inflate(R.layout.shortcut_popup, null);

        setContentView(view);
        setWidth(AppConfig.dp2px(140));
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // A non-null background, together with focusable and outside-touchable, lets taps outside
        // the popup or the Back key close it.
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        setFocusable(true);
        setOutsideTouchable(true);

        CustomTextView tvHome = view.findViewById(R.id.tv_home);
        CustomTextView tvFound = view.findViewById(R.id.tv_found);
        CustomTextView tvCart = view.findViewById(R.id.tv_cart);
        CustomTextView tvMy = view.findViewById(R.id.tv_my);

        // All four entries share one listener, which tells them apart by view id.
        tvHome.setOnClickListener(onClickListener);
        tvFound.setOnClickListener(onClickListener);
        tvCart.setOnClickListener(onClickListener);
        tvMy.setOnClickListener(onClickListener);
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor calls initViews.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ids that match none of the four entries do nothing.
            switch (v.getId()) {
                case R.id.tv_cart:
                    ActManager.instance().goShoppingCart();
                    break;
                case R.id.tv_found:
                    ActManager.instance().goCategory(0, "");
                    break;
                case R.id.tv_home:
                    ActManager.instance().goHome();
                    break;
                case R.id.tv_my:
                    ActManager.instance().goMe();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void show(View target) {

        // A null target, or a popup that is already showing, makes this call do nothing.
        if (target == null) {
            return;
        }

        if (isShowing()) {
            return;
        }

        // With the target at x=900 and 100 px wide, and a popup width of 140 dp = 420 px at
        // density 3, x = 900+100-420-30 = 550. y is the target's top plus its height, so the popup
        // sits directly below the target.
        int[] location = new int[2];
        target.getLocationOnScreen(location);

        showAtLocation(target, Gravity.NO_GRAVITY,
                location[0] + target.getWidth() - getWidth() - AppConfig.dp2px(10),
                location[1] + target.getHeight());
    }


    //设置窗体透明度
    private void backgroundAlpha(float bgAlpha) {
        //透明度数值，1为不透明，0为全透明
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        // This changes the alpha of the whole host window, where 1 is opaque and 0 is fully
        // transparent.
        lp.alpha = bgAlpha;
        ((Activity) context).getWindow().setAttributes(lp);
    }
}
