/*
 * Hosts a WebView99999 that loads a page built from the order's uuid. The web view is created and
 * set up once in initViews, loaded with the web cookies in setData, and released in onDestroy.
 * After onDestroy, setData must not be called because cvWeb is null.
 */
package com.seldafen.haitao.act.order.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.seldafen.haitao.act.order.model.OrderDetailEntity;
import com.seldafen.haitao.act.order.model.entity.MOrderEntity;
import com.seldafen.haitao.act.webview.x5.WebView99999;
import com.seldafen.haitao.act.webview.x5.WebViewHelper;
import com.seldafen.haitao.network.IDs;

public class CVOrderDetailVipView extends LinearLayout {

    private WebView99999 cvWeb;

    public CVOrderDetailVipView(Context context) {
        super(context);
        initViews();
    }

    public CVOrderDetailVipView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {

        setOrientation(LinearLayout.VERTICAL);
        cvWeb = new WebView99999(getContext());
        addView(cvWeb);
        WebViewHelper.initWebSettings(cvWeb);
    }

    /**
     * Detaches the web view from its parent before calling webDestroy. Setting the field to null
     * makes a second call do nothing.
     */
    public void onDestroy() {
        if (cvWeb != null) {
            final ViewParent parent = cvWeb.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(cvWeb);
            }
            cvWeb.webDestroy();
            cvWeb = null;
        }
    }

    @SuppressLint("StringFormatMatches")
    public void setData(OrderDetailEntity data) {
        MOrderEntity orderEntity = data.getOrder();
        if (orderEntity == null) {
            return;
        }
        // Cookies are synced before loadUrl so the request carries them. A missing order skips
        // both steps and leaves the current page.
        WebViewHelper.syncCookieToWebView(getContext(), cvWeb);
        // The URL is the M_VIP_INTRO prefix with the order uuid appended as is.
        cvWeb.loadUrl(IDs.M_VIP_INTRO + orderEntity.getOrderUuid());
    }
}
