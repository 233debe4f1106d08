/*
 * Treats a non-empty string starting with "http" as a web URL, which also covers https.
 */
package com.fenterel.totoro.utils;

import android.text.TextUtils;

public class UrlUtils {

    public static boolean isHttpUrl(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("http");
    }
}
