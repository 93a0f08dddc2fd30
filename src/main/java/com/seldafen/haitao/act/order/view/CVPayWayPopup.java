/*
 * Shows a full-screen, dimmed popup that lists payment options and passes the one the user
 * confirms to an ISelectPayWayListener. The constructor marks the saved pay type as checked in the
 * given list, and initViews builds the window around a PayWayAdapter fed from that same list. show
 * refreshes the rows and anchors the window at the bottom. The confirm button scans the list for
 * the first checked entry, reports it or shows a toast, and then dismisses. The cancel view
 * dismisses without reporting anything.
 */
package com.seldafen.haitao.act.order.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.order.adapter.PayWayAdapter;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.CustomButton;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.customview.RecyclerLayoutManager;
import com.seldafen.haitao.customview.recyclerview.DividerItemDecoration;
import com.seldafen.haitao.tab.golbalmarket.model.MPaymentData;
import com.seldafen.haitao.util.STEventIDs;
import com.seldafen.haitao.util.Utils;

import java.lang.reflect.Field;
import java.util.List;

/**
 * @desc: 支付方式选择
 */
public class CVPayWayPopup extends PopupWindow {

    /**
     * Read only when the confirm button is tapped; while it is null, confirm just dismisses
     * without reporting a choice.
     */
    private ISelectPayWayListener listener = null;
    /**
     * The caller's own list object is stored here, so the defaultChecked flags set in the
     * constructor change the caller's entries too.
     */
    private List<MPaymentData> paymentData;
    private PayWayAdapter payWayAdapter;

    public CVPayWayPopup(final Context context, List<MPaymentData> paymentData) {
        // When Utils.isNull rejects the list, construction stops here: no content view is set and
        // paymentData stays null.
        if (Utils.isNull(paymentData)) {
            return;
        }
        int payType = AppConfig.getPayType();
        // Preselects the saved pay type when it is a valid index. Example: payType 2 with three
        // entries unchecks entry 0 and checks entry 2, while payType -1 or 3 leaves the flags as
        // received. Only entry 0 is cleared, so any other entry already flagged stays checked.
        if (payType > -1 && paymentData.size() > payType) {
            paymentData.get(0).setDefaultChecked(false);
            paymentData.get(payType).setDefaultChecked(true);
        }
        this.paymentData = paymentData;
        initViews(context);
    }

    private void initViews(final Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) {
            return;
        }
        View contentView = inflater.inflate(R.layout.shoping_cart_order_pay_way_popup, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 0xb0000000 is black at alpha 0xb0, which dims the screen behind the options list.
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        fitPopupWindowOverStatusBar(true);
        // Because the popup is focusable and outside-touchable, a touch outside the content or the
        // back key closes it.
        setFocusable(true);
        setOutsideTouchable(true);
        RecyclerView rvList = contentView.findViewById(R.id.rv_way);
        View viewDismiss = contentView.findViewById(R.id.view_cancel);
        viewDismiss.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rvList.setLayoutManager(new RecyclerLayoutManager(context));
        payWayAdapter = new PayWayAdapter();
        payWayAdapter.setData(paymentData);
        rvList.addItemDecoration(new DividerItemDecoration(context, LinearLayout.VERTICAL));
        rvList.setAdapter(payWayAdapter);
        CustomButton btnPay = contentView.findViewById(R.id.btn_confirm);
        btnPay.setOnClickListener(onClickListener);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(context, 1f);
            }
        });
    }

    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_confirm:
                    confirm();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Every tap on confirm ends in dismiss. With a listener set, the first checked entry is
     * reported, or STR_COMMON_30 is toasted when no entry is checked.
     */
    private void confirm() {
        if (listener != null) {
            MPaymentData data = getChoosePayWay();
            if (data != null) {
                listener.onSelectPayWay(data);
            } else {
                CustomToast.toastLong(R.string.STR_COMMON_30);
            }
        }
        dismiss();
    }

    /**
     * A linear scan that returns the first entry whose defaultChecked flag is set, or null when
     * none is; the flags are read at tap time, not as they were at construction.
     */
    private MPaymentData getChoosePayWay() {
        for (MPaymentData bean : paymentData) {
            if (bean.getDefaultChecked()) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Rebinds the rows from the adapter's data; this is skipped when initViews never created the
     * adapter.
     */
    private void notifyAdapter() {
        if (payWayAdapter != null) {
            payWayAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * 在 API 21~28 上通过反射设置 mLayoutInScreen，使弹窗覆盖状态栏
     */
    public void fitPopupWindowOverStatusBar(boolean needFullScreen) {
        // Reflection failures are only printed, so the popup still shows, just without the flag
        // set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            try {
                Field field = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                field.setAccessible(true);
                field.set(this, needFullScreen);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    private void backgroundAlpha(Context context, float fl) {
    }

    public void setListener(ISelectPayWayListener listener) {
        this.listener = listener;
    }

    public interface ISelectPayWayListener {
        void onSelectPayWay(MPaymentData data);
    }

    public void show(View parent) {
        // A null anchor, or a second call while the popup is open, is ignored, so the event report
        // and the refresh happen once per opening.
        if (parent == null || isShowing()) {
            return;
        }
        AppGlobal.getInstance().mobOnEvent(STEventIDs.P012_15);
        notifyAdapter();
        // The window's width and height are MATCH_PARENT, so with Gravity.BOTTOM and zero offsets
        // it covers the anchor's window.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
}
