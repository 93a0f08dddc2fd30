/*
 * Builds a general alert dialog with a title, message, up to two buttons and an optional checkbox
 * row. The setters only write into the AlertParams object held in P. The views are filled from it
 * in onStart through apply, so texts and listeners must be set before show to appear. A static
 * field holds the most recently shown instance until a dismiss clears it, and hasDialog returns
 * that field. The Escape key is turned into Back before normal key dispatch, so it cancels the
 * dialog like Back does.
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

/**
 * 自定义通用dialog
 */
public class CustomDialog extends Dialog {

    private AlertParams P;
    private static final int KEYCODE_ESCAPE = 0x6F; //KeyEvent.getKeyCode()

    private LinearLayout buttonLayout;
    private LinearLayout checkboxLayout;
    private CheckBox     checkbox;
    private CustomTextView  checkTextView;
    private CustomButton button1;
    private CustomButton button2;
    private View         lineDivider;
    private ImageView    ivClose;
    // 添加自定义客户对话框
    private RelativeLayout contextLayout;


    private CustomTextView message;
    private CustomTextView title;

    /**
     * Written in show and nulled in dismiss. Dismissing any instance clears it, even if another
     * instance was shown after that one.
     */
    private static CustomDialog dialog;

    /**
     * Uses the R.style.CustomDialog theme through the two-argument constructor, which does all the
     * setup.
     */
    public CustomDialog(Context context) {
        this(context, R.style.CustomDialog);
    }

