/*
 * A full-screen popup listing the service guarantees, filled by EnsureListAdapter.setData() with
 * no arguments. Tapping the back icon, the cancel view or the parent layout dismisses it. On API
 * 21 to 28 a flag set by reflection lets the dimmed window also cover the status bar. show places
 * it at the bottom of the given view's window.
 */
package com.seldafen.haitao.act.product.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.product.adapter.EnsureListAdapter;
import com.seldafen.haitao.customview.recyclerview.CustomRecyclerView;

import java.lang.reflect.Field;

public class EnsurePopup extends PopupWindow{


    private View contentView;
    private LinearLayout layoutParent;

    private ImageView mIvBack;

    public EnsurePopup(Context context) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.product_ensure_pop, null);
        layoutParent = (LinearLayout) contentView.findViewById(R.id.layout_parent);

        mIvBack = (ImageView) contentView.findViewById(R.id.img_back);

        CustomRecyclerView recyclerView = (CustomRecyclerView)contentView.findViewById(R.id.rv_ensure);
        recyclerView.initLinearViews(LinearLayoutManager.VERTICAL);
        EnsureListAdapter adapter = new EnsureListAdapter();
        recyclerView.setAdapter(adapter);
        // The adapter fills itself, so nothing from the caller is passed in.
        adapter.setData();

        setOnClickListener();
        contentView.findViewById(R.id.view_cancel).setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

        this.setContentView(contentView);
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        // Being focusable, the popup takes key events such as back while it is shown.
        this.setFocusable(true);

        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);

        // Runs after the content, size and background are set, and asks for the window to be laid
        // out over the whole screen.
        fitPopupWindowOverStatusBar(true);
    }

    private void setOnClickListener() {

        mIvBack.setOnClickListener(onClickListener);

        layoutParent.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // 取消按钮
                case R.id.img_back:
                    dismiss();
                    break;
                // 销毁弹出框
                case R.id.layout_parent:
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 通过反射设置 mLayoutInScreen，让弹出框可以覆盖状态栏
     */
    public void fitPopupWindowOverStatusBar(boolean needFullScreen) {

        // Outside API 21 to 28 nothing is changed. Inside that range, a missing or inaccessible
        // private field is only logged, and the popup keeps its default layout.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT > Build.VERSION_CODES.P)
            return;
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

    public void show(View view) {
        // A null anchor shows nothing. Otherwise the popup sits at the bottom of the anchor's
        // window with no offset.
        if (view != null) {
            showAtLocation(view, Gravity.BOTTOM,0,0);
        }
    }
}
