/*
 * Static factories build ready-configured CustomDialog and CustomBlueDialog instances. They do not
 * show them, so callers must call show. A null text or a 0/-1 resource id falls back to the shared
 * STR_COMMON_* strings, and in every factory Back cancels the dialog. A lazily created singleton
 * owns one ThreePointDialog progress dialog tied to ActManager's current activity. It also builds,
 * fills and shows the order-address dialog.
 */
package com.seldafen.haitao.customview.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.order.model.entity.VerifyAddressEntity;
import com.seldafen.haitao.base.ActManager;

public class DialogTools {

    private ThreePointDialog progressDialog;
    /**
     * volatile makes the double-checked locking in instance() publish a fully built object to
     * other threads.
     */
    private volatile static DialogTools instance;

    private DialogTools() {
    }

    public static CustomBlueDialog getBlueDialogForSingleButton(final Context context, String title,
			String message, String buttonToCancel, DialogInterface.OnClickListener listener) {
        // Defaults: a null title becomes STR_COMMON_01 and a null button text becomes
        // STR_COMMON_03.
        CustomBlueDialog dialog = new CustomBlueDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        if (title != null) {
            dialog.setTitle(title);
        } else {
            dialog.setTitle(R.string.STR_COMMON_01);
        }
        dialog.setMessage(message);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back cancels the dialog and is consumed. Escape reaches this too, because
                // CustomBlueDialog rewrites it as BACK.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.cancel();
                    return true;
                }
                return false;
            }
        });

        // A null listener is replaced by a do-nothing one, so the button always gets a non-null
        // listener.
        if (listener == null) {
            listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            };
        }

        if (buttonToCancel == null) {
            dialog.setNegativeButton(R.string.STR_COMMON_03, listener);
        } else {
            dialog.setNegativeButton(buttonToCancel, listener);
        }

        return dialog;
    }

	/**
	 * @param context
	 * @param title   传值为null则显示默认提示
	 * @param message
	 * @param buttonToCancel 传值为null则显示默认提示
	 * @param listener
	 * @return
	 */
	public static CustomDialog getDialogForSingleButton(Activity context, String title,
			String message, String buttonToCancel, DialogInterface.OnClickListener listener) {

		// Returns null for a missing or finishing activity, so callers must check before calling
		// show.
		if (context == null || context.isFinishing()) {
			return null;
		}

		CustomDialog dialog = new CustomDialog(context);
		dialog.setCanceledOnTouchOutside(false);
		if (title != null) {
			dialog.setTitle(title);
		} else {
			dialog.setTitle(R.string.STR_COMMON_01);
		}
		dialog.setMessage(message);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Back cancels and is consumed. With CustomDialog, Escape arrives here as BACK
				// too, because its dispatchKeyEvent rewrites it.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.cancel();
					return true;
				}
				return false;
			}
		});
		
		if (listener == null) {
			listener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			};
		}
		
		if (buttonToCancel == null) {
			dialog.setNegativeButton(R.string.STR_COMMON_03, listener);
		} else {
			dialog.setNegativeButton(buttonToCancel, listener);
		}
		
		return dialog;
	}

    /**
     * 多个按钮提示框
     * @param context
     * @param title
     * @param message
     * @param buttonToCancel
     * @param listener
     * @param buttonToCancel2
     * @param listener2
     * @return
     */
    public static CustomDialog getDialogForTwoButtons(Context context, String title,
			String message, String buttonToCancel, DialogInterface.OnClickListener listener,
			String buttonToCancel2, DialogInterface.OnClickListener listener2) {
        // The first text and listener go to the negative button, default STR_COMMON_04. The second
        // go to the positive button, default STR_COMMON_03. Null listeners are allowed, since
        // CustomDialog's click handlers check for null.
        CustomDialog dialog = new CustomDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        if (title != null) {
            dialog.setTitle(title);
        } else {
            dialog.setTitle(R.string.STR_COMMON_01);
        }
        dialog.setMessage(message);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.cancel();
                    return true;
                }
                return false;
            }
        });

        if (buttonToCancel == null) {
            dialog.setNegativeButton(R.string.STR_COMMON_04, listener);
        } else {
            dialog.setNegativeButton(buttonToCancel, listener);
        }

        if (buttonToCancel2 == null) {
            dialog.setPositiveButton(R.string.STR_COMMON_03, listener2);
        } else {
            dialog.setPositiveButton(buttonToCancel2, listener2);
        }

        return dialog;
    }

	public static CustomDialog getDialogForTwoButtons(Context context, int titleId, int messageId,
			int buttonToCancelId, DialogInterface.OnClickListener listener, int buttonToCancel2Id,
			DialogInterface.OnClickListener listener2) {
        // Same as the text version but with resource ids, where 0 or -1 picks the default.
        // messageId has no default and is resolved directly, so it must be a real string resource.
        CustomDialog dialog = new CustomDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        if (titleId == -1 || titleId == 0) {
            dialog.setTitle(R.string.STR_COMMON_01);
        } else {
            dialog.setTitle(titleId);
        }

        dialog.setMessage(messageId);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.cancel();
                    return true;
                }
                return false;
            }
        });

        if (buttonToCancelId == -1 || buttonToCancelId == 0) {
            dialog.setNegativeButton(R.string.STR_COMMON_04, listener);
        } else {
            dialog.setNegativeButton(buttonToCancelId, listener);
        }

        if (buttonToCancel2Id == -1 || buttonToCancel2Id == 0) {
            dialog.setPositiveButton(R.string.STR_COMMON_03, listener2);
        } else {
            dialog.setPositiveButton(buttonToCancel2Id, listener2);
        }

        return dialog;
    }

    public static ShortCutPopup getShortCutPopup(Activity context) {
        return new ShortCutPopup(context);
    }

    public static DialogTools instance() {
        // Double-checked locking: the lock is taken only while the instance is still null, and
        // null is checked again inside it so only one instance is made.
        if (instance == null) {
            synchronized (DialogTools.class) {
                if (instance == null) {
                    instance = new DialogTools();
                }
            }
        }
        return instance;
    }

	public void hideProgressDialog() {

		Activity act = ActManager.instance().currentActivity();

		// When there is no live activity, the reference is dropped without calling dismiss.
		if (act == null || act.isFinishing()) {
			progressDialog = null;
			return;
		}

		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public CustomOrderAddressDialog showAddressOrderDialog(Context mContext,VerifyAddressEntity verifyAddressEntity, View.OnClickListener onClickListener) {
		// A new dialog is built on every call. Unlike CustomDialog, touching outside cancels it.
		CustomOrderAddressDialog dialog = new CustomOrderAddressDialog(mContext);

		if (dialog.isShowing()) {
			return dialog;
		}

		dialog.setCanceledOnTouchOutside(true);
		dialog.setData(verifyAddressEntity);
		dialog.setChangeAddressListener(onClickListener);
		dialog.show();

		return dialog;
	}

	public void showProgressDialog() {

		Activity act = ActManager.instance().currentActivity();

		if (act == null || act.isFinishing()) {
			return;
		}

        // The existing progress dialog is reused only when its owner is the current activity.
        // Otherwise the old one is dismissed if it is showing and its owner is not destroyed. A
        // new one is then created and owned by the current activity.
        if (progressDialog == null || progressDialog.getOwnerActivity() != act) {
            if (progressDialog != null && progressDialog.isShowing() && !progressDialog.getOwnerActivity().isDestroyed()) {
                progressDialog.dismiss();
            }
            progressDialog = new ThreePointDialog(act);
            progressDialog.setOwnerActivity(act);
        }
		// Showing an already visible progress dialog again is skipped, so repeated calls do not
		// stack.
		if (progressDialog.isShowing()) {
			return;
		}

		progressDialog.setCanceledOnTouchOutside(false);

		progressDialog.show();
	}
}
