/*
 * Builds a confirm dialog in the AlertDialog style. Setters write the title, message, button
 * texts, listeners and an optional checkbox row into an AlertParams object, and onStart applies it
 * to the views each time the dialog starts. Views are inflated and bound in the constructor, so
 * addView can insert custom content before the dialog is shown. A static field holds whichever
 * instance was last shown and is cleared on dismiss, which lets callers ask through hasDialog
 * whether one is up.
 */
package com.seldafen.haitao.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.seldafen.haitao.R;
import com.seldafen.haitao.customview.CustomButton;
import com.seldafen.haitao.customview.CustomTextView;

public class CustomBlueDialog extends Dialog {

    /**
     * Set in show and cleared in dismiss. It is shared by all instances, so dismissing any
     * instance clears it, even if another one was shown later.
     */
    private static CustomBlueDialog dialog;

    private CustomButton button1;
    private CustomButton button2;
    private CustomTextView message;
    private RelativeLayout contextLayout;
    private CheckBox checkbox;
    private CustomTextView title;
    private ImageView ivClose;
    private CustomTextView checkTextView;
    private LinearLayout buttonLayout;
    private LinearLayout checkboxLayout;

    /**
     * Key code that dispatchKeyEvent rewrites into a Back key.
     */
    private static final int KEYCODE_ESCAPE = 111;

    /**
     * Pending content and listeners: the setters change only this, and the views reflect it on the
     * next onStart.
     */
    private AlertParams P;

    public CustomBlueDialog(Context context) {
        this(context, R.style.CustomBlueDialog);
    }

    public CustomBlueDialog(Context context, int theme) {
        super(context, theme);
        P = new AlertParams(getContext());
        setContentView(R.layout.app_blue_dialog_view);
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
        findViews();
    }

