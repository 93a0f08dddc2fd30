/*
 * Drives the paging screen through Robolectric: it checks the two input-error toasts, then builds
 * five items and taps next three times. It then compares the whole log, where each tap appends a
 * rule line and the items read from an offset that grows by three, wrapping past the end.
 */
package com.seldafen.haitao.tab.mine;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.seldafen.haitao.AppTestRunner;
import com.seldafen.haitao.AppTestSupport;
import com.seldafen.haitao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The paging-offset test screen: makes N items and prints them from an offset that moves on by
 * three at each "next".
 */
@RunWith(AppTestRunner.class)
public class Main3Test {

    @Test
    public void itemsPrintFromAMovingOffset() {
        AppTestSupport.start();
        Main3Activity screen = Robolectric.buildActivity(Main3Activity.class).setup().get();
        EditText count = screen.findViewById(R.id.et);
        TextView log = screen.findViewById(R.id.tv);

        screen.findViewById(R.id.btnCreateData).performClick();
        assertEquals("请输入数据数量", ShadowToast.getTextOfLatestToast());
        // "5a" fills the field but is not a whole number, so it gets the second error toast rather
        // than the empty-field one.
        count.setText("5a");
        screen.findViewById(R.id.btnCreateData).performClick();
        assertEquals("请输入正确的数字", ShadowToast.getTextOfLatestToast());

        count.setText("5");
        screen.findViewById(R.id.btnCreateData).performClick();
        assertEquals("生成5个数据", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.btnNext).performClick();
        screen.findViewById(R.id.btnNext).performClick();
        screen.findViewById(R.id.btnNext).performClick();
        String rule = "----------------\n";
        // Offsets traced for five items: 0 gives 1 to 5, 3 gives 4, 5, 1, 2, 3, and 6 wraps to 1,
        // which gives 2, 3, 4, 5, 1.
        assertEquals(rule + "数据1\n数据2\n数据3\n数据4\n数据5\n"
                + rule + "数据4\n数据5\n数据1\n数据2\n数据3\n"
                + rule + "数据2\n数据3\n数据4\n数据5\n数据1\n", log.getText().toString());
    }
}
