package com.seldafen.haitao.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import com.seldafen.haitao.customview.dialog.PublishDialog;
import com.seldafen.haitao.customview.dialog.ThreePointDialog;
import com.seldafen.haitao.qiyuservice.CSUtil;
import com.seldafen.haitao.qiyuservice.CSUtilFactory;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * What ActBase, FMBase and the presenter screens share: progress dialogs, the customer-service
 * button and building the presenter.
 */
public class BaseDelegate {

    public enum DialogType {
        EM_DIALOG_NORMAL, EM_DIALOG_PUBLISH, EM_DIALOG_THREE_POINT
    }

    /**
     * A progress dialog of the given type; it cannot be cancelled by a touch outside.
     */
    public static AlertDialog initAlertDialog(DialogType type, Context context, int themeResId) {
        AlertDialog dialog;
        if (type == DialogType.EM_DIALOG_PUBLISH) {
            dialog = new PublishDialog(context, themeResId);
        } else if (type == DialogType.EM_DIALOG_THREE_POINT) {
            dialog = new ThreePointDialog(context, themeResId);
        } else {
            dialog = new ProgressDialog(context, themeResId);
        }
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * The presenter class a screen names as the type argument of its generic base class.
     */
    public static Class<?> presenterClass(Class<?> screen) {
        for (Class<?> c = screen; c != null; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (arg instanceof Class) {
                    return (Class<?>) arg;
                }
            }
        }
        throw new IllegalStateException(screen.getName() + " names no presenter class");
    }

    /**
     * Creates the presenter with its public no-arg constructor and attaches the view.
     */
    @SuppressWarnings("unchecked")
    public static <P> P initPresenter(Class<P> presenterClass, BaseView view) {
        try {
            P presenter = presenterClass.newInstance();
            ((Presenter<BaseView>) presenter).attachView(view);
            return presenter;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("cannot create " + presenterClass.getName(), e);
        }
    }

    public static void CSSetPageParams(String uri, String title, CSUtil.CSPageParams pageParams) {
        CSUtilFactory.getUtil().setPageParams(uri, title, pageParams);
    }

    public static void CSStart(Context context) {
        CSUtilFactory.getUtil().start(context);
    }

    /**
     * Shows the button and lets it open the service chat. Screens without the button pass null.
     */
    public static void showCustomService(ImageButton button) {
        if (button == null) {
            return;
        }
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CSStart(v.getContext());
            }
        });
    }

    public static void hideCustomService(ImageButton button) {
        if (button != null) {
            button.setVisibility(View.GONE);
        }
    }
}
