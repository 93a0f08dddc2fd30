package com.seldafen.haitao.util;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.StrikethroughSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The price text every goods card shows: VIP prefix, split price, and the old price only when higher;
 * and the amount division the group order's progress uses.
 */
@RunWith(RobolectricTestRunner.class)
public class PriceHelperTest {

    @Test
    public void oldPriceShowsStruckOnlyWhenHigher() {
        CharSequence text = PriceHelper.INSTANCE.setGoodPrice(true, "起", "199.90", "299");
        assertEquals("VIP专享价:¥199.90 起  ¥299", text.toString());
        Spanned spanned = (Spanned) text;
        StrikethroughSpan[] strikes = spanned.getSpans(0, text.length(), StrikethroughSpan.class);
        assertEquals(1, strikes.length);
        assertEquals(text.length() - "¥299".length(), spanned.getSpanStart(strikes[0]));

        assertEquals("¥12", PriceHelper.INSTANCE.setGoodPrice(false, null, "12", "12").toString());
        assertEquals("", PriceHelper.INSTANCE.setGoodPrice(false, null, null, "12").toString());
    }

    @Test
    public void amountDivisionGivesTheQuotientOrZero() {
        assertEquals("2.5", Utils.division("10", "4"));
        assertEquals("0.3333333333333333", Utils.division("1", "3"));
        assertEquals("0", Utils.division("10", "0"));
    }
}
