/*
 * Both texts are reduced to lower-cased letters and digits, and the expected one is searched for
 * as a substring. For example, "Hello, World!" becomes "helloworld" and matches the reading "ok
 * hello world".
 */
package com.fenterel.totoro.utils.speech;

import android.text.TextUtils;

/**
 * Compares recognised speech with the text the user was asked to read. Case, white space and
 * punctuation (Chinese and Latin) are ignored; the reading matches when it contains the expected
 * text.
 */
public class AudioRecognitionUtils {

    public static boolean isMatch(String expected, String recognized) {
        String want = normalize(expected);
        // An expected text with no letters or digits always matches, even an empty reading.
        if (want.isEmpty()) {
            return true;
        }
        String got = normalize(recognized);
        // Otherwise an empty or null reading never matches.
        return !got.isEmpty() && got.contains(want);
    }

    private static String normalize(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Chinese characters count as letters and are kept; punctuation and spaces are
            // dropped.
            if (Character.isLetterOrDigit(c)) {
                sb.append(Character.toLowerCase(c));
            }
        }
        return sb.toString();
    }
}
