// Stand-in for the DianCai offer-wall SDK (com.dc.wall), not served by any registry: only the members this app calls. No ads, no network.
package com.dc.wall;

import android.content.Context;

/**
 * Keeps the app id, key and user id; the wall is not shown.
 */
public final class DianCai {

    private static String appId;
    private static String appKey;
    private static String userId;

    private DianCai() {
    }

    public static void initApp(Context context, String id, String key) {
        appId = id;
        appKey = key;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void showOfferWall() {
    }
}