    /**
     * Runs on every onStart. Null and "" count as empty for the title, message and button texts.
     * It only ever hides views and never sets them back to VISIBLE, so a view hidden on one start
     * stays hidden on later starts.
     */
    private void apply(AlertParams p) {
        if (TextUtils.isEmpty(p.mTitle)) {
            title.setVisibility(View.GONE);
        } else {
            title.setCustomText(p.mTitle);
        }

        // A missing message also hides the divider line, so no stray separator is left under the
        // title.
        if (TextUtils.isEmpty(p.mMessage)) {
            message.setVisibility(View.GONE);
            lineDivider.setVisibility(View.GONE);
        } else {
            message.setCustomText(p.mMessage);
        }

        // When both button texts are empty the whole button row is removed. When only one is set,
        // just the other button is hidden.
        if (TextUtils.isEmpty(p.mPositiveButtonText) && TextUtils.isEmpty(p.mNegativeButtonText)) {
            buttonLayout.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(p.mPositiveButtonText)) {
                button2.setVisibility(View.GONE);
            } else {
                button2.setText(p.mPositiveButtonText);
                // button2 is the positive button and button1 the negative one. Each click
                // dismisses first and then calls the listener with which = 0 for both buttons. The
                // listener is read from p when clicked, so a listener replaced after start is
                // still used.
                button2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        DialogInterface.OnClickListener listener = p.mPositiveButtonListener;
                        if (listener != null) {
                            listener.onClick(CustomDialog.this, 0);
                        }
                    }
                });
            }
            if (TextUtils.isEmpty(p.mNegativeButtonText)) {
                button1.setVisibility(View.GONE);
            } else {
                button1.setText(p.mNegativeButtonText);
                button1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        DialogInterface.OnClickListener listener = p.mNegativeButtonListener;
                        if (listener != null) {
                            listener.onClick(CustomDialog.this, 0);
                        }
                    }
                });
            }
        }
        
        // Unlike the other fields this checks only for null. An empty check text still shows the
        // checkbox row, with no label.
        if (p.mCheckText == null) {
        	checkboxLayout.setVisibility(View.GONE);
        } else {
            checkTextView.setCustomText(p.mCheckText);
        	checkbox.setChecked(p.mCheckboxChecked);
            checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Writes each toggle back into p, so isChecked reports the user's current
					// choice rather than the initial value.
					p.mCheckboxChecked = isChecked;
				}
			});
        }
    }

    /**
     * The resource text is resolved right away through the context, not at apply time.
     */
    void setNegativeButton(int text_id, DialogInterface.OnClickListener listener) {
        P.mNegativeButtonText = P.mContext.getText(text_id);
        P.mNegativeButtonListener = listener;
    }

    /**
     * Adds the view to the content layout at once. Unlike the setters, this does not wait for
     * onStart.
     */
    public void addView(View view) {
        contextLayout.addView(view);
    }


    void setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        P.mNegativeButtonText = text;
        P.mNegativeButtonListener = listener;
    }

    void setPositiveButton(int text_id, DialogInterface.OnClickListener listener) {
        P.mPositiveButtonText = P.mContext.getText(text_id);
        P.mPositiveButtonListener = listener;
    }

    void setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        P.mPositiveButtonText = text;
        P.mPositiveButtonListener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        dialog = null;
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        // Builds a copy with the same times, action and repeat count but the BACK key code. Escape
        // then reaches super's dispatch and any OnKeyListener exactly as a Back press would.
        KeyEvent esc = event.getKeyCode() == KEYCODE_ESCAPE ?
                new KeyEvent(event.getDownTime(), event.getEventTime(), event.getAction(), KeyEvent
                        .KEYCODE_BACK, event.getRepeatCount()) : event;

        return super.dispatchKeyEvent(esc);
    }

    @Override
    public void setOnCancelListener(OnCancelListener listener) {
        // The listener is also kept in P before being handed to Dialog. Dialog's own handling
        // still comes from the super call.
        P.mOnCancelListener = listener;
        super.setOnCancelListener(listener);
    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        P.mOnDismissListener = listener;
        super.setOnDismissListener(listener);
    }

    @Override
    public boolean onSearchRequested() {
        // Returns true without starting a search, so a search request is consumed while the dialog
        // is in front.
        return true;
    }

    @Override
    public void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        P.mOnKeyListener = onKeyListener;
        super.setOnKeyListener(onKeyListener);
    }

	public CharSequence getTitle() {
		return P.mTitle;
	}
    
    /**
     * This overloads setTitle instead of overriding Dialog.setTitle(CharSequence). It only stores
     * the text for apply and never sets the window title.
     */
    public void setTitle(String Title){
    	P.mTitle = Title;
    }
    
    @Override
    public void setTitle(int resId) {
        P.mTitle = P.mContext.getText(resId);
    }
    
	public void setMessage(String message){
    	P.mMessage = message;
    }
	
	public void setMessage(CharSequence message){
    	P.mMessage = message;
    }
	
	public void setMessage(int rId){
		P.mMessage= P.mContext.getText(rId);
	}
	
	public CharSequence getMessage(){
		return P.mMessage;
	}
	
	public boolean isChecked(){
		return P.mCheckboxChecked;
	}

	/**
	 * Returns the last instance passed through show, or null after any dismiss or before the first
	 * show.
	 */
	public static CustomDialog hasDialog() {
		return dialog;
	}
	
	public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
        // P is created before the layout is set. findViews must run after setContentView, because
        // findViewById needs the inflated content. Touch-outside cancel is off by default.
        this.P = new AlertParams(getContext());
        setContentView(R.layout.app_dialog_view);
        setCanceledOnTouchOutside(false);
        findViews();
    }

    /**
     * @param checkText 如果传入null，值为代表隐藏checkbox，传入空字符则显示
     */
    public void setCheckBox(CharSequence checkText,boolean checked){
        P.mCheckText = checkText;
        P.mCheckboxChecked = checked;
    }

    public void setCheckBox(int resId,boolean checked){
        P.mCheckText = P.mContext.getText(resId);;
        P.mCheckboxChecked = checked;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-applies P each time the dialog starts, so a dialog shown again picks up values set
        // since the last show.
        apply(P);
    }

    private void findViews() {
        title = (CustomTextView) findViewById(R.id.title_view);
        contextLayout = (RelativeLayout) findViewById(R.id.content_layout);
        message = (CustomTextView) findViewById(R.id.message_view);
        buttonLayout = (LinearLayout) findViewById(R.id.button_layout);
        button1 = (CustomButton) findViewById(R.id.button1);
        button2 = (CustomButton) findViewById(R.id.button2);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        lineDivider = findViewById(R.id.line_divider);
        checkboxLayout = (LinearLayout) findViewById(R.id.checkboxLayout);
        checkTextView = (CustomTextView) findViewById(R.id.checkbox_textview);
        checkbox = (CheckBox) findViewById(R.id.checkbox_imageview);
    }

    @Override
    public void show() {
        // Recorded before super.show, so hasDialog already returns this instance while showing is
        // in progress.
        dialog = this;
        super.show();
    }

    public ImageView getIvClose() {
        return ivClose;
    }

    public void setIvClose(ImageView ivClose) {
        // Only replaces the field. The close view inside the layout stays as it is.
        this.ivClose = ivClose;
    }
}