    private void apply(final AlertParams params) {
        if (TextUtils.isEmpty(params.mTitle)) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
            title.setCustomText(params.mTitle);
        }
        if (TextUtils.isEmpty(params.mMessage)) {
            message.setVisibility(View.GONE);
        } else {
            message.setVisibility(View.VISIBLE);
            message.setCustomText(params.mMessage);
        }
        // The button row is hidden only when both texts are empty; otherwise each button shows or
        // hides according to its own text.
        if (TextUtils.isEmpty(params.mPositiveButtonText) && TextUtils.isEmpty(params.mNegativeButtonText)) {
            buttonLayout.setVisibility(View.GONE);
        } else {
            buttonLayout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(params.mPositiveButtonText)) {
                button2.setVisibility(View.GONE);
            } else {
                button2.setVisibility(View.VISIBLE);
                button2.setCustomText(params.mPositiveButtonText);
                button2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Both buttons dismiss before calling their listener, and they pass 0 as
                        // the which argument rather than a button constant.
                        dismiss();
                        if (params.mPositiveButtonListener != null) {
                            params.mPositiveButtonListener.onClick(CustomBlueDialog.this, 0);
                        }
                    }

                });
            }
            if (TextUtils.isEmpty(params.mNegativeButtonText)) {
                button1.setVisibility(View.GONE);
            } else {
                button1.setVisibility(View.VISIBLE);
                button1.setCustomText(params.mNegativeButtonText);
                button1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        dismiss();
                        if (params.mNegativeButtonListener != null) {
                            params.mNegativeButtonListener.onClick(CustomBlueDialog.this, 0);
                        }
                    }

                });
            }
        }
        // Only a null check text hides the row; an empty string still shows the checkbox.
        if (params.mCheckText == null) {
            checkboxLayout.setVisibility(View.GONE);
        } else {
            checkboxLayout.setVisibility(View.VISIBLE);
            checkTextView.setCustomText(params.mCheckText);
            checkbox.setChecked(params.mCheckboxChecked);
            checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Writing the state back lets isChecked report the user's choice even after
                    // the dialog has closed.
                    params.mCheckboxChecked = isChecked;
                }
            });
        }
    }

    private void findViews() {
        title = (CustomTextView) findViewById(R.id.title_view);
        contextLayout = (RelativeLayout) findViewById(R.id.content_layout);
        message = (CustomTextView) findViewById(R.id.message_view);
        buttonLayout = (LinearLayout) findViewById(R.id.button_layout);
        button1 = (CustomButton) findViewById(R.id.button1);
        button2 = (CustomButton) findViewById(R.id.button2);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        checkboxLayout = (LinearLayout) findViewById(R.id.checkboxLayout);
        checkTextView = (CustomTextView) findViewById(R.id.checkbox_textview);
        checkbox = (CheckBox) findViewById(R.id.checkbox_imageview);
    }

    public static CustomBlueDialog hasDialog() {
        return dialog;
    }

    public void addView(View view) {
        contextLayout.addView(view);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        this.dialog = null;
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        // Escape is rewritten as a Back event with the same times, action and repeat count, so it
        // takes the same path Back does.
        event = event.getKeyCode() == KEYCODE_ESCAPE ? new KeyEvent(event.getDownTime(), event.getEventTime(),
                event.getAction(), KeyEvent.KEYCODE_BACK, event.getRepeatCount()) : event;

        return super.dispatchKeyEvent(event);
    }

    public android.widget.ImageView getIvClose() {
        return ivClose;
    }

    public CharSequence getMessage() {
        return P.mMessage;
    }

    public CharSequence getTitle() {
        return P.mTitle;
    }

    public boolean isChecked() {
        return P.mCheckboxChecked;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Returning true consumes the search key, so it does nothing while this dialog is up.
     */
    @Override
    public boolean onSearchRequested() {
        return true;
    }

    /**
     * This runs on each start, so changes made after show appear the next time the dialog starts,
     * not right away.
     */
    @Override
    protected void onStart() {
        super.onStart();
        apply(this.P);
    }

    public void setCheckBox(int checkTextId, boolean isChecked) {
        P.mCheckText = P.mContext.getText(checkTextId);
        P.mCheckboxChecked = isChecked;
    }

    public void setCheckBox(CharSequence checkText, boolean isChecked) {
        P.mCheckText = checkText;
        P.mCheckboxChecked = isChecked;
    }

    /**
     * This only replaces the stored reference; the view in the layout stays as inflated, and no
     * click handling is attached to it here.
     */
    public void setIvClose(ImageView ivClose) {
        this.ivClose = ivClose;
    }

    public void setMessage(int messageId) {
        P.mMessage = P.mContext.getText(messageId);
    }

    public void setMessage(CharSequence message) {
        P.mMessage = message;
    }

    public void setMessage(String message) {
        P.mMessage = message;
    }

    public void setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        P.mNegativeButtonText = P.mContext.getText(textId);
        P.mNegativeButtonListener = listener;
    }

    public void setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        P.mNegativeButtonText = text;
        P.mNegativeButtonListener = listener;
    }

    /**
     * Listeners are recorded in P and also handed to Dialog, which is what invokes them.
     */
    @Override
    public void setOnCancelListener(OnCancelListener onCancelListener) {
        P.mOnCancelListener = onCancelListener;
        super.setOnCancelListener(onCancelListener);
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        P.mOnDismissListener = onDismissListener;
        super.setOnDismissListener(onDismissListener);
    }

    @Override
    public void setOnKeyListener(OnKeyListener onKeyListener) {
        P.mOnKeyListener = onKeyListener;
        super.setOnKeyListener(onKeyListener);
    }

    public void setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        P.mPositiveButtonText = P.mContext.getText(textId);
        P.mPositiveButtonListener = listener;
    }

    public void setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        P.mPositiveButtonText = text;
        P.mPositiveButtonListener = listener;
    }

    @Override
    public void setTitle(int titleId) {
        P.mTitle = P.mContext.getText(titleId);
    }

    public void setTitle(String title) {
        P.mTitle = title;
    }

    @Override
    public void show() {
        // The dialog is registered as current before showing, so hasDialog already returns it
        // during onStart.
        this.dialog = this;
        super.show();
    }
}
