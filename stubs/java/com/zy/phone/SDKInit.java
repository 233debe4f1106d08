// Stand-in for the zy.phone ad-list SDK (com.zy.phone), not served by any registry: only the members this app calls. No ads, no network.
package com.zy.phone;

import android.content.Context;

/**
 * Keeps the app key and user id; the ad list is not shown.
 */
public final class SDKInit {

    private static String appKey;
    private static String userId;

    private SDKInit() {
    }

    public static void initAd(Context context, String key, String id) {
        appKey = key;
        userId = id;
    }

    public static void initAdList(Context context) {
    }
}
