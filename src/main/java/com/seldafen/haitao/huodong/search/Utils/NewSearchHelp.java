/*
 * Helpers for dismissing the keyboard when a touch lands outside an input field. isShouldHideInput
 * decides from a view and a touch event, and hideSoftInput hides the keyboard for a window token.
 */
package com.seldafen.haitao.huodong.search.Utils;

import android.content.Context;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class NewSearchHelp {


    //收起键盘
    public static void hideSoftInput(IBinder token, Context context) {
        // A null token or a missing input method service makes this call do nothing.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if(im!=null){
                im.hideSoftInputFromWindow(token,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }

        }
    }


    //判断是否需要收起键盘
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        // Returns true only for an EditText touched outside its rectangle, and false for any other
        // view, including null. The touch coordinates are compared with the view's location in its
        // window. The comparisons are strict, so a touch exactly on an edge counts as outside.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

}
