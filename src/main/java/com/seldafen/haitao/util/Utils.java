/*
 * Static helpers used across the app: emptiness checks, fastjson conversion, exact decimal
 * arithmetic on numeric strings, version and price formatting, styled text for TextViews, keyboard
 * and clipboard access, APK install intents and small stored flags. Most methods keep no state
 * between calls. The exceptions are lastClickTime, which isFastDoubleClick reads and writes, and
 * the "ad" preferences file, which setAdHide writes and isAdHide reads. compare uses getValue to
 * read one dotted segment at a time. matcherSearchTitle uses escapeExprSpecialWord so that a
 * keyword matches as literal text. Many methods catch parse or IO failures, print them and return
 * a fallback instead of throwing.
 */
package com.seldafen.haitao.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDiskIOException;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.util.LongSparseArray;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.collection.SimpleArrayMap;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.search.model.SearchHistory;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.model.MPromotionEntity;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.math.MathContext;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class Utils {
    public static final String MD5_KEY = "YOUR_MD5_KEY";
    public static final String CITYS_LOCAL_FILE_NAME = "citys.json";
    public static final String STATUS_FILE_NAME = "status.json";
    public static final String WEB_CONDITION_FILE_NAME = "webcondition.js";
    /**
     * 上次点击的时间
     */
    public static long lastClickTime;

    /**
     * Logs each entry at error level under one tag. A null or empty map logs nothing, and a null
     * value prints as "null" through string concatenation.
     */
    public static void LogMap(Map<String, Object> map) {
        if (null == map || map.size() == 0) {
            return;
        }
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();

            Log.e("!!!!!!!!!!参数", "key: " + key + "============>>value:" + value);
        }
    }

    /**
     * Turns null, "" and the text "null" in any letter case into "". Anything else comes back
     * unchanged, so "NULL" gives "" but " null" with a leading space is kept.
     */
    public static String getString(String str) {
        return (str == null || "".equals(str) || "null".equalsIgnoreCase(str)) ? ""
                : str;
    }


    /**
     * A null object gives null rather than the JSON text null. Any other object is serialized by
     * fastjson.
     */
    public static <T> String json2String(T obj) {
        if (obj == null)
            return null;
        return JSON.toJSONString(obj);
    }


    /**
     * Gives null for null input, for malformed JSON (after a short toast) and when parsing runs
     * out of memory, which shows no toast. Callers must check the result for null.
     */
    @Nullable
    public static <T> T parseJson(String json, Class<T> clasz) {
        try {
            if (json == null)
                return null;
            return JSON.parseObject(json, clasz);
        } catch (JSONException jex) {
            CustomToast.toastShort("数据解析失败");
            jex.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike parseJson, empty or null input, a parse error or running out of memory all give an
     * empty list, and no toast is shown.
     */
    public static <T> List<T> parseJsonArray(String json, Class<T> clasz) {
        List<T> list = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            list.addAll(JSON.parseArray(json, clasz));
        } catch (JSONException jex) {
            jex.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Closes quietly: null is ignored, and an IOException from close is only printed.
     */
    public static void closeStream(Closeable stream) {
        if (null == stream) {
            return;
        }
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否为空
     *
     * @param str
     * @return
     */
    public static boolean isNull(String str) {
        // Uses the same rule as getString: null, "" and any letter case of "null" count as empty.
        // Text made only of whitespace does not.
        return (str == null || "".equals(str) || "null".equalsIgnoreCase(str)) ? true : false;
    }

    /**
     * 判断多个字符串是否为空
     *
     * @param arrs
     * @return
     */
    public static boolean isNull(String... arrs) {
        // Returns true at the first argument that is empty by the isNull(String) rule; no
        // arguments gives false. A call with exactly one String binds to the single-argument
        // overload instead.
        boolean anyNull = false;
        for (int i = 0; i < arrs.length; i++) {
            if (arrs[i] == null || "".equals(arrs[i]) || "null".equalsIgnoreCase(arrs[i])) {
                anyNull = true;
                break;
            }
        }

        return anyNull;
    }

    /**
     * Unlike the String overloads, the text "null" is not empty here. Only null, zero-length text
     * or arrays, and empty collections, maps, SimpleArrayMaps or Android sparse arrays count. A
     * value whose static type is String binds to isNull(String), so this overload sees only
     * strings typed as Object or CharSequence.
     */
    public static boolean isNull(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence && obj.toString().length() == 0) {
            return true;
        }
        // Array.getLength also works for primitive arrays, which an instanceof Object[] test would
        // miss.
        if (obj.getClass().isArray() && Array.getLength(obj) == 0) {
            return true;
        }
        if (obj instanceof Collection && ((Collection) obj).isEmpty()) {
            return true;
        }
        if (obj instanceof Map && ((Map) obj).isEmpty()) {
            return true;
        }
        if (obj instanceof SimpleArrayMap && ((SimpleArrayMap) obj).isEmpty()) {
            return true;
        }
        if (obj instanceof SparseArray && ((SparseArray) obj).size() == 0) {
            return true;
        }
        if (obj instanceof SparseBooleanArray && ((SparseBooleanArray) obj).size() == 0) {
            return true;
        }
        if (obj instanceof SparseIntArray && ((SparseIntArray) obj).size() == 0) {
            return true;
        }
        if (obj instanceof SparseLongArray && ((SparseLongArray) obj).size() == 0) {
            return true;
        }
        if (obj instanceof LongSparseArray && ((LongSparseArray) obj).size() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Puts the separator only between items, so ["a","b","c"] with "," gives "a,b,c". Null items
     * print as "null", and a null or empty list gives "".
     */
    public static String join(String seperator, List<String> numbers) {
        if (numbers == null || numbers.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        int size = numbers.size();
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                sb.append(seperator);
            }
            sb.append(numbers.get(i));
        }
        return sb.toString();
    }

    /**
     * Adds with BigDecimal so decimals stay exact: "0.1","0.2" gives "0.3", where double
     * arithmetic gives 0.30000000000000004. Empty parts count as 0. A part that is not a number is
     * skipped after its error is printed, so "1","x","2" gives "3". No arguments gives "0".
     */
    public static String add(String... numbers) {
        String ret = "0";
        for (String s : numbers) {
            try {
                if (TextUtils.isEmpty(s)) s = "0";
                ret = new BigDecimal(ret).add(new BigDecimal(s)).toString();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Subtracts each later part from the first, left to right: "10","3","2" gives "5". Empty parts
     * count as 0 and parts that are not numbers are skipped. numbers[0] is read directly, so at
     * least one argument is required. If the first part is not a number, every step fails and it
     * comes back unchanged.
     */
    public static String subtract(String... numbers) {
        String ret = numbers[0];
        for (int i = 1; i < numbers.length; i++) {
            try {
                String minuend = TextUtils.isEmpty(ret) ? "0" : ret;
                String subtraction = TextUtils.isEmpty(numbers[i]) ? "0" : numbers[i];
                ret = new BigDecimal(minuend).subtract(new BigDecimal(subtraction)).toString();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Starts from 1, so no arguments gives "1". An empty part counts as 0 here, not 1, so any
     * empty part makes the product zero. A part that is not a number is skipped.
     */
    public static String multiply(String... numbers) {
        String ret = "1";
        for (String s : numbers) {
            try {
                if (TextUtils.isEmpty(s)) s = "0";
                ret = new BigDecimal(ret).multiply(new BigDecimal(s)).toString();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public static String division(String... numbers) {
        String ret = "0";
        try {
            // Fewer than two parts gives "0", even when a single valid number is passed.
            if (numbers.length < 2) return ret;
            // Divides the first part by each later one in turn: "100","4","5" gives 25 and then
            // "5".
            ret = numbers[0];
            for (int i = 1; i < numbers.length; i++) {
                String divisor = TextUtils.isEmpty(numbers[i]) ? "1" : numbers[i];
                // A quotient that does not terminate (1/3) is rounded to 16 digits; an exact one
                // is kept as it is. An empty divisor counts as 1, so "10","4" gives "2.5" and
                // "10","" gives "10". A zero divisor or a part that is not a number gives "0".
                ret = new BigDecimal(ret).divide(new BigDecimal(divisor), MathContext.DECIMAL64).toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = "0";
        }
        return ret;
    }

    /**
     * True when at least one item has a promotion whose title is not empty by isNull(String).
     * There is no break, so the whole list is scanned every time. The list must not be null.
     */
    public static Boolean hasDiscount(List<MHomeItemEntity> productList) {
        Boolean hasDiscount = false;
        for (int i = 0; i < productList.size(); i++) {
            MPromotionEntity promotion = productList.get(i).getPromotion();
            if (promotion != null) {
                if (!isNull(promotion.getTitle())) {
                    hasDiscount = true;
                }
            }
        }
        return hasDiscount;
    }

    /**
     * Uses a looser rule than hasDiscount: an item counts when it has any non-null promotion name
     * or coupon, so an empty name still counts. The scan stops at the first such item.
     */
    public static Boolean hasDiscount2(List<MHomeItemEntity> productList) {
        Boolean hasDiscount = false;
        for (int i = 0; i < productList.size(); i++) {
            MHomeItemEntity item = productList.get(i);
            if (item.getPromotionName() != null || item.getCoupon() != null) {
                hasDiscount = true;
                break;
            }
        }
        return hasDiscount;
    }

    /**
     * 将标题中匹配关键字的部分设置为灰色
     */
    public static SpannableString matcherSearchTitle(String title, String keyWord) {
        // Escapes the keyword so characters such as "." or "+" match themselves. The title is
        // escaped the same way before the contains test so both sides compare in escaped form.
        SpannableString s = new SpannableString(title);
        keyWord = escapeExprSpecialWord(keyWord);
        Pattern p;
        Matcher m = null;

        // The contains test skips the regex when the keyword is absent, and an empty keyword
        // leaves the title unstyled.
        if (escapeExprSpecialWord(title).contains(keyWord)
                && !TextUtils.isEmpty(keyWord)) {
            try {
                p = Pattern.compile(keyWord);
                m = p.matcher(s);
                // Loops over find so every occurrence gets the grey span, not just the first.
                while (m.find()) {
                    // 获取该字符在字符串中的起始位置
                    int start = m.start();
                    // 获取该字符在字符串中的结束位置
                    int end = m.end();

                    s.setSpan(
                            new ForegroundColorSpan(Color.parseColor("#afafaf")),
                            start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (Exception e) {
                Log.e("错误：", e.toString());
            }
        }
        return s;
    }

    /**
     * Reads characters from index up to the next '.' or the end of the string. Returns {that run
     * as an int, the index where reading stopped}. The stop index points at the dot, which is why
     * callers add 1. For "1.10.2" at index 2 it returns {10, 4}. An empty run, such as starting on
     * a dot, makes parseInt throw NumberFormatException.
     */
    public static int[] getValue(String str, int index) {
        StringBuilder builder = new StringBuilder();
        while (index < str.length()) {
            char c = str.charAt(index);
            if (c != '.') {
                builder.append(c);
                index++;
            } else {
                break;
            }
        }
        return new int[]{Integer.parseInt(builder.toString()), index};
    }

    // 转义正则表达式特殊字符
    public static String escapeExprSpecialWord(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            // The backslash must come first in this list; if it were escaped later, it would
            // double the backslashes just added for the other characters. "a+b" becomes "a\+b",
            // and null or "" comes back as it is.
            String[] specialChars = {"\\", "$", "(", ")", "*", "+", ".", "[", "]",
                    "?", "^", "{", "}", "|"};
            for (String key : specialChars) {
                if (keyword.contains(key)) {
                    keyword = keyword.replace(key, "\\" + key);
                }
            }
        }
        return keyword;
    }

    /**
     * Compares segments as integers and returns -1, 0 or 1, so "1.10" against "1.9" gives 1
     * because 10 > 9. An empty or null argument gives -1 whichever side it is on. When all shared
     * segments are equal, the longer string wins, so "1.2.0" beats "1.2". Because this uses total
     * length, "1.02" against "1.2" also gives 1.
     */
    public static int compare(String verison1, String verison2) {
        if (TextUtils.isEmpty(verison1) || TextUtils.isEmpty(verison2)) {
            return -1;
        }
        int index1 = 0, index2 = 0;
        while (index1 < verison1.length() && index2 < verison2.length()) {
            int[] ints1 = getValue(verison1, index1), ints2 = getValue(verison2, index2);
            if (ints1[0] < ints2[0]) {
                return -1;
            } else if (ints1[0] > ints2[0]) {
                return 1;
            } else {
                // Both indexes move past the dot. After the last segment they land one beyond the
                // length, which ends the loop.
                index1 = ints1[1] + 1;
                index2 = ints2[1] + 1;
            }
        }
        if (verison1.length() == verison2.length()) {
            return 0;
        } else if (verison1.length() > verison2.length()) {
            return 1;
        } else {//verison1.length() < verison2.length()
            return -1;
        }
    }

    /**
     * Reads the text as milliseconds since the epoch and formats it in the device's default time
     * zone. Text that is not a long throws NumberFormatException.
     */
    public static String getStrTime(String cc_time) {
        String date;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long lcc_time = Long.valueOf(cc_time);
        date = sdf.format(new Date(lcc_time));
        return date;
    }

    /**
     * 日期格式化
     */
    public static String stampToDate(String stamp) {
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        long lt = Long.valueOf(stamp);
        // Date takes milliseconds, so dividing by 1000 means the stamp is read as microseconds.
        // Only the day part is kept.
        Date date = new Date(lt / 1000);
        res = simpleDateFormat.format(date);
        return res;
    }


    /**
     * Returns true for a call within 900 ms of the last accepted click and leaves lastClickTime
     * unchanged in that case. Rapid taps are therefore measured from the first accepted one: taps
     * at 0, 500 and 1000 ms give false, true, false. The field is static, so a tap on one view can
     * block a tap on another.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 900) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 数学意义上的数字，不包括>0.0的小数
     *
     * @param smStr str
     * @return true为数字
     */
    public static boolean isNumeric(String smStr) {
        // \d matches only ASCII digits here, so "12" is true while "1.5", "-3" and "" are false. A
        // null argument throws.
        return Pattern.matches("\\d+", smStr);
    }

    /**
     * Always gives two decimals with DecimalFormat's default half-even rounding: 3.456 gives
     * "3.46" and 2 gives "2.00".
     */
    public static String doubleToString(double money) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        // The default symbols follow the device locale, which may use a comma. Forcing '.' keeps
        // the output readable by the BigDecimal helpers above.
        dfs.setDecimalSeparator('.');
        decimalFormat.setDecimalFormatSymbols(dfs);
        return decimalFormat.format(money);
    }

    /**
     * Empty or null gives "", and text that is not a number comes back unchanged. Otherwise it
     * formats like doubleToString, so "12.5" gives "12.50".
     */
    public static String filterPrice(String price) {
        if (TextUtils.isEmpty(price)) {
            return "";
        }
        double temp;
        try {
            temp = Double.parseDouble(price);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return price;
        }
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        dfs.setDecimalSeparator('.');
        decimalFormat.setDecimalFormatSymbols(dfs);
        return decimalFormat.format(temp);
    }

    /**
     * Posts the work so it runs once the view has a layout; if getLayout is still null, nothing
     * changes after setText. If the text needs more lines than getMaxLines, it keeps the visible
     * text, drops trailing characters to make room for "..." plus appendStr, then adds both and
     * colours appendStr.
     */
    public static void setMoreText(final TextView view, final String content, final String appendStr, final int color) {
        view.post(new Runnable() {
            @Override
            public void run() {
                view.setText(content);
                Layout layout = view.getLayout();
                if (null != layout) {
                    int lineNum = layout.getLineCount();
                    int maxLine = view.getMaxLines();

                    if (maxLine < lineNum) {
                        String actualStr = layout.getText().toString();
                        // getLineEnd(maxLine - 1) is the offset just after the last visible line,
                        // so actualStr is exactly the text that fits.
                        int lineEnd = layout.getLineEnd(maxLine - 1);
                        actualStr = actualStr.substring(0, lineEnd);
                        if (!TextUtils.equals(content, actualStr)) {
                            TextPaint textPaint = view.getPaint();
                            float suffixWidth = textPaint.measureText("..." + appendStr);
                            int len = actualStr.length();
                            int k = 0;
                            float droppedWidth = 0;
                            // Grows k until the dropped tail is wider than the suffix. If
                            // "...more" is 40 px and each character is 15 px, k stops at 3 (45
                            // px).
                            while (suffixWidth >= droppedWidth) {
                                k++;
                                droppedWidth = textPaint.measureText(actualStr.substring(len - k));
                            }
                            actualStr = actualStr.substring(0, len - k).concat("...").concat(appendStr);
                            SpannableString spannableMsg = new SpannableString(actualStr);
                            // The colour covers only the last appendStr.length() characters, so
                            // the dots keep the normal colour.
                            spannableMsg.setSpan(new ForegroundColorSpan(color), spannableMsg.length() - appendStr.length(),
                                    spannableMsg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            view.setText(spannableMsg);
                        }
                    }
                }
            }
        });
    }

    /**
     * 按key排序
     *
     * @param map 需要排序的map
     * @return treemap
     */
    @SuppressWarnings("unchecked")
    public static Map<String, String> sortMapByKey(Map<String, String> map) {
        // Returns null, not an empty map, for null or empty input. Keys are ordered by
        // String.compareTo, so "B" sorts before "a" and "10" before "9".
        if (map == null || map.isEmpty()) {
            return null;
        }

        TreeMap sortMap = new TreeMap(new MapKeyComparator());

        sortMap.putAll(map);

        return sortMap;
    }

    /**
     * Uses case-sensitive natural order by UTF-16 code unit, the same order a TreeMap gives with
     * no comparator.
     */
    public static class MapKeyComparator implements Comparator<String> {
        @Override
        public int compare(String str1, String str2) {

            return str1.compareTo(str2);
        }
    }

    /**
     * Reads /proc/<pid>/cmdline, where arguments are separated by NUL characters. trim strips NULs
     * at the ends because they are below the space character. Any failure gives null, and the
     * reader is closed whenever it was opened.
     */
    public static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 设置单个指定图片
     *
     * @param context
     * @param tv      text
     * @param resId   资源文件
     */
    public static void setSpanDefault(Context context, TextView tv, int resId) {
        // Trims the current text, adds three spaces and places the image over the last space,
        // leaving a two-space gap before the icon. Any failure, such as a missing resource, is
        // printed and the text is left as it was.
        try {
            Drawable leftImage = context.getResources().getDrawable(resId);
            leftImage.setBounds(0, 0, leftImage.getIntrinsicWidth(), leftImage.getIntrinsicHeight());
            ImageSpan imgSpan = new ImageSpan(leftImage, ImageSpan.ALIGN_BASELINE);
            //add drawableInEnd icon
            String content = tv.getText().toString().trim() + "   ";
            SpannableString spannable = new SpannableString(content);
            spannable.setSpan(imgSpan, spannable.length() - 1, spannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tv.setText(spannable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param preContent
     * @param afterContent:第一行为原字体颜色，第二行为设置的浅色字体颜色和大小
     */
    public static Spannable setTextDoubleColor(Context context, String preContent, String afterContent) {
        // Styles everything from preContent.length() onward, so the newline and afterContent get
        // the colour and the 12-size dimension while preContent keeps the view's own style.
        String temp = preContent + "\n" + afterContent;
        Spannable span = new SpannableString(temp);
        span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.title_text_color)),
                preContent.length(), temp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//颜色
        span.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.text_size_12)),
                preContent.length(), temp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//字体大小
        return span;
    }


    /**
     * 含有标题的正则匹配
     *
     * @param info
     * @return
     */
    public static String stringFilter(String info) throws PatternSyntaxException {
        // 只允许字母、数字和汉字
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
        // Removes everything except ASCII letters, digits and U+4E00 to U+9FA5, including spaces
        // and punctuation: "Hi, 你好!" gives "Hi你好".
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(info);
        return m.replaceAll("").trim();
    }

    public static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri fileUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile(context, "com.seldafen.haitao.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            fileUri = Uri.fromFile(file);
        }
        intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
        if (list.size() > 0) {
            context.startActivity(intent);
        }
    }

    /**
     * RoundRectShape takes eight values, an x and a y radius for each corner, so all corners get
     * the same radius. There is no inner hole, and the fill is the given colour.
     */
    public static Drawable getShapeDrawable(float radius, @ColorInt int shadowColor) {
        float r = radius;
        float[] outerR = new float[]{r, r, r, r, r, r, r, r};
        RoundRectShape rr = new RoundRectShape(outerR, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(rr);
        shapeDrawable.getPaint().setColor(shadowColor);
        return shapeDrawable;
    }

    /**
     * Unlike getString, only null becomes ""; the text "null" is kept.
     */
    public static String nullToEmpty(@Nullable String str) {
        return str == null ? "" : str;
    }

    /**
     * 对价格做处理：原价增加删除线
     *
     * @param mContext 上下文
     * @param price    价格
     * @param oldPrice 原价
     * @return
     */
    public static CharSequence getPrice(Context mContext, String price, String oldPrice) {

        // Builds the formatted price and two spaces in red at 15 sp. When the old price is higher,
        // it appends a struck-through grey "¥" plus the old price at 13 sp. With price "99" and
        // oldPrice "129", "¥129" is appended. With oldPrice "80", only the price part appears. An
        // empty price gives an empty result.
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(price)) {
            stringBuilder.append(mContext.getResources().getString(R.string.STR_PRODUCT_01_01, price));
            stringBuilder.append("  ");
        }

        // 对原价加删除线
        // 基于string、color、size、Strikethrough
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(stringBuilder);
        // start marks the end of the price part, so the red and size spans cover 0..start. This
        // range is empty when price is empty.
        int start = stringBuilder.length();
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.red)), 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(15, true), 0, start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // 如果有原价，才会取出来整合
        if (!TextUtils.isEmpty(oldPrice) && !TextUtils.isEmpty(price)) {
            // Once both strings are non-empty, both must parse as floats; otherwise
            // NumberFormatException reaches the caller.
            Float priceF = Float.parseFloat(price.trim());
            Float oldPriceF = Float.parseFloat(oldPrice.trim());
            // 原价大于价格时才显示原价
            if (oldPriceF > priceF) {
                // start moves to the current end so the three old-price spans cover only "¥" and
                // the old price.
                start = spannableStringBuilder.length();
                spannableStringBuilder.append("¥").append(oldPrice);
                // 加删除线
                StrikethroughSpan span = new StrikethroughSpan();
                spannableStringBuilder.setSpan(span, start, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.grey_999)), start, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new AbsoluteSizeSpan(13, true), start, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableStringBuilder;
    }

    /**
     * apply writes to disk in the background, but the in-memory preferences change at once, so
     * isAdHide sees the change immediately. id + "" turns a null id into the key "null".
     */
    public static void setAdHide(String id) {
        AppGlobal.getInstance().getSharedPreferences("ad", Context.MODE_PRIVATE).edit()
                .putBoolean(id + "", true).apply();
    }

    /**
     * An id never passed to setAdHide gives false.
     */
    public static boolean isAdHide(String id) {
        return AppGlobal.getInstance().getSharedPreferences("ad", Context.MODE_PRIVATE)
                .getBoolean(id + "", false);
    }

    /**
     * 收起键盘
     */
    public static void hideSoftInput(View view) {
        // Uses the view's window token, so the view must be attached to a window for the keyboard
        // to close.
        Context context = view.getContext();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 弹出键盘
     */
    public static void showSoftInput(View view) {
        // SHOW_FORCED keeps the keyboard open until it is hidden explicitly.
        Context context = view.getContext();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * 移除没有优惠券的商品
     */
    public static List<MHomeItemEntity> remove(List<MHomeItemEntity> productList) {
        // Items without a coupon are collected first and removed after the loop, because removing
        // inside a for-each would throw ConcurrentModificationException. The given list is changed
        // in place and returned, so it must be mutable.
        List<MHomeItemEntity> removeList = new ArrayList<>();
        for (MHomeItemEntity productInfo : productList) {
            if (null == productInfo.getCoupon()) {
                removeList.add(productInfo);
            }
        }
        productList.removeAll(removeList);
        return productList;
    }

    /**
     * 点击搜索时，输入的关键词保存到本地
     */
    public static boolean saveKeyword(String content) {//站内搜索
        // Lower-cases the keyword so "Shoe" and "shoe" become one keyword. saveOrUpdate is keyed
        // on that content and the in-site platform label, so a repeated search targets the
        // existing record. A disk IO error gives false.
        content = content.toLowerCase();
        SearchHistory searchContent = new SearchHistory();
        searchContent.setTime(System.currentTimeMillis());//获取系统时间
        searchContent.setContent(content);//保存的内容
        searchContent.setPlatform("站内");//平台
        searchContent.setWebId("id");
        boolean isSave = false;
        try {
            isSave = searchContent.saveOrUpdate("content = ? and platform = ?", content, "站内");
        } catch (SQLiteDiskIOException e) {
            e.printStackTrace();
        }
        return isSave;
    }

    /**
     * 获取剪贴板文本
     *
     * @param context 上下文
     */
    public static String getClipboardContent(Context context) {
        // Returns "" when there is no clipboard service, no clip or no items. Otherwise it returns
        // the first item coerced to text, so a copied URI or intent also gives a string.
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        String copyContent = "";
        if (cmb != null) {
            ClipData clipData = cmb.getPrimaryClip();
            // 获取复制的文本内容,这里仅返回第一条复制的文本
            if (clipData != null && clipData.getItemCount() > 0) {
                ClipData.Item item = clipData.getItemAt(0);
                if (item != null) {
                    CharSequence str = item.coerceToText(context);
                    if (str != null) {
                        copyContent = str.toString();
                    }
                }
            }
        }

        return copyContent;
    }

    /**
     * 商品总价值
     *
     * @param totalPrice 商品总价
     * @param totalValue 商品价值
     */
    public static void setProductTotalPrice(TextView tv, String totalPrice, String totalValue) {
        // Puts a grey, struck-through value part in front of the price part, with the price
        // defaulting to "0.00". The value part is left empty when totalValue is empty or equals
        // totalPrice. Because it is inserted at the front, both spans run from 0 to its length,
        // which is zero when it is empty.
        StringBuilder totalPriceAndValue = new StringBuilder();
        if (isNull(totalPrice)) {
            totalPrice = "0.00";
        }
        totalPriceAndValue.append(tv.getContext().getString(R.string.STR_SHOPING_CART_23, totalPrice));
        String tempStr = "";
        boolean isSame = TextUtils.equals(totalPrice, totalValue);
        if (!isSame) {
            tempStr = tv.getContext().getString(R.string.STR_SHOPING_CART_41, totalValue);
        }
        // Applied after the equality test so that an empty totalValue gives no value part even
        // when totalPrice differs.
        tempStr = isNull(totalValue) ? "" : tempStr;
        totalPriceAndValue.insert(0, tempStr + "  ");
        CustomSpannableString totalPriceAndValueSpannable = new CustomSpannableString(totalPriceAndValue);
        totalPriceAndValueSpannable.setColorSpan(tv.getContext(), 0, tempStr.length(),
                R.color.grey_text_color);
        totalPriceAndValueSpannable.setSpan(new StrikethroughSpan(), 0, tempStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//加删除线
        tv.setText(totalPriceAndValueSpannable);
    }

    /**
     * @param drawableInEnd 图片
     * @param text          文字
     */
    public static void addDrawableInEnd(TextView textView, Context context, Drawable drawableInEnd, String text) {
        // A null drawable leaves the current text untouched. Otherwise it works like
        // setSpanDefault on the given text, which is not trimmed, with an inclusive span over the
        // last space.
        if (null == drawableInEnd) {
            return;
        }
        drawableInEnd.setBounds(0, 0, drawableInEnd.getIntrinsicWidth(), drawableInEnd.getIntrinsicHeight());
        ImageSpan imgSpan = new ImageSpan(drawableInEnd, ImageSpan.ALIGN_BASELINE);
        //add drawableInEnd icon
        String content = text + "   ";
        int length = content.length();
        SpannableString spannable = new SpannableString(content);
        spannable.setSpan(imgSpan, length - 1, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(spannable.subSequence(0, length));
    }

    /**
     * Creates a fresh PreferencesService for each call and returns its isPswLogin answer; nothing
     * is cached here.
     */
    public static boolean isPswLogin(Context context) {
        PreferencesService preferencesService = new PreferencesService(context);
        return preferencesService.isPswLogin();
    }
}
