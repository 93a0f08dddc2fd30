/*
 * Static helpers that turn null or empty strings into defaults, cut prices at the decimal point,
 * check an integer range given as strings, and parse URL query strings into maps. getUrlParamsMap
 * takes the text after the first '?', and getParamsMap splits it on '&' and '=' and URL-decodes
 * each value.
 */
package com.seldafen.haitao.util;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

public class StringUtil {

    /**
     * 过滤价格字符串，如20.00转换为20
     *
     * @param price 价格字符串
     * @return 转换后的价格字符串
     */
    public static String filterPrice(String price) {
        if (price == null) {
            return "";
        }
        String goodsPrice = price;
        if (price.contains(".")) {
            // Truncates rather than rounds, so "19.99" gives "19" and ".5" gives "".
            goodsPrice = price.substring(0, price.indexOf("."));
        }
        return goodsPrice;
    }

    /**
     * @return 非空字符串
     */
    public static String getNoEmptyStr(String str) {
        return !TextUtils.isEmpty(str) ? str : "";
    }
    public static int getStrLength(String str) {
        return !TextUtils.isEmpty(str) ? str.length() : 0;
    }

    /**
     * 替换可能存在的空字符
     *
     * @return 空字符串返回另外输入的字符串
     */
    public static String replaceEmptyStr(String destStr, String newStr) {
        return TextUtils.isEmpty(destStr) ? newStr : destStr;
    }

    /**
     * 检查输入值是否在输入的范围中
     */
    public static boolean inRange(String valueStr, String minStr, String maxStr) {
        try {
            int value = Integer.parseInt(valueStr);
            int min = Integer.parseInt(minStr);
            int max = Integer.parseInt(maxStr);
            // Both bounds are inclusive; a null or non-integer argument lands in the catch and
            // gives false.
            if (value >= min && value <= max) {
                return true;
            } else {
                return false;
            }
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static Map<String, String> getUrlParamsMap(String url) {
        return getUrlParamsMap(url, "utf-8");
    }

    public static Map<String, String> getUrlParamsMap(String url, String enc) {
        if (TextUtils.isEmpty(url)) {
            // Null is returned here and also when there is no '?' or nothing follows it.
            return null;
        }
        String params = null;
        int pos = url.indexOf('?');
        if (pos != -1) {
            params = url.substring(pos + 1, url.length());
        }

        return getParamsMap(params, enc);
    }

    private static Map<String, String> getParamsMap(String params, String enc) {
        if (TextUtils.isEmpty(params)) {
            return null;
        }
        String key, value;
        Map<String, String> paramsMap = new ArrayMap<String, String>();
        String[] pairs;
        int start = 0;
        int end = 0;

        do {
            start = end;
            // end is one past the next '&', so it becomes 0 once no '&' remains, which ends the
            // loop after the last pair.
            end = params.indexOf('&', start) + 1;
            if (end > 0) {
                pairs = params.substring(start, end - 1).split("=");
            } else {
                pairs = params.substring(start).split("=");
            }
            // Only the first two pieces of the split are used, so "a=b=c" maps a to "b", and "a="
            // maps a to "".
            key = pairs[0];
            value = pairs.length == 1 ? "" : pairs[1];
            try {
                // If decoding fails, the exception is printed and the undecoded value is stored.
                value = URLDecoder.decode(value, enc);
            } catch (UnsupportedEncodingException uee) {
                uee.printStackTrace();
            } catch (IllegalArgumentException iae) {
                iae.printStackTrace();
            }
            // A repeated key overwrites the earlier value.
            paramsMap.put(key, value);
        } while (end > 0);

        return paramsMap;
    }
}
