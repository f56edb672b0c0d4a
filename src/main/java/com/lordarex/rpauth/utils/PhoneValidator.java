/*
 * Accepts only whole strings of 11 digits whose first digit is 1 and second is 3 to 9; null or
 * empty input returns false.
 */
package com.lordarex.rpauth.utils;

import android.text.TextUtils;

/**
 * 中国手机号码的正则匹配器
 */

public class PhoneValidator {

    public static boolean isValidPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        String regex = "[1][3456789]\\d{9}";
        return phone.matches(regex);
    }

}
