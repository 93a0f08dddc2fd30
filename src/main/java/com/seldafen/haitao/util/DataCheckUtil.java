/*
 * Validates login input: a phone number is classified as empty, malformed or valid against an
 * 11-digit pattern, and a password is checked against a letters-and-digits pattern.
 */
package com.seldafen.haitao.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class DataCheckUtil {

    public enum PhoneCheckResult {
        CHECK_SUCCESS, NUMBER_IS_NULL, NUMBER_IS_INVALID
    }

    /**
     * 手机号: 11 digits starting with 1.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    /**
     * 密码: 6-20 characters, letters and digits only, with at least one of each.
     */
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*\\d)(?=.*[A-Za-z])[A-Za-z\\d]{6,20}$");

    public static PhoneCheckResult checkPhoneNumber(String number) {
        // Null and "" both count as NUMBER_IS_NULL, so the regex never sees null.
        if (TextUtils.isEmpty(number)) {
            return PhoneCheckResult.NUMBER_IS_NULL;
        }
        // "13800000001" passes, while "12345" or any 12-digit number is invalid.
        return PHONE.matcher(number).matches() ? PhoneCheckResult.CHECK_SUCCESS : PhoneCheckResult.NUMBER_IS_INVALID;
    }

    public static boolean checkPwdRegex(String pwd) {
        return pwd != null && PASSWORD.matcher(pwd).matches();
    }
}
