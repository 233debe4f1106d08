// Stand-in for the TooMee SDK (com.toomee.mengplus), not served by any registry: only the members this app calls. No ads, no network.
package com.toomee.mengplus.manager;

import android.content.Context;

/**
 * Keeps the ids it is given; start does not open anything.
 */
public final class TooMeeManager {

    private static String appId;
    private static String userId;
    private static String appSecret;
    private static Object callback;

    private TooMeeManager() {
    }

    public static void init(Context context, String id, String user, String secret, Object listener) {
        appId = id;
        userId = user;
        appSecret = secret;
        callback = listener;
    }

    public static void start(Context context) {
    }
}
