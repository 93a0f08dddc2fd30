/*
 * Static helpers that hide or show the soft keyboard for a given EditText through the system input
 * method service.
 */
package com.seldafen.haitao.huodong.search.Utils;

import android.app.Activity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 键盘打开关闭
 */
public class KeyBoardUtils {

    // 关闭键盘事件
    public static void closeKeyboard(EditText mEditText) {
        // A null field is ignored. In both helpers, a missing input method service means nothing
        // happens.
        if(mEditText==null)return;
        InputMethodManager imm = (InputMethodManager) mEditText.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        if(imm != null) {
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }
    public static void openKeyboard(EditText editText){
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        if(imm != null){
            // Shows the keyboard for the field with SHOW_FORCED and then also toggles the soft
            // input with SHOW_FORCED.
            imm.showSoftInput(editText,InputMethodManager.SHOW_FORCED);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }

    }

}
