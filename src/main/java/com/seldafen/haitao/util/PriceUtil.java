/*
 * Builds styled CharSequence text for product display. getPrice renders red discount text
 * followed, when the list price is higher, by that list price struck through in grey, and getTitle
 * prefixes a title with a label drawn as an inline bitmap badge. getTypeView produces that badge
 * by styling a CustomTextView and turning it into a bitmap.
 */
package com.seldafen.haitao.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;

import androidx.core.content.ContextCompat;

import com.seldafen.haitao.R;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.customview.CenteredImageSpan;
import com.seldafen.haitao.customview.CustomTextView;

public class PriceUtil {

    /**
     * When both strings are non-empty they must parse as floats, else Float.parseFloat throws
     * NumberFormatException. Example: discount 89 and price 129 give the STR_PRODUCT_01_01 text
     * formatted with 89 plus two spaces in red at 15sp, then ¥129 struck through in grey at 13sp.
     * With an empty discount the list price is never appended.
     */
    public static CharSequence getPrice(Context context, String discount, String price) {

        StringBuilder b = new StringBuilder();
        if (!TextUtils.isEmpty(discount)) {

            b.append(context.getResources().getString(R.string.STR_PRODUCT_01_01, discount));
            b.append("  ");
        }

        final SpannableStringBuilder spannableString = new SpannableStringBuilder(b);
        int len = b.length();
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.red)), 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(15, true), 0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // start marks where the list price begins, so its three spans cover only the appended ¥
        // and price.
        int start = spannableString.length();
        if (!TextUtils.isEmpty(price) && !TextUtils.isEmpty(discount)) {

            float p1 = Float.parseFloat(discount.trim());
            Float p2 = Float.parseFloat(price.trim());

            // Only a strictly greater list price is appended; with price 89 or 50 against discount
            // 89 the result holds just the discount text.
            if (p2 > p1) {

                spannableString.append("¥").append(price);
                spannableString.setSpan(new StrikethroughSpan(), start, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.grey_999)), start, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(13, true), start, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return spannableString;
    }

    public static CharSequence getTitle(Context context, String title, String label) {


        SpannableStringBuilder b = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(label)) {
            b.append(label);
            Bitmap badge = getTypeView(context, label);
            // The image span covers exactly the label characters, so they are drawn as the badge
            // bitmap instead of as letters; the two spaces after it stay plain text between badge
            // and title.
            b.setSpan(new CenteredImageSpan(context, badge), 0, label.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            b.append("  ");
        }

        b.append(title);

        return b;
    }

    private static Bitmap getTypeView(Context context, String label) {

        CustomTextView view = new CustomTextView(context);

        view.setTextSize(11);
        view.setCustomText(label);
        view.setPadding(AppConfig.dp2px(2f), AppConfig.dp2px(1f), AppConfig.dp2px(2f), AppConfig.dp2px(1f));
        view.setGravity(Gravity.CENTER);
        view.setTextSize(11);
        view.setTextColor(ContextCompat.getColor(context, R.color.red_41));
        view.setBackgroundResource(R.drawable.shape_text_border_red);

        // The badge keeps 11sp red text with 2dp horizontal and 1dp vertical padding on the red
        // border background, all set before the view is turned into a bitmap.
        return view.formatBitmap();
    }
}
