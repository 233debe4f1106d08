/*
 * Parses a long leniently and falls back to a default.
 */
package com.fenterel.base.utils;

/**
 * Lenient number parsing.
 */
public class NumberUtils {

    /**
     * The text as a long, or the default when it is null, empty or not a whole number.
     */
    public static long toLong(String text, long defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            // The text is trimmed first, so " 42 " gives 42; "4.2" or a value past the long range
            // gives the default.
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
