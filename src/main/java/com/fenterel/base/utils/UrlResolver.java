/*
 * Resolves a link to a file address by checking the path suffix first, and only then asking the
 * server where the link leads. resolveUrl loops over the chain: it calls hasSuffix on the current
 * address and redirectTarget to get the next hop. Each hop is one HEAD request that leaves
 * redirect handling to the loop. No state is kept between calls.
 */
package com.fenterel.base.utils;

import android.text.TextUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Turns a download link into the address of the file itself. Links that already name a file with
 * the wanted suffix are returned as they are; others are followed through their HTTP redirects.
 * Does network I/O, so it must not run on the main thread.
 */
public class UrlResolver {

    /**
     * The loop runs for i from 0 to MAX_REDIRECTS inclusive, so up to six HEAD requests are made.
     * The address reached after the last one is returned without a suffix check.
     */
    private static final int MAX_REDIRECTS = 5;
    /**
     * Used for both connect and read, so one hop may wait up to 15 s to connect and 15 s more for
     * the response.
     */
    private static final int TIMEOUT_MS = 15000;

    /**
     * The first address on the redirect chain whose path ends with the suffix, or the last address
     * of the chain when none does.
     */
    public static String resolveUrl(String url, String suffix) throws IOException {
        // A null or empty link is handed back unchanged, with no request made.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String current = url;
        for (int i = 0; i <= MAX_REDIRECTS; i++) {
            // Checked before any request, so a link that already ends in the suffix costs no
            // network traffic. An empty suffix matches every address.
            if (hasSuffix(current, suffix)) {
                return current;
            }
            String next = redirectTarget(current);
            // The response was not a 3xx, or was a 3xx without Location, so the current address is
            // taken as final.
            if (next == null) {
                return current;
            }
            current = next;
        }
        return current;
    }

    private static boolean hasSuffix(String url, String suffix) {
        if (TextUtils.isEmpty(suffix)) {
            return true;
        }
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        int fragment = path.indexOf('#');
        if (fragment >= 0) {
            path = path.substring(0, fragment);
        }
        return path.toLowerCase().endsWith(suffix.toLowerCase());
    }

    /**
     * The absolute Location of a redirect response, or null when the address does not redirect.
     */
    private static String redirectTarget(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Redirects are followed by the loop in resolveUrl rather than by the connection, so
            // each hop can be checked for the suffix.
            connection.setInstanceFollowRedirects(false);
            // HEAD fetches only the status and headers, never the file body.
            connection.setRequestMethod("HEAD");
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int code = connection.getResponseCode();
            // Any status outside 300..399 means the address answers with content itself.
            if (code < 300 || code >= 400) {
                return null;
            }
            String location = connection.getHeaderField("Location");
            if (TextUtils.isEmpty(location)) {
                return null;
            }
            return new URL(new URL(url), location).toString();
        } finally {
            // Releases the connection on every path, including when getResponseCode throws.
            connection.disconnect();
        }
    }
}
