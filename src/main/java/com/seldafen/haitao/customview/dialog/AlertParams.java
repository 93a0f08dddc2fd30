package com.seldafen.haitao.customview.dialog;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Holds what the app's alert dialogs show (CustomDialog, CustomBlueDialog, CustomBuyVipDialog):
 * the setters fill it, and the dialog builds its views from it when shown. A null text leaves its
 * part out.
 */
public class AlertParams {
    public final Context mContext;
    public CharSequence mTitle;
    public CharSequence mMessage;
    public CharSequence mPositiveButtonText;
    public DialogInterface.OnClickListener mPositiveButtonListener;
    public CharSequence mNegativeButtonText;
    public DialogInterface.OnClickListener mNegativeButtonListener;
    public CharSequence mCheckText;
    public boolean mCheckboxChecked;
    public DialogInterface.OnCancelListener mOnCancelListener;
    public DialogInterface.OnDismissListener mOnDismissListener;
    public DialogInterface.OnKeyListener mOnKeyListener;

    public AlertParams(Context context) {
        mContext = context;
    }
}
