/*
 * Validates mobile numbers with one precompiled pattern; the three extra methods are aliases of
 * isValid.
 */
package com.fenterel.base.utils;

import java.util.regex.Pattern;

/**
 * Checks mainland China mobile numbers: 11 digits starting with 1 and a second digit 3 to 9.
 * Surrounding white space is ignored.
 */
public class PhoneValidator {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isValid(String phone) {
        // The number is trimmed before matching, so " 13812345678 " passes while "12812345678" or
        // a 12-digit number fails; null gives false.
        return phone != null && MOBILE.matcher(phone.trim()).matches();
    }

    public static boolean isPhoneNumber(String phone) {
        return isValid(phone);
    }

    public static boolean isValidPhone(String phone) {
        return isValid(phone);
    }

    public static boolean isValidPhoneNumber(String phone) {
        return isValid(phone);
    }
}
