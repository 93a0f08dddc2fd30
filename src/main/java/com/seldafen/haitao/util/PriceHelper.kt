/*
 * Builds styled price labels for display as CharSequence, each method returning a
 * SpannableStringBuilder or an empty string when price is null. Every method follows the same
 * path: an optional prefix plus "¥" goes into a StringBuilder, that text seeds the spannable, and
 * the price is split at the first "." into an integer part and a decimal part. Each part is
 * appended and styled with sizes in dp, a red integer part and bold. Some methods then append a
 * struck-through grey original price, or a suffix or grey description. The methods differ mainly
 * in prefixes and font sizes, and they share no state.
 */
package com.seldafen.haitao.util

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan

/**
 * 价格帮助类
 */
object PriceHelper {


    /**
     * Returns "[VIP专享价:]¥<int><.dec>[ <suffix>]" at 19dp with a red integer part and all of that
     * text bold. A struck-through grey original price follows only when oldPrice parses to a
     * larger number than price.
     */
    fun setGoodPrice(isVip: Boolean, priceSuffix: String?, price: String?, oldPrice: String?): CharSequence {
        if (price != null) {
            var main = ""
            var dec = ""
            val sb = StringBuilder()

            // isVip only adds text; every piece of this text, prefix included, later gets the same
            // 19dp size and bold.
            if (isVip) {
                sb.append("VIP专享价:")
            }

            sb.append("¥")

            //前缀字号
            val mainSpannable = SpannableStringBuilder(sb).apply {
                // The span runs from 0 to the current length, so it covers the VIP prefix and "¥".
                // INCLUSIVE_EXCLUSIVE means text appended at its end is not absorbed, which is why
                // each later part sets its own size span.
                setSpan(AbsoluteSizeSpan(19, true), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }

            //记录整数位数字开始位置
            val start = sb.length


            //分割 整数和小数
            if (price.contains(".")) {
                // For "12.50", split gives ["12","50"], so main is "12" and dec is ".50". For
                // "12." dec becomes "." alone, and for "1.2.3" the part after the second dot is
                // dropped. A price with no dot skips this and leaves dec empty.
                val split = price.split(".")
                main = split[0]
                dec = ".${split[1]}"
            } else {
                main = price
            }


            //整数位变红
            mainSpannable.apply {
                /**
                 * 整数部分变红
                 */
                append(main)
                val mainEnd = length
                // start equals sb.length and also the spannable's length before the append,
                // because the spannable was seeded with sb's text. With the VIP prefix, "VIP专享价:¥"
                // is 8 chars, so "12" spans 8..10.
                setSpan(ForegroundColorSpan(Color.parseColor("#e91717")), start, mainEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                //变大
                setSpan(AbsoluteSizeSpan(19, true), start, mainEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                /**
                 * 小数部分
                 */
                val smallStart = length
                // When price has no dot, dec is empty, so smallStart equals smallEnd and the size
                // span below has zero length.
                append(dec)
                val smallEnd = length
                setSpan(AbsoluteSizeSpan(19, true), smallStart, smallEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)


                /**
                 * 后缀
                 */
                if (priceSuffix != null) {
                    val suffixStart = length
                    // Only null is checked, so an empty suffix still appends a single space. The
                    // leading space separates the suffix from the decimals.
                    append(" $priceSuffix")
                    val suffixEnd = length
                    // The bold span on the next statement starts at 0 and ends at the current
                    // length, so the suffix is included in it but anything appended later is not.
                    setSpan(AbsoluteSizeSpan(19, true), suffixStart, suffixEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }

                //统一加粗
                setSpan(StyleSpan(Typeface.BOLD), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            //原价
            if (!TextUtils.isEmpty(oldPrice) && !TextUtils.isEmpty(price)) {
                // A non-numeric price or oldPrice makes toFloat throw NumberFormatException. The
                // emptiness checks only prevent parsing "" or a null oldPrice.
                val nowPrice = price.toFloat()
                val oldFloatPrice = oldPrice?.toFloat()
                // The comparison is strict, so an equal or lower old price adds nothing. Example:
                // price "9.9", oldPrice "19.9" appends "  ¥19.9", while oldPrice "9.9" leaves the
                // text unchanged.
                if (oldFloatPrice != null && oldFloatPrice > nowPrice) {
                    mainSpannable.append("  ")
                    val start1 = mainSpannable.length
                    mainSpannable.append("¥").append(oldPrice)

                    // start1 is taken after the two spaces, so these three spans cover "¥" plus
                    // the old price only. The bold span was set earlier with EXCLUSIVE_EXCLUSIVE,
                    // so the old price is not bold.
                    mainSpannable.setSpan(StrikethroughSpan(), start1, mainSpannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    mainSpannable.setSpan(ForegroundColorSpan(Color.parseColor("#838383")), start1, mainSpannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    mainSpannable.setSpan(AbsoluteSizeSpan(13, true), start1, mainSpannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }



            return mainSpannable

        } else {
            // A null price yields an empty string with no spans, regardless of the other
            // arguments.
            return ""
        }
    }

    /**
     * Returns "[券后 ]¥<int><.dec>" with "¥" at 14dp and the integer part red at 13dp. The decimal
     * part has no size span, so it keeps the text size of whatever displays it.
     */
    fun setPrice(price: String?, coupon: String?): CharSequence {
        if (price != null) {
            var main = ""
            var dec = ""
            val sb = StringBuilder()
            // coupon's content is never used; only whether it is null decides the "券后 " prefix.
            if (coupon != null) {
                sb.append("券后 ")
            }

            //记录 ¥ 开始位置
            val symbolStart = sb.length
            sb.append("¥")

            val mainSpannable = SpannableStringBuilder(sb)
            // The span covers only "¥" (symbolStart to sb.length), so the "券后 " prefix gets
            // neither size nor colour.
            mainSpannable.setSpan(AbsoluteSizeSpan(14, true), symbolStart, sb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            //记录整数位数字开始位置
            val start = sb.length


            //分割 整数和小数
            if (price.contains(".")) {
                val split = price.split(".")
                main = split[0]
                dec = ".${split[1]}"
            } else {
                main = price
            }


            //整数位变红
            mainSpannable.apply {
                append(main)
                val end2 = length
                setSpan(ForegroundColorSpan(Color.parseColor("#e91717")), start, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                //变大
                setSpan(AbsoluteSizeSpan(13, true), start, end2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                append(dec)
                // Bold runs from start, the first integer digit, to the end, so the prefix and "¥"
                // are not bold.
                setSpan(StyleSpan(Typeface.BOLD), start, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            return mainSpannable

        } else {
            return ""
        }
    }


    /**
     * Same layout as the two-argument setPrice with a 10dp "¥", plus the conditional
     * struck-through original price at 12dp grey.
     */
    fun setPrice(price: String?, coupon: String?, oldPrice: String?): CharSequence {
        if (price != null) {
            var main = ""
            var dec = ""
            val sb = StringBuilder()
            if (coupon != null) {
                sb.append("券后 ")
            }

            //记录 ¥ 开始位置
            val symbolStart = sb.length
            sb.append("¥")

            val mainSpannable = SpannableStringBuilder(sb)
            // "¥" here is 10dp, smaller than the 13dp integer part.
            mainSpannable.setSpan(AbsoluteSizeSpan(10, true), symbolStart, sb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            //记录整数位数字开始位置
            val start = sb.length


            //分割 整数和小数
            if (price.contains(".")) {
                val split = price.split(".")
                main = split[0]
                dec = ".${split[1]}"
            } else {
                main = price
            }


            //整数位变红
            mainSpannable.apply {
                append(main)
                val end = length
                setSpan(ForegroundColorSpan(Color.parseColor("#e91717")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                //变大
                setSpan(AbsoluteSizeSpan(13, true), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                //变加粗

                append(dec)
                // Bold covers the integer and decimal parts only; the old price appended below
                // lies outside it.
                setSpan(StyleSpan(Typeface.BOLD), start, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }


            //原价
            if (!TextUtils.isEmpty(oldPrice) && !TextUtils.isEmpty(price)) {
                val nowPrice = price.toFloat()
                val oldFloatPrice = oldPrice?.toFloat()
                if (oldFloatPrice != null && oldFloatPrice > nowPrice) {
                    // Four spaces separate the current and original prices here, against two in
                    // setGoodPrice. start1 is read after them, so they carry no strike or colour.
                    mainSpannable.append("    ")
                    val start1 = mainSpannable.length
                    mainSpannable.append("¥").append(oldPrice)

                    mainSpannable.setSpan(StrikethroughSpan(), start1, mainSpannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    mainSpannable.setSpan(ForegroundColorSpan(Color.parseColor("#8f8f8f")), start1, mainSpannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    mainSpannable.setSpan(AbsoluteSizeSpan(12, true), start1, mainSpannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }

            return mainSpannable

        } else {
            return ""
        }
    }


    //券后
    fun setG103Price(price: String?, coupon: String?): CharSequence {
        // "[券后 ]¥" at 13dp, a red 18dp integer part and a 14dp decimal part, with bold from the
        // integer part to the end. Only coupon's nullness matters.
        if (price != null) {
            var main = ""
            var dec = ""
            val sb = StringBuilder()
            if (coupon != null) {
                sb.append("券后 ")
            }

            //记录 ¥ 开始位置
            val symbolStart = sb.length
            sb.append("¥")

            val mainSpannable = SpannableStringBuilder(sb)
            mainSpannable.setSpan(AbsoluteSizeSpan(13, true), symbolStart, sb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            //记录整数位数字开始位置
            val start = sb.length


            //分割 整数和小数
            if (price.contains(".")) {
                val split = price.split(".")
                main = split[0]
                dec = ".${split[1]}"
            } else {
                main = price
            }


            //整数位变红
            mainSpannable.apply {
                append(main)
                val end = length
                setSpan(ForegroundColorSpan(Color.parseColor("#e91717")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                //变大
                setSpan(AbsoluteSizeSpan(18, true), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                //变加粗

                val start2 = length
                append(dec)
                // start2 is the length before dec was appended, so this 14dp span covers exactly
                // the decimal part. It has zero length when price has no dot.
                setSpan(AbsoluteSizeSpan(14, true), start2, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                setSpan(StyleSpan(Typeface.BOLD), start, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }


            return mainSpannable

        } else {
            return ""
        }
    }

    /**
     * Same structure as setG103Price with smaller sizes: "¥" 10dp, integer 13dp, decimals 11dp.
     */
    fun setG301Price(price: String?, coupon: String?): CharSequence {
        if (price != null) {
            var main = ""
            var dec = ""
            val sb = StringBuilder()
            if (coupon != null) {
                sb.append("券后 ")
            }

            //记录 ¥ 开始位置
            val symbolStart = sb.length
            sb.append("¥")

            val mainSpannable = SpannableStringBuilder(sb)
            mainSpannable.setSpan(AbsoluteSizeSpan(10, true), symbolStart, sb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            //记录整数位数字开始位置
            val start = sb.length


            //分割 整数和小数
            if (price.contains(".")) {
                val split = price.split(".")
                main = split[0]
                dec = ".${split[1]}"
            } else {
                main = price
            }


            //整数位变红
            mainSpannable.apply {
                append(main)
                val end = length
                setSpan(ForegroundColorSpan(Color.parseColor("#e91717")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                //变大
                setSpan(AbsoluteSizeSpan(13, true), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                //变加粗

                val start2 = length
                append(dec)
                // Decimals at 11dp sit just below the 13dp integer part.
                setSpan(AbsoluteSizeSpan(11, true), start2, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                setSpan(StyleSpan(Typeface.BOLD), start, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }


            return mainSpannable

        } else {
            return ""
        }
    }


    /**
     * No prefix parameter: "¥" at 13dp, red integer 18dp, decimals 14dp, then the conditional 12dp
     * grey struck-through original price.
     */
    fun setG101Price(price: String?, oldPrice: String?): CharSequence {
        if (price != null) {
            var main = ""
            var dec = ""
            val sb = StringBuilder()

            //记录 ¥ 开始位置
            val symbolStart = sb.length
            // With no prefix sb is empty, so symbolStart is 0 and start becomes 1.
            sb.append("¥")

            val mainSpannable = SpannableStringBuilder(sb)
            // mainSpannable.length equals sb.length at this point, since the spannable holds
            // exactly sb's text.
            mainSpannable.setSpan(AbsoluteSizeSpan(13, true), symbolStart, mainSpannable.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            //记录整数位数字开始位置
            val start = sb.length


            //分割 整数和小数
            if (price.contains(".")) {
                val split = price.split(".")
                main = split[0]
                dec = ".${split[1]}"
            } else {
                main = price
            }


            //整数位变红
            mainSpannable.apply {
                append(main)
                val end = length
                setSpan(ForegroundColorSpan(Color.parseColor("#e91717")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                //变大
                setSpan(AbsoluteSizeSpan(18, true), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                //变加粗

                val start2 = length
                append(dec)
                setSpan(AbsoluteSizeSpan(14, true), start2, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                setSpan(StyleSpan(Typeface.BOLD), start, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }


            //原价
            if (!TextUtils.isEmpty(oldPrice) && !TextUtils.isEmpty(price)) {
                val nowPrice = price.toFloat()
                val oldFloatPrice = oldPrice?.toFloat()
                // Example: price "99", oldPrice "129" gives "¥99    ¥129" with "¥129" struck
                // through; oldPrice "99" adds nothing.
                if (oldFloatPrice != null && oldFloatPrice > nowPrice) {
                    mainSpannable.append("    ")
                    val start1 = mainSpannable.length
                    mainSpannable.append("¥").append(oldPrice)

                    mainSpannable.setSpan(StrikethroughSpan(), start1, mainSpannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    mainSpannable.setSpan(ForegroundColorSpan(Color.parseColor("#8f8f8f")), start1, mainSpannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    mainSpannable.setSpan(AbsoluteSizeSpan(12, true), start1, mainSpannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }



            return mainSpannable

        } else {
            return ""
        }
    }

    /**
     * Identical to setG101Price except the integer part is 16dp and the decimals 13dp.
     */
    fun setG201Price(price: String?, oldPrice: String?): CharSequence {
        if (price != null) {
            var main = ""
            var dec = ""
            val sb = StringBuilder()

            //记录 ¥ 开始位置
            val symbolStart = sb.length
            sb.append("¥")

            val mainSpannable = SpannableStringBuilder(sb)
            mainSpannable.setSpan(AbsoluteSizeSpan(13, true), symbolStart, mainSpannable.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            //记录整数位数字开始位置
            val start = sb.length


            //分割 整数和小数
            if (price.contains(".")) {
                val split = price.split(".")
                main = split[0]
                dec = ".${split[1]}"
            } else {
                main = price
            }


            //整数位变红
            mainSpannable.apply {
                append(main)
                val end = length
                setSpan(ForegroundColorSpan(Color.parseColor("#e91717")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                //变大
                setSpan(AbsoluteSizeSpan(16, true), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                //变加粗

                val start2 = length
                append(dec)
                // Decimals at 13dp match the "¥" size set above.
                setSpan(AbsoluteSizeSpan(13, true), start2, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                setSpan(StyleSpan(Typeface.BOLD), start, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }


            //原价
            if (!TextUtils.isEmpty(oldPrice) && !TextUtils.isEmpty(price)) {
                val nowPrice = price.toFloat()
                val oldFloatPrice = oldPrice?.toFloat()
                // A non-numeric oldPrice throws in toFloat above before this comparison is
                // reached.
                if (oldFloatPrice != null && oldFloatPrice > nowPrice) {
                    mainSpannable.append("    ")
                    val start1 = mainSpannable.length
                    mainSpannable.append("¥").append(oldPrice)

                    mainSpannable.setSpan(StrikethroughSpan(), start1, mainSpannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    mainSpannable.setSpan(ForegroundColorSpan(Color.parseColor("#8f8f8f")), start1, mainSpannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    mainSpannable.setSpan(AbsoluteSizeSpan(12, true), start1, mainSpannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }



            return mainSpannable

        } else {
            return ""
        }
    }


    /**
     * Identical to setG103Price except the integer part is 16dp and the decimals 13dp; coupon is
     * only checked for null.
     */
    fun setG203Price(price: String?, coupon: String?): CharSequence {
        if (price != null) {
            var main = ""
            var dec = ""
            val sb = StringBuilder()
            if (coupon != null) {
                sb.append("券后 ")
            }

            //记录 ¥ 开始位置
            val symbolStart = sb.length
            sb.append("¥")

            val mainSpannable = SpannableStringBuilder(sb)
            // Only "¥" gets this 13dp span; a "券后 " prefix stays at the default size.
            mainSpannable.setSpan(AbsoluteSizeSpan(13, true), symbolStart, sb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)


            //记录整数位数字开始位置
            val start = sb.length


            //分割 整数和小数
            if (price.contains(".")) {
                val split = price.split(".")
                main = split[0]
                dec = ".${split[1]}"
            } else {
                main = price
            }


            //整数位变红
            mainSpannable.apply {
                append(main)
                val end = length
                setSpan(ForegroundColorSpan(Color.parseColor("#e91717")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                //变大
                setSpan(AbsoluteSizeSpan(16, true), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                //变加粗

                val start2 = length
                append(dec)
                // start2 marks where dec begins, so only the decimal part is resized.
                setSpan(AbsoluteSizeSpan(13, true), start2, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                setSpan(StyleSpan(Typeface.BOLD), start, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }


            return mainSpannable

        } else {
            return ""
        }
    }


    /**
     * Builds "拼单到手价:  ¥<int><.dec>" at 19dp and bold, with a red integer part. When lineDesc is
     * not null, it appends that description in grey at 13dp, outside the bold range.
     */
    fun setBillGoodPrice(price: String?, lineDesc: String?): CharSequence {
        if (price != null) {
            var main = ""
            var dec = ""
            // The prefix is fixed, so start is always the prefix length plus one for "¥".
            val sb = StringBuilder("拼单到手价:  ")

            sb.append("¥")

            //前缀字号
            val mainSpannable = SpannableStringBuilder(sb).apply {
                // Like setGoodPrice, this 19dp span starts at 0, so the fixed prefix and "¥" share
                // the price's size.
                setSpan(AbsoluteSizeSpan(19, true), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }

            //记录整数位数字开始位置
            val start = sb.length


            //分割 整数和小数
            if (price.contains(".")) {
                val split = price.split(".")
                main = split[0]
                dec = ".${split[1]}"
            } else {
                main = price
            }


            //整数位变红
            mainSpannable.apply {
                /**
                 * 整数部分变红
                 */
                append(main)
                val mainEnd = length
                setSpan(ForegroundColorSpan(Color.parseColor("#e91717")), start, mainEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                //变大
                setSpan(AbsoluteSizeSpan(19, true), start, mainEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                /**
                 * 小数部分
                 */
                val smallStart = length
                append(dec)
                val smallEnd = length
                // Every part of this text gets its own 19dp span because INCLUSIVE_EXCLUSIVE spans
                // do not grow over appended text.
                setSpan(AbsoluteSizeSpan(19, true), smallStart, smallEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                //统一加粗
                setSpan(StyleSpan(Typeface.BOLD), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                // Only null is checked; an empty lineDesc still appends three spaces, which then
                // receive the grey and 13dp spans.
                if (lineDesc != null) {
                    val firstStep = length
                    append("   $lineDesc")
                    setSpan(ForegroundColorSpan(Color.parseColor("#838383")), firstStep, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    // firstStep is the length before the three spaces, so the spaces share the
                    // description's grey colour and 13dp size.
                    setSpan(AbsoluteSizeSpan(13, true), firstStep, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }

            return mainSpannable

        } else {
            return ""
        }
    }
}
