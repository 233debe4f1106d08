/*
 * Parses an int leniently and falls back to a default.
 */
package com.fenterel.base.utils;

/**
 * Lenient number parsing.
 */
public class ParseUtils {

    /**
     * The text as an int, or the default when it is null, empty or not a whole number.
     */
    public static int parseInt(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            // The text is trimmed first, so " 7 " gives 7; "3000000000" is past the int range and
            // gives the default.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
